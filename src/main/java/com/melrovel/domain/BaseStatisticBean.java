/*
 * Abstract Serializable base whose subclasses each produce one combined statistics string through
 * getStatisticContent.
 */
package com.melrovel.domain;

import java.io.Serializable;

public abstract class BaseStatisticBean implements Serializable {
    /**
     * 统一统计后的字符串
     */
    public abstract String getStatisticContent();
}

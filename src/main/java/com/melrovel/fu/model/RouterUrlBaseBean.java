/*
 * One router URL in a Serializable class, so Java serialization can carry it.
 */
package com.melrovel.fu.model;

import java.io.Serializable;

public class RouterUrlBaseBean implements Serializable {
    public String routerUrl;
}

/*
 * Wraps the list of disk tab entries in one field.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import java.util.List;

public class ShirtInfo {
    /**
     * 圆盘tab数据
     */
    public List<TabData> tabData;
}

/*
 * Describes a click on a template theme item: the clicked item, its position, and the index of the
 * pager page that holds it.
 */
package com.melrovel.fu.business.face.entity.event;

import com.melrovel.fu.business.face.entity.face.FaceTplThemeItemModel;

import java.io.Serializable;

/**
 * @desc:  合拍写真摸版主题被点击
 */
public class FaceTplThemeItemClickModel implements Serializable {

    /**
     * 被点击的Item
     */
    public FaceTplThemeItemModel faceTplThemeItemModel;

    /**
     * 当前点击的位置
     */
    public int pos;

    /**
     * 所在的pagerIndex
     */
    public int currentPageIndex;

    /**
     * Logs the item through FaceTplThemeItemModel.toString, which also prints that item's whole
     * template list.
     */
    @Override
    public String toString() {
        return "FaceTplThemeItemClickModel{" +
                "faceTplThemeItemModel=" + faceTplThemeItemModel +
                ", pos=" + pos +
                ", currentPageIndex=" + currentPageIndex +
                '}';
    }
}

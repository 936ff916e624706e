/*
 * Reports a change of template tab: the tab index and the template info item at that tab.
 */
package com.melrovel.fu.business.face.entity.event;

import com.melrovel.fu.business.face.entity.face.FaceTplInfoItemModel;

import java.io.Serializable;

/**
 * @desc:  合拍写真摸版Item变化事件
 */
public class FaceTplTabChangeEventModel implements Serializable {

    public int currentTabIndex;
    public FaceTplInfoItemModel faceTplInfoItemModel;

}

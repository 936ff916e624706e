/*
 * One component of a special-page list, with its kind, identifier, position and payload.
 */
package com.melrovel.fu.business.specialpage.bean;

public class SpecialItemBean {

    /**
     * 1:banner 2、3:商品 4:分割控件
     */
    public String type;
    /***
     * 控件ID
     */
    public String id;

    /**
     * 控件位次
     */
    public String index;
    public SpecialItemDataBean data;
}

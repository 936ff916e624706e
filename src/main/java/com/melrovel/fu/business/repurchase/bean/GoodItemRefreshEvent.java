/*
 * Event that carries a suId and one of three refresh types: all items, one item, or one successful
 * item.
 */
package com.melrovel.fu.business.repurchase.bean;

public class GoodItemRefreshEvent {

    public static final int REFRESH_TYPE_ALL = 1;
    public static final int REFRESH_TYPE_ITEM = 2;
    public static final int REFRESH_TYPE_SUCCESS_ITEM = 3;

    /**
     * Meant to hold one of the three REFRESH_TYPE constants; the constructor stores any int
     * without checking it.
     */
    public int refreshType;
    public String suId;

    public GoodItemRefreshEvent(String suId, int refreshType) {
        this.suId = suId;
        this.refreshType = refreshType;
    }
}

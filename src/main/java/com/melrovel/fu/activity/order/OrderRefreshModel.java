/*
 * Carries an order id and the kind of refresh to apply to it, defaulting to an update when only
 * the id, or nothing, is given.
 */
package com.melrovel.fu.activity.order;

public class OrderRefreshModel {
    public static final int REFRESH_TYPE_UPDATE = 1;
    public static final int REFRESH_TYPE_DELETE = 2;
    public static final int REFRESH_TYPE_ORDER_LIST = 3;

    public String orderId;

    public int refreshType = REFRESH_TYPE_UPDATE;

    public OrderRefreshModel(){}

    public OrderRefreshModel(String orderId){
        this.orderId = orderId;
    }

    public OrderRefreshModel(String orderId, int refreshType){
        this.orderId = orderId;
        this.refreshType = refreshType;
    }
}

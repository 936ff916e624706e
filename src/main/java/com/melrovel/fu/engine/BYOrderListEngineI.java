/*
 * Declares the order list actions: cancel, refund, confirm receipt and its info lookup, paged
 * listing and buy again. Each method takes the Activity first and the listener second, ahead of
 * the order and product ids. Only cancelOrder, getConfirmReceiveInfo and getOrderList deliver a
 * model, and the rest report through Void listeners.
 */
package com.melrovel.fu.engine;

import android.app.Activity;

import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.model.SuccessfulModel;

/**
 * 我的订单列表里面提交的网络请求接口
 */
public interface BYOrderListEngineI {

    int cancelOrder(Activity activity,
                    BYBaseEngine.OnEngineRespListener<SuccessfulModel> listener, String orderId,
                    String productId);

    /**
     * Sends only an int refundType, while applyRefundWithReason sends a reason id together with
     * its text; both also send a custom remark.
     */
    int applyRefund(Activity activity,
                    BYBaseEngine.OnEngineRespListener<Void> listener, String orderId, String productId,
                    int refundType, String customRemark);

    int applyRefundWithReason(Activity activity,
                              BYBaseEngine.OnEngineRespListener<Void> listener,
                              String orderId, String productId, int reasonId, String reason, String customRemark);

    int confirmReceipt(Activity activity, BYBaseEngine.OnEngineRespListener<Void> listener,
                       String orderId, String productId);

    int getConfirmReceiveInfo(Activity activity,
                              BYBaseEngine.OnEngineRespListener<ConfirmReceive> listener,
                              String orderId, String productId);

    /**
     * oldOrder is a boxed Boolean, so null is a possible third value; pageIndex and pageSize are
     * long here, not int.
     */
    int getOrderList(Activity activity, BYBaseEngine.OnEngineRespListener<BYOrderListInfo> listener,
                     int orderStatus, long pageIndex, long pageSize, Boolean oldOrder);

    /**
     * Takes a uid alongside the order id, and no product id.
     */
    int buyAgain(Activity activity, BYBaseEngine.OnEngineRespListener<Void> listener,
                 String orderId, String uid);
}

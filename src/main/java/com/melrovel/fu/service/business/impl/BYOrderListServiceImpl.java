/*
 * Implements the order-list actions by forwarding each call to a BYOrderListEngineI created on
 * first use and relaying its result to the caller's listener. Each method first makes sure the
 * engine exists, then builds an adapter that turns engine callbacks into service callbacks; the
 * engine takes that adapter before the order arguments. No result is cached or changed along the
 * way, and Void results reach the caller as null. Listeners are not checked, so a null listener
 * fails only when the engine responds.
 */
package com.melrovel.fu.service.business.impl;

import android.app.Activity;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.engine.BYOrderListEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYOrderListEngineImpl;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.statistics.BYBaseService;

public class BYOrderListServiceImpl extends BYBaseService implements BYOrderListServiceI {
    /**
     * Null until any method first runs. Every method repeats the same check, so whichever runs
     * first creates the engine and all later calls share it.
     */
    private BYOrderListEngineI orderEngine;

    @Override
    public void refundOrder(Activity activity, final OnServiceRespListener<Void> listener, String orderNo,
                            String orderItemNo, int type, String refundReason) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // The order arguments follow the adapter in the same order they arrived; type is the
        // interface's refundType.
        orderEngine.applyRefund(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, orderItemNo, type, refundReason);
    }

    @Override
    public void refundOrderWithReason(Activity activity, final OnServiceRespListener<Void> listener, String orderNo,
                                      String orderItemNo, int type, String refundReason, String details) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // Adds details as the last argument, which the interface calls returnGoodsInfo.
        orderEngine.applyRefundWithReason(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, orderItemNo, type, refundReason, details);
    }

    @Override
    public void requestPayment(Activity activity, final OnServiceRespListener<SuccessfulModel> listener, String orderNo,
                               String orderItemNo) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // The engine's SuccessfulModel result is forwarded to the caller unchanged.
        orderEngine.cancelOrder(activity, new BYBaseEngine.OnEngineRespListener<SuccessfulModel>() {
            @Override
            public void onSuccess(SuccessfulModel data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, orderItemNo);
    }

    @Override
    public void confirmReceive(Activity activity, final OnServiceRespListener<ConfirmReceive> listener, String orderNo, String orderItemNo) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // The ConfirmReceive data from the engine is handed on as is, including whatever the
        // engine passes on success.
        orderEngine.getConfirmReceiveInfo(activity, new BYBaseEngine.OnEngineRespListener<ConfirmReceive>() {
            @Override
            public void onSuccess(ConfirmReceive data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, orderItemNo);
    }

    @Override
    public void deleteOrder(Activity activity, final OnServiceRespListener<Void> listener, String orderNo, String orderItemNo) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // Success is reported with null, since the result type is Void.
        orderEngine.confirmReceipt(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, orderItemNo);
    }

    @Override
    public void getOrderList(Activity activity, OnServiceRespListener<BYOrderListInfo> listener,
                             int orderStatus, long pageIndex, long pageSize) {
        // Passes null for oldOrder, so the engine gets no old-or-new choice at all, which differs
        // from passing false.
        requestOrderList(activity, listener, orderStatus, pageIndex, pageSize, null);
    }

    @Override
    public void getOrderList(Activity activity, OnServiceRespListener<BYOrderListInfo> listener,
                             boolean isOldOrder, int orderStatus, long pageIndex, long pageSize) {
        // The primitive boolean is boxed here, so this overload always gives the engine TRUE or
        // FALSE and never null.
        requestOrderList(activity, listener, orderStatus, pageIndex, pageSize, isOldOrder);
    }

    /**
     * Shared body for both getOrderList overloads; the nullable Boolean lets one engine call serve
     * both forms. Per the interface, orderStatus 0 asks for all orders, and pageIndex and pageSize
     * are forwarded unchanged.
     */
    private void requestOrderList(Activity activity, final OnServiceRespListener<BYOrderListInfo> listener,
                                  int orderStatus, long pageIndex, long pageSize, Boolean oldOrder) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        orderEngine.getOrderList(activity, new BYBaseEngine.OnEngineRespListener<BYOrderListInfo>() {
            @Override
            public void onSuccess(BYOrderListInfo data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderStatus, pageIndex, pageSize, oldOrder);
    }

    @Override
    public void buyAgain(Activity activity, final OnServiceRespListener<Void> listener, String orderNo, String ownerUid) {
        if (orderEngine == null) {
            orderEngine = new BYOrderListEngineImpl();
        }

        // ownerUid is passed as given, including null, which the interface uses for the user's own
        // order.
        orderEngine.buyAgain(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        }, orderNo, ownerUid);
    }
}

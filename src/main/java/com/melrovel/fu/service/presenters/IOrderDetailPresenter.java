package com.melrovel.fu.service.presenters;

import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.model.order.RefundReason;

/**
 * 订单详情页的presenter：加载订单详情并执行订单上的操作
 */
public interface IOrderDetailPresenter {

    String getOrderId();

    OrderDetailBean getOrderDetail();

    void refreshOrderDetail();

    void checkOrderStatus();

    void confirmOrder();

    void confirmReceive();

    void confirmReceipt(String orderId);

    void remindShipping();

    void receiveRedPacket();

    void getSuccessfulRoute();

    boolean canOpenGroup();

    boolean isSpecialOrder();

    boolean isOrderCreator();

    boolean isPresale();

    boolean isGroupDetailPage();

    void loadGroupInfo();

    boolean isOldOrder();

    boolean isOldCustomOrder();

    void checkGroupStatus(String orderId);

    void attachBusiness(String queryParams);

    void cancelOrder(Runnable onSuccess, Runnable onFailure, String reasonId);

    void applyRefund(String refundOrderId, RefundReason refundReason);

    void requestRefundReasons(String refundOrderId);

    void release();
}

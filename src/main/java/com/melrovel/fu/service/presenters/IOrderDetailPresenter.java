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

    /**
     * 仅退款订单：商品点击走 productRouterUrl，退款按钮显示"退款"
     */
    boolean usesProductRouter();

    /**
     * 旧定制订单的商品不跳商品详情
     */
    boolean isProductClickDisabled();

    /**
     * 售后操作（退款、换货）只对订单创建人开放
     */
    boolean canOperate();

    /**
     * 已付款订单的仅退款：不进申请页，直接走退款原因和退款申请
     */
    void quickRefund(String refundOrderId);
}

/*
 * Holds the outcome of a payment status query: a numeric status matching the PayStatus constants,
 * a route, a gift id, and an order type code tested by the order predicates.
 */
package com.melrovel.fu.domain.pay;

/**
 * des:查询支付结果
 */

public class PayStatusBean {
    /**
     * Private with no setter here; each predicate compares it to one fixed code, so a null or
     * unlisted code makes all five return false.
     */
    private String orderType;
    public int status;//0：未知 1：已成功 2：已失败
    public String routerUrl;
    public String redPacketGiftId;//专用于订单支付成功送红包

    public interface PayStatus {
        int ORDER_PAY_STATUS_UNKNOWN = 0;
        int ORDER_PAY_STATUS_SUCCESS = 1;
        int ORDER_PAY_STATUS_FAIL = 2;
    }

    public boolean isGroupOrder() {
        return "1".equals(orderType);
    }

    public boolean isYqpOrder() {
        return "2".equals(orderType);
    }

    public boolean isLotteryOrder() {
        return "5".equals(orderType);
    }

    public boolean isLadderOrder() {
        return "6".equals(orderType);
    }

    public boolean isGiftOrder() {
        // 送礼物订单
        return "10".equals(orderType);
    }
}

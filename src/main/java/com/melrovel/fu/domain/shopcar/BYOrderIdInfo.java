/*
 * Result of submitting or checking an order: the order id, a type code, a payment-completion flag
 * and an optional error payload. The helper predicates compare these string codes against fixed
 * values and treat null as not matching.
 */
package com.melrovel.fu.domain.shopcar;

import android.text.TextUtils;

public class BYOrderIdInfo {
    /**
     * 校验支付接口之后，错误信息
     */
    public String errorFlag;
    public ErrorDataInfo errorData;
    public String isCompletePay;
    public String orderid;
    /**
     * 订单类型   0 普通订单   2 优前派   1 团购订单   5 幸运订单 6阶梯团订单
     */
    public String orderType;
    public String routerUrl;

    /**
     * Null-tolerant: only the exact string "1" counts as paid, so "true" or " 1" return false.
     */
    public boolean completePay() {
        return isCompletePay != null && isCompletePay.equals("1");
    }

    /**
     * Both conditions are needed: errorFlag must be "1" and errorData must be present, so a flag
     * without a payload is reported as no error.
     */
    public boolean isError() {
        if (TextUtils.isEmpty(errorFlag)) {
            return false;
        }

        return "1".equals(errorFlag) && errorData != null;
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

    public static class ErrorDataInfo {
        public String toast;
        public String groupId;
    }

}

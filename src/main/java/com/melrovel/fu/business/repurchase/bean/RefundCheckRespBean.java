/*
 * Result of the refund notice check.
 */
package com.melrovel.fu.business.repurchase.bean;

public class RefundCheckRespBean {

    public String isShowRefundNotice; // 是否展示退款提示
    public String refundNoticeStr; // 退款提示文案

    /**
     * Only the exact string "1" counts as show; null, "0" or any other value hides the notice.
     */
    public boolean isShowNotice() {
        return "1".equals(isShowRefundNotice);
    }
}

/*
 * Carries manual refund display data: a show flag, a status code, and the tip and button text.
 */
package com.melrovel.fu.domain.refundlist;

public class ManualRefundBean {

    public String isShow;

    /**
     * ManualRefundStatus
     */
    public String status;
    //人工退款文案
    public String refundTipText;
    //人工退款按钮文案
    public String refundBtnText;

}

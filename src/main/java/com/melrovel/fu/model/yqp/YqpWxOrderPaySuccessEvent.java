/*
 * Event carrying one boolean payment result, set at construction and read back through
 * isPaySuccess.
 */
package com.melrovel.fu.model.yqp;

public class YqpWxOrderPaySuccessEvent {
    private boolean paySuccess;

    public YqpWxOrderPaySuccessEvent(boolean paySuccess){
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}

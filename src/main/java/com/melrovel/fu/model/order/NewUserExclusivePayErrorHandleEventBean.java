/*
 * Wraps one BYError behind a getter and setter; the error stays null until setError is called.
 */
package com.melrovel.fu.model.order;

import com.melrovel.base.net.BYError;

/**
 * 新人专享提交订单error处理
 */
public class NewUserExclusivePayErrorHandleEventBean {

    private BYError error;

    public BYError getError() {
        return error;
    }

    public void setError(BYError error) {
        this.error = error;
    }
}

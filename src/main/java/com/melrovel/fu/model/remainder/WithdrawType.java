/*
 * Each constant carries its server code, which toString returns instead of the constant name.
 */
package com.melrovel.fu.model.remainder;

public enum WithdrawType {
    //与服务端约定，该值为1代表支付宝，否则为银行卡

    BC("2"), ZFB("1");

    private String name;

    private WithdrawType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

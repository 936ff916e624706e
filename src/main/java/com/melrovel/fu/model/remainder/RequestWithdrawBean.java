/*
 * Withdraw request reply that carries only a success tip string.
 */
package com.melrovel.fu.model.remainder;

import com.google.gson.annotations.SerializedName;

public class RequestWithdrawBean {
    @SerializedName("successTip")
    public String successTip;
}

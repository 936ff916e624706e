/*
 * Wraps the list of banks read from the JSON key "banks".
 */
package com.melrovel.fu.model.remainder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawBankListBean {
    @SerializedName("banks")
    public List<WithdrawBankBean> banks;
}

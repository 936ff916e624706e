/*
 * Withdraw page data: the withdrawable amount, minimum limit, and bank and Alipay account details,
 * all as strings.
 */
package com.melrovel.fu.model.remainder;

import com.google.gson.annotations.SerializedName;

public class WithdrawRemainderBean {
    @SerializedName("withdrawRemainder")
    public String withdrawRemainder;

    @SerializedName("minLimit")
    public String minLimit;

    @SerializedName("bankName")
    public String bankName;

    /**
     * Reads the JSON key "bandId" into bankId; changing the annotation changes which key is read.
     */
    @SerializedName("bandId")
    public String bankId;

    @SerializedName("bankAccountNumber")
    public String bankAccountNumber;

    @SerializedName("bankAccountName")
    public String bankAccountName;

    @SerializedName("aliPayAccountNumber")
    public String aliPayAccountNumber;

    @SerializedName("aliPayAccountName")
    public String aliPayAccountName;

    /**
     * Has no SerializedName, so Gson uses the field name refundTip as its key.
     */
    public String refundTip;

}

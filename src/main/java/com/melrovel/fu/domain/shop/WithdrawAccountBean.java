/*
 * Holds withdrawal account details, filled by Gson: two name and account pairs plus a bank id and
 * bank name, all kept as Strings.
 */
package com.melrovel.fu.domain.shop;

import com.google.gson.annotations.SerializedName;

public class WithdrawAccountBean {

    @SerializedName("bcName")
    public String bcName;
    @SerializedName("bcAccount")
    public String bcAccount;
    @SerializedName("zfbName")
    public String zfbName;
    @SerializedName("zfbAccount")
    public String zfbAccount;
    @SerializedName("bankId")
    public String bankId;
    @SerializedName("bankName")
    public String bankName;
}

/*
 * Holds an SMS key, which Gson reads from the JSON key "k", plus a message string.
 */
package com.melrovel.fu.model.login;

import com.google.gson.annotations.SerializedName;

public class SmsCodeModel {

    @SerializedName("k")
    public String smsKey;
    public String msg;
}

/*
 * Holds payment data parsed with Gson: an order pay code plus the fields of a payment request.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.bean;

import com.google.gson.annotations.SerializedName;

public class PayInfoBean {

    public String orderPayCode;
    public PayInfo payInfo;

    public static class PayInfo {
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String appid;
        /**
         * The JSON key "package" is a Java keyword, so this annotation maps it onto packageStr.
         */
        @SerializedName("package")
        public String packageStr;
        public String sign;
        public String orderStr;
        public String hasPayed;
    }
}

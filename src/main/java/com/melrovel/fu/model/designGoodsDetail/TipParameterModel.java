package com.melrovel.fu.model.designGoodsDetail;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a reward (tip) order: its pay code and the WeChat pay parameters.
 */
public class TipParameterModel {

    public String orderPayCode;
    public SignInfo signInfo;

    public static class SignInfo {
        public boolean hasPayed;
        public String appid;
        public String noncestr;
        /**
         * "package" is a Java keyword, so the JSON key is mapped to mpackage.
         */
        @SerializedName("package")
        public String mpackage;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}

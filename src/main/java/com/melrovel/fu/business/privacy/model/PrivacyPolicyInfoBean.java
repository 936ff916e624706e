package com.melrovel.fu.business.privacy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私政策配置：启动页的隐私弹窗与系统权限弹窗
 */
public class PrivacyPolicyInfoBean {

    @SerializedName("privacyPolicyAlert")
    public PrivacyPolicyAlert privacyPolicyAlert;

    @SerializedName("systemAlert")
    public SystemAlert systemAlert;

    /**
     * 隐私协议弹窗，以及拒绝后的挽留弹窗（intercept*）
     */
    public static class PrivacyPolicyAlert {
        //是否展示隐私弹窗 "1"展示
        @SerializedName("showPrivacyAlert")
        public String showPrivacyAlert;
        //协议链接是否放在内容底部 "1"是
        @SerializedName("contentBottom")
        public String contentBottom;
        @SerializedName("alertTitle")
        public String alertTitle;
        @SerializedName("alertContent")
        public String alertContent;
        //弹窗曝光埋点路由
        @SerializedName("alertExpRouterUrl")
        public String alertExpRouterUrl;

        @SerializedName("interceptTitle")
        public String interceptTitle;
        @SerializedName("interceptSubTitle")
        public String interceptSubTitle;
        @SerializedName("interceptDisagreeText")
        public String interceptDisagreeText;
        @SerializedName("interceptAgreeText")
        public String interceptAgreeText;
        @SerializedName("interceptExpRouterUrl")
        public String interceptExpRouterUrl;

        /**
         * Only the exact string "1" counts; the same holds for isContentBottom.
         */
        public boolean isShowPrivacyAlert() {
            return "1".equals(showPrivacyAlert);
        }

        public boolean isContentBottom() {
            return "1".equals(contentBottom);
        }
    }

    /**
     * 系统权限弹窗配置
     */
    public static class SystemAlert {
        //"1" 申请读取手机状态权限
        @SerializedName("deviceControl")
        public String deviceControl;
    }
}

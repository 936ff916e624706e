package com.melrovel.fu.business.privacy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录页隐私政策弹窗开关
 */
public class PrivacyPolicySwitchBean {

    //开关状态 "1"开启：不再弹出隐私政策弹窗
    @SerializedName("switchStatus")
    public String switchStatus;

    /**
     * Only the exact string "1" counts as open.
     */
    public boolean isSwitchOpen() {
        return "1".equals(switchStatus);
    }
}

/*
 * Server answer to the push-guide query; the dialog may show only when both switchStatus and
 * isShow equal "1", and imageUrlStr supplies its picture.
 */
package com.melrovel.fu.business.threeDaysVisit.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送权限相关数据
 */

public class PushPermissionResultModel {

    //是否展示引导提示，只有开关状态开启才可以展示
    @SerializedName("isShow")
    public String isShow;
    //开关状态
    @SerializedName("switchStatus")
    public String switchStatus;
    //图片链接
    @SerializedName("imageUrlStr")
    public String imageUrlStr;


    private final String SWITCH_OPEN = "1";
    private final String SHOW = "1";

    public boolean isShow() {
        // Comparing from the constant side makes a missing or null field read as false.
        return SHOW.equals(isShow);
    }

    public boolean isSwitchOpen() {
        return SWITCH_OPEN.equals(switchStatus);
    }

}

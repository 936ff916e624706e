package com.melrovel.fu.business.threeDaysVisit.model;

/**
 * 推送引导提示的展示状态事件
 */

public class PushShowTipEventModel {

    //是否展示引导提示，1=展示，0=不展示
    public String isShow = "0";
    //展示场景
    public String scene;
}

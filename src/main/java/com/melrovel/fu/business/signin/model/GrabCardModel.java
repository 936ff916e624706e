package com.melrovel.fu.business.signin.model;

/**
 * grabStatus "0" means cards can be grabbed.
 */
public class GrabCardModel {

    /**
     * 抢卡状态  0-枣可抢取  1-没枣可抢取
     */
    public String grabStatus;
    /**
     * 抢卡提示
     */
    public String grabTip;
}

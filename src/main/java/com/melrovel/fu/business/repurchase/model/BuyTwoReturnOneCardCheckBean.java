package com.melrovel.fu.business.repurchase.model;

/**
 * @Description 二返一领取卡券检测
 */
public class BuyTwoReturnOneCardCheckBean {

    //    0表示正常，进行跳转标识操作； 非0表示不给方案，直接弹toast提示；
    public String status;
    //    类跳转路由，跳转轻创页用
    public String skipRouterUrl;
}

package com.melrovel.fu.business.repurchase.model;

/**
 * 描述：猜价格 or 聆听好价
 */

public class GoodClickCheckModel {
    //跳转路由 猜价格(类跳转小程序) 聆听好价(类跳转直播页)
    public String routerUrl;
}

package com.melrovel.fu.business.repurchase.model;

/**
 * 描述：2返1引导图
 */

public class BuyTwoReturnOneGuideModel {

    //    是否显示 0 不显示 1显示
    public String isShowGuide;
    //    图片url
    public String imageUrl;
    //    跳转链接
    public String routerUrl;
}

package com.melrovel.fu.business.superWelfare.myWelfare.bean;

import com.melrovel.fu.domain.refundlist.ManualRefundBean;

/**
 * 我的福利信息
 */
public class MyWelfareInfoBean {
    //是否显示记录
    public String showRecord;

    //背景图片
    public String bgImgUrl;

    //标题
    public String title;

    //跳转使用规则的链接
    public String ruleRouterUrl;
    //跳转使用记录的链接
    public String recordRouterUrl;
    //人工退款信息
    public ManualRefundBean manualRefund;
    //成功提示内容
    public String successAlertContent;
}

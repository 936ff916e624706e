/*
 * Payment-success page data: titles, button text, tips, an int progress, a lowest-price flag held
 * as a string, remaining time and share items.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

/**
 * 订单支付成功的model
 */
public class LotteryPaySuccessModel {

    public String subTitle;

    /**
     * 红色标题
     */
    public String title;

    /**
     * 按钮参数
     */
    public String button;

    /**
     * 影响力提示
     */
    public String popularityTips;

    /**
     * 人数进度
     */
    public int progress;

    /**
     * 是否是最低价
     */
    public String isLowestPrice;

    /**
     * Remaining time kept as display text.
     */
    public String leftTime;

    /**
     * 分享信息列表
     */
    public List<ShareSourceBean> shareInfoList;
}

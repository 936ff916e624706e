/*
 * Carries the title, subtitle and image of one share entry, added to whatever ShareSourceBean
 * already holds.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.domain.ShareSourceBean;

public class DailyLotteryShareBean extends ShareSourceBean {
    public String lotteryTitle;// 分享标题
    public String image;// 分享图片
    public String lotterySubTitle;// 分享副标题
}

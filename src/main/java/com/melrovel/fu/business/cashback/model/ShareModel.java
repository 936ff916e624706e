/*
 * Share entry extending ShareSourceBean with extra text fields, image URLs, a weChatMiniCode value
 * and a prize string.
 */
package com.melrovel.fu.business.cashback.model;

import com.melrovel.domain.ShareSourceBean;

public class ShareModel extends ShareSourceBean {

    public String weChatMiniCode;

    public String activityTitle;
    public String nickname;
    public String userText;
    public String priceText;

    public String headerIcon;
    public String imageUrl;

    public String lotteryPriceStr;
}

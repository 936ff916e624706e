/*
 * Share payloads for the product detail page, one per item in shareInfoList.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class LotteryProductDetailShareModel {

    public List<LotteryProductDetailShareBean> shareInfoList;

    /**
     * Adds goods, price, title and QR code fields to ShareSourceBean; both prices are strings.
     */
    public static class LotteryProductDetailShareBean extends ShareSourceBean {

        public String goodsImage;
        public String goodsTitle;
        //抽奖价
        public String lotteryPrice;
        public String goodsManufacturer;
        //抽奖标题
        public String lotteryTitle;
        //提示
        public String qrcodeTips;
        public String originalPrice;
        public String qrcodeImage;
    }

}

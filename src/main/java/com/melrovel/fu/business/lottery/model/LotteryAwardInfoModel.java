/*
 * Award-claim form data: prize display, starter info, identity document details and images, the
 * protocol link, a delivery address and a lotteryType code held as a string.
 */
package com.melrovel.fu.business.lottery.model;

/**
 * 中奖信息
 */
public class LotteryAwardInfoModel {

    /**
     * 中奖实物图的url，图片为矩形图
     */
    public String image;

    /**
     * 中奖品的标题，供用户确认
     */
    public String title;

    /**
     * 开团商标图
     */
    public String startIcon;

    /**
     * 开团人昵称
     */
    public String startNickname;

    /**
     * The claimant's real name and the prize's product name.
     */
    public String realName;
    public String productName;

    public String idNumber;

    /**
     * 身份证证件有效期
     */
    public String idValidDate;

    /**
     * 手持证件照图片
     */
    public String idPositiveImage;

    /**
     * 反证件照片
     */
    public String idReverseImage;

    /**
     * 抽奖协议的url，点击时展示webView
     */
    public String lotteryProtocolUrl;

    public AddressBean address;

    /**
     * 非实物奖状态 0：未设置收货信息 1：实物奖 -1：水滴奖
     */
    public String lotteryType ;

    /**
     * Delivery address for the prize; addressId is a string like the other fields.
     */
    public static class AddressBean {
        public String addressId;

        public String receiver;

        public String phone;

        public String addressName;
    }
}

/*
 * Identity card upload data: name, number, validity and image URL.
 */
package com.melrovel.fu.business.lottery.model;

public class LotteryUploadIdCardModel {

    public String idCardName;

    public String idCardNum;

    public String idValidDate;

    /**
     * 手持证件照图片
     */
    public String imageUrl;

}

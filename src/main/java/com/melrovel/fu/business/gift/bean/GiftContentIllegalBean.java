package com.melrovel.fu.business.gift.bean;

/**
 * Review ids and originals for a cover image or greeting that failed content review.
 */
public class GiftContentIllegalBean {

    //图片违规的商品ID  需要和订单id 并拼成订单状态接口中的ID
    public String illegalImageReviewId;
    //文字违规的商品ID  需要和订单id 并拼成订单状态接口中的ID
    public String illegalTextReviewId;
    //图片违规原图
    public String illegalImage;
    //文字违规原文
    public String illegalText;
}

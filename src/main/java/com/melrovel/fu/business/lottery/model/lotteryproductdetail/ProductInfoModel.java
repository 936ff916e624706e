/*
 * Plain data holder for the product on a lottery detail page, with its prices kept as preformatted
 * strings.
 */
package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

public class ProductInfoModel {
    public String manufacturer;
    public String title;
    public String image;
    public String activityId;
    public String lotteryPriceStr;//中奖价
    public String originalPriceStr;//原价
    public String suId;
    public String goodsDetailUrl;
}

/*
 * Extends the double-column new-user goods item with a show type, an ad event id and an ad badge
 * image.
 */
package com.melrovel.fu.model.template;

/**
 * 广告使用模板（新人专享）
 */
public class TemplateNewUserForAdvertisementModel extends TemplateDoubleRowsForNewUserDiscountModel {

    public String showType; // 0表示该商品能跳转详情页
    public String adEventId; // 表示该商品是否是广告场景
    public String adImage;  //是否需要显示“广”字图片：不返回或无值：不显示，显示时值为url
}

/*
 * Adds the show type, ad event id and ad badge image to the double-column feed goods item.
 */
package com.melrovel.fu.model.template;

/**
 * 双列广告商品模板
 */
public class TemplateDoubleRowsForAdvertisementModel extends TemplateDoubleRowsForFeedModel {

    public String showType; //表示该商品是否能跳转详情页
    public String adEventId; //表示该商品是否是广告场景
    public String adImage; //表示商品是否显示右上角广告标识
}

/*
 * Holds one double-column goods item for new users. It keeps the regular price as cent and yuan
 * strings, plus a separate new-user price string. It shares the video and exposure fields of
 * TemplateV25FieldMode, and TemplateNewUserForAdvertisementModel extends it with ad fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

/**
 * 新人专享价双列商品模板
 */
public class TemplateDoubleRowsForNewUserDiscountModel extends TemplateV25FieldMode {
    public String routerUrl;
    public String image;
    public String mainTitle;
    public String suId; //是否可用routerUrl；当该值返回且大于0为可跳转，不返回该字段或等于0，则不可跳转详情页
    public String priceCent; //商品价格单位分
    public String priceStr; //商品价格单位元
    public String newUserPriceStr;//新用户专享价
    public String supplierId; //该字段显示为金色精选
    public String liveStatus; //该字段可为01，表示直播
    public String thirdContent; //返回时显示：立即购买
    public String subtitle;
    public String isShowIcon; //是否显示金色图标；0时不显示，1时显示
    public String productId; //商品ID1
    public List<LabelModel> labels; //不同背景颜色的文本标签，同一个商品可能存在多个不同背景色的文本标签
}

/*
 * Holds one double-column feed goods item. It keeps the price as both cent and yuan strings, along
 * with status, discount, purchase and label fields, and inherits the video and exposure fields of
 * TemplateV25FieldMode.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateDoubleRowsForFeedModel extends TemplateV25FieldMode {
    public String routerUrl;
    public String image;
    public String mainTitle;
    public String suId;//是否可用routerUrl；当该值返回且大于0为可跳转，不返回该字段或等于0，则不可跳转详情页
    public String priceCent; //商品价格单位分
    public String priceStr; //商品价格单位元
    public String originalPriceStr;//限时折扣原价
    public String supplierId; //该字段显示为金色精选
    public String liveStatus; //该字段可为01，表示直播
    public String thirdContent; //返回时显示：立即购买
    public String goodStatus; // 1正常，3：抢光了，4：已下架
    public String subtitle;
    public String isShowIcon; //是否显示金色图标；0时不显示，1时显示
    public String isShowLimitDiscountStyle; //是否展示限时折扣样式；0否，1是
    public String otherRouterUrl; //同款多买界面地址
    public String otherGoodShowTimeInfo; //同款多买类目显示当前展示时间点
    public String expireDate;
    public String isHasBuy;
    public String hasBuyToast;
    public String id; //商品ID
    public String productId; //商品ID1
    public List<LabelModel> labels; //不同背景颜色的文本标签，同一个商品可能存在多个不同背景色的文本标签
    /**
     * TemplateDataProcessor.deleteFilterAsync strips this key from type-14 JSON items.
     */
    public String supportRecommendFilter;

    /**
     * Only the exact string "1" gives true; null, "0" or "true" all give false.
     */
    public boolean isSupportRecommendFilter(){
        return "1".equals(supportRecommendFilter);
    }
}

package com.melrovel.fu.model.template;

import java.util.List;

/**
 * The jump field here is named spuId, not suId as in the other models, so the JSON must use that
 * key.
 */
public class TemplateSingleRowsForSupplierModel extends TemplateV25FieldMode {
    public String image;   //图片
    public String mainTitle;  //主标题
    public String subtitle;  //副标题
    public String priceStr;   //原价
    public String routerUrl;  //商品跳转
    public String spuId;  //表示该卡片可跳转详情页面
    public String thirdContent;  //图片下标签 立即购买
    public List<LabelModel> labels;   //右上角标签，原“金色精选”
    public String isShowIcon;   //显示金色图标
    public String liveStatus;   //为”01“显示直播标签
    public String recommendRouterUrl;  //店铺推荐商品信息
    public String isRecommend; // 1是，0否
    public String storeId; // 商品所在店铺id
}

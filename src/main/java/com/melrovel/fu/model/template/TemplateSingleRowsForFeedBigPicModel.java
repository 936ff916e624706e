package com.melrovel.fu.model.template;

import java.util.List;

/**
 * Has no TemplateV25FieldMode video or stat fields. Status and flag values stay strings, so checks
 * compare text such as "1" exactly.
 */
public class TemplateSingleRowsForFeedBigPicModel {
    public String routerUrl;//跳转地址
    public String image;
    public String mainTitle;//主标题
    public String priceCent;//售价
    public String priceStr; //售价
    public String subtitle; //副标题，例如：居家必备，春夏优选
    public String thirdContent; //原价 1200
    public String fourthContent; //折扣 几折（8折）
    public String originalPriceStr; //原价 1200
    public String isShowIcon;   //显示金色图标
    public List<LabelModel> labels;   //右上角标签，原“金色精选”
    public String suId; //表示该卡片可跳转详情页面
    public String goodStatus; // 1正常，3：抢光了，4：已下架
    public String isHasBuy; //为1时显示已购买角标
    public String hasBuyToast; //已购买弹窗提示文案
    public String isShowLimitDiscountStyle; //是否展示限时折扣样式；0否，1是
    public String otherRouterUrl; //同款多买界面地址
    public String otherGoodShowTimeInfo; //同款多买类目显示当前展示时间点
    public String expireDate; //限时折扣 截止时间
}

package com.melrovel.fu.model.template;

import java.util.List;

/**
 * Inherits the video and stat fields. Unlike the double-row version, it has no cents price or
 * suId.
 */
public class TemplateSingleRowsForNewUserDiscountModel extends TemplateV25FieldMode {
    public String image;   //图片
    public String mainTitle;  //主标题
    public String routerUrl;
    public String priceStr;   //原价 1200
    public String newUserPriceStr;   //新用户专享价格 ￥1000
    public String subtitle; //副标题 现爆款天天特价
    public String thirdContent; //底部文字 立即购买
    public List<LabelModel> labels;   //右上角标签，原“金色精选”
    public String isShowIcon;   //显示金色图标；0时不显示，1时显示
    public String liveStatus;   //为”01“显示直播标签

}

package com.melrovel.fu.model.template;

import java.util.List;

/**
 * The price is display text only. There is no cents field and no suId.
 */
public class TemplateSingleRowsForFeedSmallPicModel {
    public String image;   //图片
    public String mainTitle;  //主标题
    public String subtitle;  //副标题
    public String priceStr;   //价格
    public String thirdContent;  //底部标签，原“几折几店“， 原价
    public String fourthContent; //底部标签，原“几折几点”， 折扣
    public List<LabelModel> labels;   //右上角标签，原“金色精选”
    public String isShowIcon;   //显示金色图标
    public String routerUrl;   //跳转地址
}

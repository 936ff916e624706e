/*
 * Holds one single-column goods item with a regular price and a group price, each as display and
 * cent strings. It also carries labels, a display-only button text and the inherited video and
 * exposure fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

/**
 * 优券拼商品模板
 */
public class TemplateSingleRowsForYqpModel extends TemplateV25FieldMode {
    public String image;   //图片url
    public String mainTitle;  //主标题
    public String subtitle;  //副标题
    public String priceStr;   //售价
    public String buttonText;  //按钮文案（仅供展示）
    public String routerUrl;   //跳转地址
    public String thirdContent; //底部标签，默认为”立即购买“
    public String groupPriceStr;
    public String groupPriceCent;
    public String priceCent;
    public List<LabelModel> labels;   //右上角标签，原“金色精选”
    public String isShowIcon;   //显示金色图标 是否显示金色图标；0时不显示，1时显示
}

/*
 * Holds one double-column feed goods item that shows a privilege price beside the original price,
 * both as strings. It also carries labels, a live status, a suId and the inherited video and
 * exposure fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateDoubleRowsPrivilegeForFeedModel extends TemplateV25FieldMode {
    public String image;   //图片
    public String mainTitle;
    public String subtitle;
    public String routerUrl;
    public String priceStr;   //原价

    public String privilegePriceStr;   //特权价
    public String priceCent;   //原价分
    public String isShowIcon;   //显示金色图标
    public String liveStatus;   //为”01“显示直播标签
    public String thirdContent;   //底部文案
    public String supplierId;   //用于判断金色精选
    public String suId;
    public String productId; //商品ID1
    public List<LabelModel> labels; //不同背景颜色的文本标签，同一个商品可能存在多个不同背景色的文本标签

}

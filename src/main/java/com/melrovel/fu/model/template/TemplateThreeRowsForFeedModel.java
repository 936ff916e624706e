/*
 * Holds one three-column feed goods item: an image, a title, a route, the price in yuan and cents,
 * and labels.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateThreeRowsForFeedModel {
    public String image;   //图片
    public String mainTitle;  //主标题
    public String routerUrl;
    public String priceStr;   //原价
    public String priceCent;   //原价分
    public List<LabelModel> labels;   //右上角标签，原“金色精选”

}

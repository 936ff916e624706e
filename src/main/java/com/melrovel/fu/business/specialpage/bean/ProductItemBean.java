/*
 * Plain data for one product card: image, labels, title, praise text, price and route, plus
 * position and identifier strings. SpecialListModel wraps each one in a ProductItemViewModel.
 */
package com.melrovel.fu.business.specialpage.bean;

import com.melrovel.fu.model.template.LabelModel;

import java.util.List;

public class ProductItemBean {

    public String image;
    public List<LabelModel> labels;
    public String title;
    public String praiseText;
    public String price;
    public String routerUrl;
    public String pos;
    public String suId;
    public String supplier;
    public String spuId;

}

/*
 * Holds one page of allowance goods, each with an image, title, price text, praise and supplier
 * text, labels and a router url, plus an offset kept as a string.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.melrovel.fu.model.template.LabelModel;

import java.util.List;

public class AllowanceGoodsListBean {

    public List<GoodsInfo> goodsList;
    public String offset;

    public class GoodsInfo {

        public String imageUrl;
        public String goodsTitle;
        public String priceStr; // xx.xx
        public String praiseText;
        public String supplierText;
        public List<LabelModel> labels;
        public String goodsRouterUrl;
    }
}

/*
 * One page of the user's design products: page count and size as strings, an int page index, and
 * entries with display text, ids, price fields and LabelModel labels.
 */
package com.melrovel.design.mydesign.model;

import java.util.List;

public class MyDesignProductModel {


    public String pageCount;
    public int pageIndex;
    public String pageSize;
    public List<MyDesignProductBean> list;
    public static class MyDesignProductBean {
        public String image;
        public String status;
        public String title;
        public String commentInfo;
        public String manufacturer;
        public String priceStr;
        public String friendBuyNum;
        public String priceCent;
        public String designSuId;
        public String suId;
        public String routerUrl;
        public List<LabelModel> labels;
    }
}

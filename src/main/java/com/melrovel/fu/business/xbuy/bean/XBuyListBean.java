/*
 * One page of product list results, with paging fields and the products; pageSize is kept as a
 * string while the page counters are ints.
 */
package com.melrovel.fu.business.xbuy.bean;

import java.util.ArrayList;

public class XBuyListBean {

    public String pageSize;
    public int pageCount;
    public int pageIndex;
    public ArrayList<XBuyListItemBean> productList;

    /**
     * One product card; every display value is a preformatted string except progressBar, which is
     * a float.
     */
    public static class XBuyListItemBean {
        public String suId;
        public String image;
        public String title;
        public String activeIcon;
        public String manufacturer;
        public String totalLable;
        public String totalSales;
        public String price;
        public String miniPrice;
        public String xPriceLabel;
        public String xPriceValue;
        public String promptText;
        public String deductionText;
        public String goodCommentText;
        public float progressBar;
        public String progressBarText;
    }
}

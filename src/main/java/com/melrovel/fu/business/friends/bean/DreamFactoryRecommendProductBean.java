/*
 * Holds a page of recommended products, with paging values kept as strings, where each product can
 * wrap itself into a list item.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.business.friends.item.DreamFactoryRecommendProductItem;

import java.util.List;

public class DreamFactoryRecommendProductBean {
    public String title;
    public String pageIndex;
    public String pageSize;
    /**
     * Paging numbers are stored as text, so any paging arithmetic needs a parse first.
     */
    public String pageCount;
    public List<ProductListBean> productList;

    public static class ProductListBean {
        public String priceStr;
        public String routerUrl;
        public String image;
        public String mainTitle;
        public String manufacture;
        public DreamworkInfoBean dreamworkInfo;

        /**
         * Returns a new DreamFactoryRecommendProductItem built from this product on every call.
         */
        public BaseItem trans() {
            return new DreamFactoryRecommendProductItem(this);
        }
    }

    public static class DreamworkInfoBean {
        public String avatar;
        public String name;
    }

}

/*
 * Holds one page of design goods offered when posting a moment, together with paging numbers and a
 * router url.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class MomentPostDesignGoodsBean {

    public String routerUrl;
    public int pageIndex;
    public int pageCount;

    public List<DesignGood> goodsList;

    /**
     * One goods entry; every field, price included, is kept as a string.
     */
    public static class DesignGood {
        public String mainTitle;
        public String goodsType;
        public String designId;
        public String image;
        public String priceStr;
        public String priceCent;
        public String watermark;
        public String watermarkRightStr;
        public String publishType;
        public String customCoffeeId;
        public String suId;
    }

}

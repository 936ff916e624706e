/*
 * Holds the see-also section of the design goods detail page. It pairs a designer shop entry for
 * the left button with a list of recommended goods on the right, all mapped from JSON keys through
 * Gson SerializedName.
 */
package com.melrovel.fu.model.designGoodsDetail;

import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendProductModel {

    /**
     * 左侧按钮，跳转店铺
     */
    @SerializedName("designerShop")
    public DesignerShop designerShop;

    /**
     * 右侧的商品列表
     */
    @SerializedName("recommendProducts")
    public List<RecommendGoodsModel> recommendProducts;

    /**
     * Every field is a string, including onsellCount, so a count arrives as text such as "12" and
     * must be parsed before any arithmetic.
     */
    public static class DesignerShop {
        /**
         * 达人ID
         */
        @SerializedName("designerId")
        public String designerId;

        /**
         * 达人头像
         */
        @SerializedName("designerAvatar")
        public String designerAvatar;

        /**
         * 达人名字
         */
        @SerializedName("designerName")
        public String designerName;

        /**
         * 达人在售商品数
         */
        @SerializedName("onsellCount")
        public String onsellCount;

        /**
         * 达人店铺跳转url
         */
        @SerializedName("routerUrl")
        public String routerUrl;

        /**
         * 达人店铺名
         */
        @SerializedName("shopName")
        public String shopName;

    }

}

/*
 * Holds shop management data, filled by Gson: the shop's status and id, a link to its policy, and
 * statistics per period. Every figure in ShopStatics is a String, so money and count values need
 * parsing before any calculation.
 */
package com.melrovel.fu.domain.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignShopManageBean {

    @SerializedName("shopStatus")
    public String shopStatus;
    @SerializedName("designShopId")
    public String designShopId;
    @SerializedName("shopPolicyUrl")
    public String shopPolicyUrl;
    @SerializedName("shopStaticsList")
    public List<ShopStatics> shopStaticsList;

    /**
     * One row of shop statistics for a single named period, carrying orders, views,
     * earnings-related amounts, shares and followers.
     */
    public static class ShopStatics {

        @SerializedName("periodName")
        public String periodName;
        @SerializedName("orders")
        public String orders;
        @SerializedName("views")
        public String views;
        @SerializedName("tip")
        public String tip;
        @SerializedName("profits")
        public String profits;
        @SerializedName("premium")
        public String premium;
        @SerializedName("reward")
        public String reward;
        @SerializedName("share")
        public String share;
        @SerializedName("followers")
        public String followers;
    }
}

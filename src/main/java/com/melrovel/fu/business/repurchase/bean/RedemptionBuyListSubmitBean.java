/*
 * Submit result with a stay-or-leave flag and a toast. The nested static class describes one
 * submitted item.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.google.gson.annotations.SerializedName;

public class RedemptionBuyListSubmitBean {
    @SerializedName("stayPage")
    public String stayPage;//0停留当前页 1定向到领取成功页
    @SerializedName("toast")
    public String toast;
    public static class RedemptionBuyListSubmitGoodsBean {
        public String suId;
        /**
         * The field is spelled suDescriptio, and with no annotation that spelling is the key it
         * uses.
         */
        public String suDescriptio;
        public String customCoffeeId;
    }
}

/*
 * Holds the appeal form data: the product being appealed, with its paid and original prices, and
 * the list of appeal reasons. The reasons reuse RefundReason, whose alternate keys accept
 * appealReasonDescribe and appealReasonType.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RightsComplaintInfoModel {
    /**
     * 申诉商品信息
     */
    @SerializedName(value = "appealInfo")
    public AppealInfo appealInfo;

    /**
     * 申诉原因列表
     */
    @SerializedName(value = "appealReasonList")
    public List<RefundReason> appealReasonList;



    /**
     * Prices here are display strings, so this class does no arithmetic on them.
     */
    public static class AppealInfo{

        /**
         * 商品现价（实际支付）
         */
        @SerializedName(value = "discountPrice")
        public String discountPrice;


        /**
         * 商品数量
         */
        @SerializedName(value = "productQuantity")
        public String productQuantity;


        /**
         * 商品名
         */
        @SerializedName(value = "productName")
        public String productName;

        /**
         * 商品原价
         */
        @SerializedName(value = "productPrice")
        public String productPrice;

        /**
         * 商品图片
         */
        @SerializedName(value = "productImageUrl")
        public String productImageUrl;
    }
}

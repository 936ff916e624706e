/*
 * Holds the refund form data: the reason list, the product being refunded with its price
 * breakdown, a fraud warning, and numbered process hints for refund-only and for
 * return-and-refund. onlyCanRefundMoney reads the refund type from the nested product info.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundGoodsMoneyModel {

    /**
     * 仅退款原因（售后理由列表）
     */
    @SerializedName(value = "refundReasonList")
    public List<RefundReason> refundReasonList;
    /**
     * 商品信息
     */
    @SerializedName(value = "productInfo")
    public ProductInfo productInfo;
    /**
     * 欺诈提示
     */
    @SerializedName(value = "swindleWarningTip")
    public String swindleWarningTip;
    /**
     * 仅退款仅退商品提示
     */
    @SerializedName(value = "refundPriceProcessHint")
    public RefundProcessHintBean refundPriceProcessHint;
    /**
     * 退货退款提示
     */
    @SerializedName(value = "refundProductProcessHint")
    public RefundProcessHintBean refundProductProcessHint;


    /**
     * Almost every amount here is display text; experiencePriceCent and twoGoodsNDiscountPriceCent
     * are the only cent fields, and both are still strings.
     */
    public static class ProductInfo{

        /**
         * 建议退款金额
         */
        public String refundPriceStr;
        /**
         * 商品图片
         */
        @SerializedName(value = "productImageUrl")
        public String productImageUrl;
        /**
         * 商品名
         */
        @SerializedName(value = "productName")
        public String productName;

        /**
         * 商品数量
         */
        @SerializedName(value = "productQuantity")
        public String productQuantity;

        /**
         * 体验券优惠金额
         */
        @SerializedName(value = "experiencePriceStr")
        public String experiencePriceStr;

        /**
         * Like refundPriceStr and the fields from colorAmount down, this has no SerializedName, so
         * Gson matches it by the field name alone.
         */
        public String experiencePriceCent;
        //仅退款仅退商品理由类型
        @SerializedName(value = "refundPriceReasonType")
        public String refundPriceReasonType;

        //退货退款理由类型
        @SerializedName(value = "refundProductReasonType")
        public String refundProductReasonType;

        //无忧返
        @SerializedName(value = "refundType")
        public String refundType;

        // 每个商品最多可退金额
        @SerializedName(value = "oneProcuctMaxRefund")
        public String oneProcuctMaxRefund;
        //商品是否是特殊商品（特殊商品不做合并显示，增加unSupportExpressTip提示和不支持发快递的角标）
        @SerializedName(value = "specialProduct")
        public String specialProduct;
        //无忧返标签文字
        @SerializedName(value = "refundPriceTip")
        public String refundPriceTip;

        @SerializedName(value = "refundProductTip")
        public String refundProductTip;

        //如果是接龙/拼团订单字段为1，其他为0
        @SerializedName(value = "isFreshOrGroup")
        public String isFreshOrGroup;

        //当前赠品商品的优惠信息
        public String colorAmount;

        //优惠即折（上限比上面的大）
        public String privilegePriceStr;
        //优惠即退（退商品）
        public String privilegeReturnPriceStr;
        //商品金额
        public String productPriceStr;
        //商品优惠（包括优惠券，抵扣券等）
        public String discountPriceStr;
        //新人专享优惠
        public String newUserDiscountPriceStr;
        //买二赠一优惠文案
        public String twoGoodsNDiscountTitle;
        public String twoGoodsNDiscountPriceStr;
        public String twoGoodsNDiscountPriceCent;
    }

    /**
     * 判断是否仅退货退款
     */
    public boolean onlyCanRefundMoney() {
        // True only when refundType is exactly "2", and a null refundType gives false. A missing
        // productInfo makes this throw NullPointerException.
        return "2".equals(productInfo.refundType);
    }

}

/*
 * Holds the gift order-confirm data: payment methods, the gift type, the product list with
 * per-item custom text and images, package order tips, the total price, send options, the cover
 * choices and a picture ratio. RemainderInfo turns the server's string flags into booleans, so a
 * caller can ask whether the remaining-amount option applies and whether the send limit has been
 * reached.
 */
package com.melrovel.fu.business.gift.bean;

import android.text.TextUtils;

import com.melrovel.fu.model.order.PaymentMethodModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftOrderConfirmWithPayBean {

    /**
     * 支持的支付方式
     */
    public PaymentMethodModel payWays;

    /**
     * 礼品赠送类型(1 商品赠送 2 微信小店赠送 3 滴滴出行赠送 4 专供商品赠送  5 微信小店多品赠送 6 礼包赠送)
     */
    public String giftType;


    /**
     *  商品列表
     */
    @SerializedName("productList")
    public List<ProductInfo> productList;
    /**
     * One product line on the confirm page. suId, num, customCoffeeId, customProductId and
     * extendInfo share their names with fields of GiftCreateOrderInfoBean.
     */
    public class ProductInfo{
        /**
         * Holds the same customStr, imgTypeList and imgList fields that GiftCreateOrderInfoBean
         * carries.
         */
        public SecondCustomInfo secondCustomInfo;// 二次定制信息
        @SerializedName("productName")
        public String productName;
        @SerializedName("suId")
        public String suId;
        @SerializedName("sizeDes")
        public String sizeDes;
        @SerializedName("num")
        public String num;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("priceStr")
        public String priceStr;
        @SerializedName("priceCent")
        public String priceCent;
        @SerializedName("extendInfo")
        public String extendInfo;
        @SerializedName("deliveryTip")
        public String deliveryTip;// 配送时间
        @SerializedName("customCoffeeId")
        public String customCoffeeId;
        @SerializedName("customProductId")
        public String customProductId;
        // 配送方式
        @SerializedName("deliveryWay")
        public String deliveryWay;

    }

    // 请求二次定制信息到二次定制页面
    public class SecondCustomInfo {
        public String customStr; // 二次定制文字
        public List<String> imgTypeList; // 图片类型 1= 用户上传 2=获取缩略图 3=获取放大图
        public List<String> imgList; // 根据图片类型传参（1=urlKey 2=像素化放大倍数 3=拉伸宽高值）
    }


    /**
     * 赠送信息
     */
    @SerializedName("giftPackageOrderInfo")
    public GiftPackageOrderInfo giftPackageOrderInfo;
    /**
     * 赠送信息
     */
    public class GiftPackageOrderInfo{
        @SerializedName("customizationTip")
        public String customizationTip; // 礼品卡赠送提示语

        @SerializedName("huabeiTip")
        public String huabeiTip;

    }

    /**
     * 礼包金额展示相关
     */
    @SerializedName("giftPackagePriceInfo")
    public GiftPackagePriceInfo giftPackagePriceInfo;


    /**
     * 礼包金额展示相关
     */
    public class GiftPackagePriceInfo{
        /**
         * The total comes both as cents and as display text, and both are strings.
         */
        @SerializedName("allPriceCent")
        public String allPriceCent;
        @SerializedName("allPriceStr")
        public String allPriceStr;
    }


    /**
     * 礼包流量类型
     * 1：随机流量  2：20M 流量 3: 5M 流量
     */
    @SerializedName("bagSendType")
    public String bagSendType;
    @SerializedName("sendTip")
    public String sendTip;

    /**
     * 画图吧特有
     */
    public String giftHelpImageUrl;

    // 剩余卡密可送人最大数
    public String maxNum;

    /**
     * 剩余部分赠送信息
     */
    @SerializedName("remainderInfo")
    public RemainderInfo remainderInfo;

    /**
     * Also used as the remainderInfo field of GiftOrderConfirmAddPlusBean, so a change to its keys
     * affects both beans.
     */
    public class RemainderInfo{
        /**
         * 是否能够剩余部分赠送
         * {@link #isShowRemainder()}
         */
        @SerializedName("canRemainder")
        public String canRemainder;

        /**
         * 剩余部分金额展示文案
         * */
        @SerializedName("remainderStr")
        public String remainderStr;


        /**
         * 剩余部分金额(单位分)具体数值,
         * {@link #isShowRemainder()}
         */
        @SerializedName("remainderCent")
        public int remainderCent;

        /**
         * 是否达到最大剩余赠送量
         * {@link #isReachLimit()}
         */
        @SerializedName("isReachLimit")
        public String isReachLimit;

        /**
         * 赠送人数达到上限后文案提示
         */
        @SerializedName("reachLimitTip")
        public String reachLimitTip;

        /**
         *  是否达到最大赠送量
         * @return false 没有达到最大赠送量, true 达到最大赠送量
         */
        public boolean isReachLimit() {
            // Only the exact string "1" counts as reached; null, "0" or any other value returns
            // false.
            if ("1".equals(isReachLimit)) {
                return true;
            }
            return false;
        }

        public boolean isShowRemainder() {
            // All three conditions must hold: canRemainder is "1", remainderStr is non-null and
            // non-empty, and remainderCent is not zero. For example, "1", "5.00" and 500 returns
            // true, while the same values with remainderStr "" or with remainderCent 0 return
            // false.
            if ("1".equals(canRemainder) && !TextUtils.isEmpty(remainderStr) && remainderCent != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 礼包封面列表
     */
    @SerializedName("giftPackageCoverList")
    public List<GiftPackageCoverBean> giftPackageCoverList;

    @SerializedName("pictureInfo")
    public PictureInfo pictureInfo;

    /**
     * Unlike the other nested types here, PictureInfo is static, so it can be created without an
     * outer instance.
     */
    public static class PictureInfo {
            // 缩放比例
            @SerializedName("pictureReduceRatio")
            public String pictureReduceRatio;
    }


}

/*
 * Holds a gift package's detail page: one page of receivers, the package's status, timing, refund
 * amounts, cover and message, the goods, a bottom button title, the price split into total, used
 * and remaining, and a refund dialog block. isGiftHasNoReceive reads the status from
 * giftPackageInfo.
 */
package com.melrovel.fu.business.gift.bean;

import com.melrovel.fu.domain.refundlist.ManualRefundBean;

import java.util.List;

public class GiftPackageDetailBean {
    /**
     * Unlike in the list beans, the paging values here are strings, not ints.
     */
    public String pageIndex;
    public String pageCount;
    public List<GiftReceiverBean> receiverList;
    public GiftPackageInfo giftPackageInfo;
    public GoodsInfo goodsInfo;
    public BottomButtonInfo bottomButtonInfo;
    public GiftPackagePrice giftPackagePrice;
    public ManualRefundBean manualRefund; // 定制商品退款弹窗需要

    public class GiftPackageInfo {
        public String giftPackageId;
        public String giftPackageStatus; //3:待使用;4:部分使用;5:已使用
        public String packageStatusTitle;
        public String packageStatusDescribeText;
        /**
         * payCountDown and expireCountDown are strings here, unlike the long millisecond countdown
         * in GiftPackageBean.
         */
        public String payCountDown;
        public String orderTime;
        public String expireCountDown;
        public String refundPriceCent;
        public String refundPriceStr;
        public String orderId;
        public String receiverInfoTitle;
        public String giftType; //- 6：礼包赠送

        public String giftPackageCoverImgUrl; // 封面url
        public String giftPackageOkuruKotoba; // 赠送寄语
    }
    public class GoodsInfo {
        public String imageUrl;
        public String name;
        public String priceStr;
        public String priceCent;
        public String standards;
        public String suNum;
        public String customizationTip; //本地生活类自定义商品提示语
        public String skuId;
        public String customedId;
        public String shelfStatus;
        public String skuType; // 0:常规样式商品  1：自定义类商品

    }
    public class BottomButtonInfo {
        public String buttonTitle;
    }
    /**
     * Each amount comes as a Cent field and a Str field, and both are strings.
     */
    public class GiftPackagePrice {
        //总价格
        public String totalPriceCent;
        public String totalPriceStr;
        //已使用金额，包含已退款金额
        public String finalPriceCent;
        public String finalPriceStr;
        //剩余金额
        public String remainderPriceCent;
        public String remainderPriceStr;
    }

    public boolean isGiftHasNoReceive() { //待赠送
        if (giftPackageInfo != null) {
            // Only status "3" counts. "4", "5", any other value, or a null giftPackageInfo returns
            // false.
            return "3".equals(giftPackageInfo.giftPackageStatus);
        } else {
            return false;
        }
    }
}

/*
 * Holds the data for one gift's detail page: the sender, with the chosen cover and message; the
 * gift id, its status code and the title and text shown for it; the goods, including the fields
 * for custom and local-service items; a manual refund block; and a bottom button with a title and
 * a link.
 */
package com.melrovel.fu.business.gift.bean;

import com.melrovel.fu.domain.refundlist.ManualRefundBean;

import java.util.List;

public class GiftDetailBean {
    public PresenterInfo presenterInfo;
    public GiftInfo giftInfo;
    public GoodsInfo goodsInfo;
    public ManualRefundBean manualRefund; // 详情页退款
    public BottomButtonInfo bottomButtonInfo;

    //List  只有送礼明细列表接口才会有值
    public List<GiftReceiverBean> receiverList;


    /**
     * Unlike GiftBean.PresenterInfo, this version also carries the cover and the message.
     */
    public class PresenterInfo {
        public String presenterName;
        public String presenterImg;
        //封面+祝福语字段
        public String giftPackageCoverImgUrl; // 封面url
        public String giftPackageOkuruKotoba; // 赠送寄语
    }

    public class GiftInfo {
        public String giftId;
        public String giftStatus;
        public String giftStatusTitle;
        public String giftStatusDesText;
    }

    public class GoodsInfo {
        public String name;
        public String imageUrl;
        public String standards;
        public String suNum;
        public String skuType; // 0:常规样式商品  1：自定义类商品
        public String customizationTip; //本地生活类自定义商品提示语
        public String customedId;
        public String skuId; // 本地生活类跳转商品详情时，传给商品详情所用
    }

    public class BottomButtonInfo {
        public String buttonTitle;
        public String routerUrl;
    }
}

/*
 * Holds one entry of a gift list: who sent it, the action button, the gift's id, status and link,
 * and the goods given. Every part is a nested object of plain string fields.
 */
package com.melrovel.fu.business.gift.bean;

public class GiftBean {
    public PresenterInfo presenterInfo;
    public GiftBtn giftBtn;
    public GiftInfo giftInfo;
    public GoodsInfo goodsInfo;

    public class PresenterInfo {
        public String presenterImg;
        public String presenterName;
    }

    public class GiftBtn {
        public String promptText;
        public String name; // 按钮文案
    }

    public class GiftInfo {
        public String giftId;
        public String giftStatus;
        public String routerUrl; // 点击跳赠送状态页
    }

    public class GoodsInfo {
        public String name;
        public String imageUrl;
        public String standards;
        public String suNum;
    }
}

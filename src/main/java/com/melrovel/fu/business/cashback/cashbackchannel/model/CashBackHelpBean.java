package com.melrovel.fu.business.cashback.cashbackchannel.model;

import java.util.List;

/**
 * FileName: CashBackHelpBean
 * Description: 帮助页数据封装
 */

public class CashBackHelpBean {
    /**
     * cashBackCard:卡片区
     * {
     *  "status": "1", //1.领卡成功 2.领卡失败
     *  "leftTime":"",//领卡失败有值
     * }
     * "productArea": { //产品区
     *  "imageUrl": "123", //图片
     *  "title": null,
     *  "subTitle": "领卡法规付",
     *  "price": "中国", //标题价格
     *  "priceText":"爱尔兰是否",
     *  "cashBackValue":"",
     *  "headImageList":["","",""]
     *  },
     * "interactArea": { //交互区
     *  "headImageUrl": "",
     *  "nickName": "看看",
     *  "text":"废为对方各大"
     * },
     */
    public String cardStatus;
    /**
     * Status fields are strings, so compare them with equals against "0" or "1", not as numbers.
     */
    public String helpStatus;//0-进行中 1-已助力
    public String helpMoneyValue;
    public String helpResultStatus;//助力结果：""成功 1免单成功 0过期
    public String helpResultText;

    /**
     * These areas are plain fields with no defaults. Any area left unset stays null, so check each
     * one before reading its members.
     */
    public CardAreaBean cardArea;
    public ProductAreaBean productArea;
    public InteractAreaBean interactArea;

    public static class CardAreaBean{
        /**
         * An empty string is a valid card type of its own, so test for it separately from null.
         */
        public String cardType;//卡片类型 ""-显示还价卡 1-过期 2-生效中
        public static class PrivilegeBean{
            public String title;//卡片利益点
            public String value;
            public String subTitle;
            public String leftTime;
        }
        public static class CashBackCardBean{
            public String status;
            public String leftTime;
        }

        public PrivilegeBean privilege;
        public CashBackCardBean cashBackCard;
    }

    public static class ProductAreaBean{
        public String imageUrl;
        public String title;
        public String subTitle;
        public String price;
        public String priceText;//办专属
        public String cashBackValue;
        public List<String> headImageList;//头像列表
    }
    public static class InteractAreaBean{
        public String headImageUrl;//第一个好友头像
        public String nickName;//第一个好友昵称
        public String text;//安利语
    }
}

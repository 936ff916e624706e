/*
 * Wraps the single goods card attached when posting a moment; cardType decides whether cardId
 * holds a custom goods id or a sku id.
 */
package com.melrovel.fu.business.friends.bean;

public class PostMomentCardBean {

    public CardBean cardInfo; //卡片信息

    public static class CardBean {
        public String title; //标题
        public String cardId; //商品id，定制品：custom_coffee_id，标品：sku_id
        public String cardType; //商品类型，100：定制品，200：标品，300：名匠坊
        public String supplierInfo; //标品：标品介绍/咖啡名称/供货商名称 定制品 ：分类名称/标品介绍名称/供货商名称
        public String imgUrl; //封面图片
    }
}

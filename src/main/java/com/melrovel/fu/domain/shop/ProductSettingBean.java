/*
 * Holds a product's settings as four Strings: two prices, a preview image URL and a title. It is a
 * plain holder with no parsing or checking, so the prices stay text until a caller converts them.
 */
package com.melrovel.fu.domain.shop;

public class ProductSettingBean {

    /**
     * Stored as text, like goodsBasePrice, and not combined with it anywhere in this class.
     */
    private String goodsAddPrice;
    private String goodsBasePrice;
    private String goodsPreviewImageUrl;
    private String goodsTitle;

    /**
     * getter and setter
     */
    public String getGoodsAddPrice() {
        return goodsAddPrice;
    }

    public void setGoodsAddPrice(String goodsAddPrice) {
        this.goodsAddPrice = goodsAddPrice;
    }

    public String getGoodsBasePrice() {
        return goodsBasePrice;
    }

    public void setGoodsBasePrice(String goodsBasePrice) {
        this.goodsBasePrice = goodsBasePrice;
    }

    public String getGoodsPreviewImageUrl() {
        return goodsPreviewImageUrl;
    }

    public void setGoodsPreviewImageUrl(String goodsPreviewImageUrl) {
        this.goodsPreviewImageUrl = goodsPreviewImageUrl;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }
}

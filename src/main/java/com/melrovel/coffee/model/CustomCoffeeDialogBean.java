/*
 * Holds the ready-made values for a custom coffee dialog: title, content, header image, single and
 * total price text, the su id, share images, router URLs, the custom coffee id and a default cup
 * number. Every value is a plain string or a list set from outside; nothing is parsed or computed
 * here, so prices and the cup number stay preformatted text.
 */
package com.melrovel.coffee.model;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class CustomCoffeeDialogBean {
    private String titleStr;
    private String contentStr;
    private String headerImage;
    /**
     * The price fields hold display text, not amounts, so they cannot be used for arithmetic
     * without parsing.
     */
    private String singlePriceStr;
    private String totalPriceStr;
    private String suId;
    private List<ShareSourceSyntheticImgBean> shareInfoList;
    private String shopCarRouterUrl;
    /**
     * Unlike the other fields, this one is public and has no getter or setter, so it is read and
     * written directly.
     */
    public String coffeeRouterUrl;
    private String customCoffeeId;
    /**
     * Kept as a String and never converted to a number here.
     */
    private String customCoffeeDefaultCupNumber;

    public String getContentStr() {
        return contentStr;
    }

    public String getCustomCoffeeDefaultCupNumber() {
        return customCoffeeDefaultCupNumber;
    }

    public String getCustomCoffeeId() {
        return customCoffeeId;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public List<ShareSourceSyntheticImgBean> getShareInfoList() {
        return shareInfoList;
    }

    public String getShopCarRouterUrl() {
        return shopCarRouterUrl;
    }

    public String getSinglePriceStr() {
        return singlePriceStr;
    }

    public String getSuId() {
        return suId;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getTotalPriceStr() {
        return totalPriceStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setCustomCoffeeDefaultCupNumber(String customCoffeeDefaultCupNumber) {
        this.customCoffeeDefaultCupNumber = customCoffeeDefaultCupNumber;
    }

    public void setCustomCoffeeId(String customCoffeeId) {
        this.customCoffeeId = customCoffeeId;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setShareInfoList(List<ShareSourceSyntheticImgBean> shareInfoList) {
        this.shareInfoList = shareInfoList;
    }

    public void setShopCarRouterUrl(String shopCarRouterUrl) {
        this.shopCarRouterUrl = shopCarRouterUrl;
    }

    public void setSinglePriceStr(String singlePriceStr) {
        this.singlePriceStr = singlePriceStr;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }
}

/*
 * Holds the results shown after a design goes on sale: a preview image, two router URLs and share
 * image details. It is a plain holder with no logic or annotations. Each getter returns whatever
 * its setter last stored, and stays null until a setter runs.
 */
package com.melrovel.fu.domain.shop;

import com.melrovel.design.module.ShareImageInfo;

public class DesignSaleSuccessBean {

    private String goodsPreviewImageUrl;
    private String designShopRouterUrl;
    private String goodsDetailRouterUrl;

    /**
     * Kept as the design module's own ShareImageInfo type, not flattened into strings, so the
     * share details reach the caller unchanged.
     */
    private ShareImageInfo shareImageInfo;

    public String getDesignShopRouterUrl() {
        return designShopRouterUrl;
    }

    public String getGoodsDetailRouterUrl() {
        return goodsDetailRouterUrl;
    }

    public String getGoodsPreviewImageUrl() {
        return goodsPreviewImageUrl;
    }

    public ShareImageInfo getShareImageInfo() {
        return shareImageInfo;
    }

    public void setDesignShopRouterUrl(String designShopRouterUrl) {
        this.designShopRouterUrl = designShopRouterUrl;
    }

    public void setGoodsDetailRouterUrl(String goodsDetailRouterUrl) {
        this.goodsDetailRouterUrl = goodsDetailRouterUrl;
    }

    public void setGoodsPreviewImageUrl(String goodsPreviewImageUrl) {
        this.goodsPreviewImageUrl = goodsPreviewImageUrl;
    }

    public void setShareImageInfo(ShareImageInfo shareImageInfo) {
        this.shareImageInfo = shareImageInfo;
    }
}

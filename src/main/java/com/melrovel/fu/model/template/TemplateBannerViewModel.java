/*
 * Carries one banner's image and route, plus a banner type that decides whether a tap must pass
 * real-name verification first.
 */
package com.melrovel.fu.model.template;

import com.google.gson.annotations.SerializedName;

public class TemplateBannerViewModel {
    private String image;
    private String routerUrl;
    /**
     * 需要实名的商品跳转使用：
     *  0直接跳转需要详情商品，ContainSensitivity": 0，无敏感词；1需要先实名认证 ContainSensitivity":
     *   1，有敏感词，predictionValue为识别出来的敏感词；2需要先实名认证，ContainSensitivity": 1，
     *   有敏感词，predictionValue为识别出来的敏感词
     */
    @SerializedName("bannerType")
    public String bannerType;

    @SerializedName("bannerId")
    public String bannerId;

    /**
     * Sets only image and route; bannerType and bannerId stay null until set.
     */
    public TemplateBannerViewModel(String image, String routerUrl) {
        this.image = image;
        this.routerUrl = routerUrl;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImageUrl(String image) {
        this.image = image;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    /**
     * Returns true only for the strings "1" and "2". Null, "0" or any other value gives false.
     */
    public boolean isNeedVerify() {
        return "1".equals(bannerType) || "2".equals(bannerType);
    }

}

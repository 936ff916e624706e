/*
 * Plain holder that pairs an image with the router URL it links to, read and written through
 * getters and setters.
 */
package com.melrovel.design.mydesign.model;

public class BannerModel {
    private String image;
    private String routerUrl;

    public String getImage() {
        return image;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }
}

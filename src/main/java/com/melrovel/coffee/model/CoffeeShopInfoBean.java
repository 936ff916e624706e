/*
 * Plain holder for a shop's image URL and name, each private behind a getter and setter, with no
 * validation or defaults.
 */
package com.melrovel.coffee.model;

public class CoffeeShopInfoBean {
    private String shopImageUrl;
    private String shopName;

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopImageUrl(String shopImageUrl) {
        this.shopImageUrl = shopImageUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}

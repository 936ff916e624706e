/*
 * Serves as the header entry that DesignShopBean.recombine places before each category's product
 * rows.
 */
package com.melrovel.fu.domain.shop;

public class ProductTitleBean {
    private String title;
    private String salePoint;

    /**
     * recombine passes in the category name as the title and the category's sale point.
     */
    public ProductTitleBean(String title, String salePoint) {
        this.title = title;
        this.salePoint = salePoint;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public String getTitle() {
        return title;
    }

    public void setSalePoint(String salePoint) {
        this.salePoint = salePoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

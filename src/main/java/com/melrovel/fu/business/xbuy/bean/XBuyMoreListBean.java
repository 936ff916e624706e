/*
 * Holds an extra product list with a title; the getters never return null and give an empty list
 * or an empty string instead.
 */
package com.melrovel.fu.business.xbuy.bean;

import java.util.ArrayList;

public class XBuyMoreListBean {
    private ArrayList<XBuyListBean.XBuyListItemBean> productList;
    private String title;

    public ArrayList<XBuyListBean.XBuyListItemBean> getProductList() {
        // The fresh empty list is not stored, so adding to it leaves the bean unchanged.
        return productList == null ? new ArrayList<>() : productList;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setProductList(ArrayList<XBuyListBean.XBuyListItemBean> productList) {
        this.productList = productList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

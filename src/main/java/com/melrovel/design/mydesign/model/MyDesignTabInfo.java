/*
 * Tab info: a router URL, a manage-product flag kept as a string, and a list of id/title tabs.
 */
package com.melrovel.design.mydesign.model;

import java.util.List;

public class MyDesignTabInfo {
    public String routerUrl;
    public String showManageProduct;
    public List<TabListBean> tabList;
    public static class TabListBean {
        public String tabId;
        public String title;
    }
}

/*
 * Tab page data: a list of banners, plus a tab holder whose list gives each tab a title and an id.
 */
package com.melrovel.design.mydesign.model;

import java.util.List;

public class DesignProductChannelTabModel {


    public List<BannerModel> banners;
    public TabBean tab;
    public static class TabBean {
        public List<TabListBean> tabList;
        public static class TabListBean {

            public String title;
            public String tabId;
        }
    }
}

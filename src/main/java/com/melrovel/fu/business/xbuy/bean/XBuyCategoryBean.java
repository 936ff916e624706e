/*
 * Describes the category page: title, banner, an optional new-user guide, tabs that carry sort
 * codes and category entries, notice tips, bottom text, and order-list and rule links.
 */
package com.melrovel.fu.business.xbuy.bean;

import java.util.ArrayList;

public class XBuyCategoryBean {
    public String pageTitle;
    public String bannerImageUrl;
    //新用户引导图
    public NewUserGuide newUserGuide;
    public ArrayList<TabItem> tabList;
    public ArrayList<NoticeTip> noticeTipList;
    public String bottomTipsStr;
    public String orderListRouterUrl;
    public String ruleRouterUrl;
    public Rule rule;

    /**
     * A tab with its own category list and three sort codes, all kept as strings.
     */
    public static class TabItem {
        public String title;
        public String type;
        public String descCode;
        public String ascCode;
        public String defaultCode;
        public ArrayList<CategoryItem> categoryList;
    }
    public static class CategoryItem{
        public String code;
        public String title;
    }
    public static class NoticeTip{
        public String headImgUrl;
        public String noticeTipText;
    }

    /**
     * Image and tracking URL read by NewUserGuideDialog.
     */
    public static class NewUserGuide {
        public String newUserGuideImageUrl;
        public String expRouterUrl;
    }
}

/*
 * Plain data holder for a header. It carries display strings, the ids of the selected first- and
 * second-level categories, a list of share items and a two-level category tree.
 */
package com.melrovel.fu.business.valuerank.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：价值榜header 部分数据 bean
 */
public class ValueRankHeaderBean {

    public String bgImage;
    public String title;
    public String searchRouterUrl;
    /**
     * Kept as a String rather than a boolean, so any reader has to compare its text itself.
     */
    public String isShowRuleEntry;
    public String ruleStr;
    public String selectFirstCategoryId;
    public String selectSecondCategoryId;

    public List<LongImageValueRankBean> shareTypeInfoList;

    /**
     * Each first-level item owns its own second-level list through secondCategoryList.
     */
    public ArrayList<FirstCategoryItem> firstCategoryList;

    public static class FirstCategoryItem {
        public String title;
        public String categoryId;
        public ArrayList<SecondCategoryItem> secondCategoryList;
    }

    public static class SecondCategoryItem {
        public String title;
        public String categoryId;
    }
}

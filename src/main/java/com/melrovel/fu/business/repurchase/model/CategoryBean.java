/*
 * One category option of a sort tab, plus the constant for the hot type.
 */
package com.melrovel.fu.business.repurchase.model;

public class CategoryBean {
    public static final String CATEGORY_TYPE_HOT = "1";

    //    分类ID
    public String code;
    //    分类名称
    public String title;
    //    分类类型，目前只有1：热门分类
    public String type;
}

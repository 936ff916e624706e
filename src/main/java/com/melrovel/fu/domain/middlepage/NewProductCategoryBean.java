/*
 * Holds the category list for the new-product aggregate page, each entry having an id, a name and
 * a client-side position.
 */
package com.melrovel.fu.domain.middlepage;

import java.util.ArrayList;

/**
 * @description 五级页面：新品聚合页（点击顶部按钮后进入） model类
 */
public class NewProductCategoryBean {

    public ArrayList<CategoryItem> categoryList;

    public static class CategoryItem {
        public String categoryId;
        public String categoryName;
        public int localPosition; // 自定义的属性放入orderCategory使用,categoryList中无该属性返回
    }

}

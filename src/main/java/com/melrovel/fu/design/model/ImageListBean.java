package com.melrovel.fu.design.model;

import java.util.List;

/**
 * Categories of the image library for one product; each category's images are loaded page by page
 * by CategoryFragment.
 */
public class ImageListBean {
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public static class CategoryListBean {
        private String categoryID;
        private String categoryName;

        public String getCategoryID() {
            return categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}

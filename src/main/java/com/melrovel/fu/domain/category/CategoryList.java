/*
 * Holds a top-level list of CategoryListBean entries plus an update id, exposed as public fields
 * and getters.
 */
package com.melrovel.fu.domain.category;

import java.util.List;

public class CategoryList {
    public List<CategoryListBean> categoryList;
    public String updateID;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public String getUpdateID() {
        return updateID;
    }
}

/*
 * Holds one category node with its id, name and type, exposes id and name through CategoryBean,
 * and keeps its child nodes as a nested list of the same type.
 */
package com.melrovel.design.fragment.category.view;

import com.melrovel.design.domain.category.CategoryBean;

import java.util.List;

public class CategoryListBean implements CategoryBean{
    public String categoryType;
    public String categoryName;
    public String categoryId;
    public List<CategoryListBean> subCategoryList;

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryListBean> getCategoryList() {
        return subCategoryList;
    }

}

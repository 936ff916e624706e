/*
 * Describes one category node that nests further nodes through subCategoryList, forming a tree;
 * getCategoryList returns those children, and the id and name accessors implement CategoryBean.
 */
package com.melrovel.fu.domain.category;

import java.util.List;

public class CategoryListBean implements CategoryBean {
    public String categoryId;//分类id
    public String categoryName;//分类名称
    public String categoryType;//分类类型 0.2 级分类 1 品牌 2 功效 3 厂家 4 全部商品
    public String hasTogetherGroup;//是否存在一起购团数据 1-存在 0-不存在
    public List<CategoryListBean> subCategoryList;

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    public List<CategoryListBean> getCategoryList() {
        return subCategoryList;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }
}

/*
 * Gson-mapped category data: a list of named categories plus two update markers, with a lookup of
 * one category's position.
 */
package com.melrovel.design.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryBean {

    @SerializedName("categoryList")
    public List<CategoryList> categoryList;
    @SerializedName("dataUpdate")
    public String dataUpdate;
    @SerializedName("updateID")
    public String updateID;

    public static class CategoryList implements Serializable {
        @SerializedName("categoryName")
        public String categoryName;
    }

    /**
     * Returns 0 when the list is null; otherwise it uses indexOf. CategoryList does not override
     * equals, so only the same instance matches, and any other object gives -1.
     */
    public int getCategoryIndex(CategoryList category){
        if(categoryList == null){
            return 0;
        }
        return categoryList.indexOf(category);
    }
}

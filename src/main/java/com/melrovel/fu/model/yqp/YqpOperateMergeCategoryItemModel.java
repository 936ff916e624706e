/*
 * One category of the merge response: title, banner URL, category type and its
 * YqpOperateMergeProductItemViewTypeModel list, filled by Gson from the annotated keys or through
 * the setters. Being Serializable, it serializes its whole product list, and each product writes
 * its JSON labels itself. YqpOperateMergeTabClickEvent carries one of these.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YqpOperateMergeCategoryItemModel implements Serializable{
    @SerializedName("categoryTitle")
    private String categoryTitle;

    @SerializedName("bannerUrl")
    private String bannerUrl;

    @SerializedName("categoryType")
    private String categoryType;

    @SerializedName("productList")
    private List<YqpOperateMergeProductItemViewTypeModel> productList;


    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * category.
     */
    public List<YqpOperateMergeProductItemViewTypeModel> getProductList() {
        return productList;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setProductList(List<YqpOperateMergeProductItemViewTypeModel> productList) {
        this.productList = productList;
    }

    /**
     * Includes productList, so printing a category also prints every product's own toString.
     */
    @Override
    public String toString() {
        return "YqpOperateMergeCategoryItemModel{" +
                "categoryTitle='" + categoryTitle + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", productList=" + productList +
                '}';
    }
}

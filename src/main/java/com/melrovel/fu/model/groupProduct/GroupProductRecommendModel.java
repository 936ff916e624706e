/*
 * Holds the overTips text and a recommended ProductItem list, both read by Gson from same-named
 * JSON keys.
 */
package com.melrovel.fu.model.groupProduct;

import com.melrovel.fu.domain.category.ProductItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupProductRecommendModel {

    @SerializedName("overTips")
    public String overTips;//评论区，现在开团，即可闪抢XXX
    @SerializedName("recommendProductList")
    public List<ProductItem> recommendProductList;


}

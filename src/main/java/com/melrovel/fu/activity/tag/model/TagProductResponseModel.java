/*
 * Holds one page of the tag product reply, parsed by Gson from the "pageIndex", "pageSize",
 * "pageCount" and "productList" keys. The paging numbers arrive as strings. The activity reads
 * only pageCount, which it parses to an int, and the product list, which it appends to the
 * adapter.
 */
package com.melrovel.fu.activity.tag.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagProductResponseModel implements Serializable {

    @SerializedName("pageIndex")
    private String pageIndex;

    @SerializedName("pageSize")
    private String pageSize;

    @SerializedName("pageCount")
    private String pageCount;


    /**
     * Null when the key is absent; appendItems then adds nothing.
     */
    @SerializedName("productList")
    private List<TagProductItemViewTypeModel> productList;

    public TagProductResponseModel() {
    }

    public String getPageCount() {
        return pageCount;
    }

    public List<TagProductItemViewTypeModel> getProductList() {
        return productList;
    }

    public void setProductList(List<TagProductItemViewTypeModel> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "TagProductResponseModel{" +
                "pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", productList=" + productList +
                '}';
    }
}

/*
 * Serializable Gson-mapped page of YqpOperateProductItemViewTypeModel items, with paging values, a
 * list title and a privilege time and amount kept as strings. Only getCommonPrivilegeTime converts
 * a value; the other accessors return the stored fields.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YqpOperateProductResponseModel implements Serializable{
    @SerializedName("pageIndex")
    private String pageIndex;
    @SerializedName("pageSize")
    private String pageSize;
    @SerializedName("pageCount")
    private String pageCount;

    @SerializedName("listTitle")
    private String listTitle;

    @SerializedName("commonPrivilegeTime")
    private String commonPrivilegeTime;

    @SerializedName("commonPrivilegeAmount")
    private String commonPrivilegeAmount;

    @SerializedName("productList")
    private List<YqpOperateProductItemViewTypeModel> productList;


    public String getCommonPrivilegeAmount() {
        return commonPrivilegeAmount;
    }

    /**
     * Multiplies the parsed value by 1000, so "90" yields 90000, unlike
     * YqpOperateMergeResponseModel.getCountDownTime, which returns the number unscaled. A null,
     * empty, non-numeric or out-of-range string throws NumberFormatException, which is caught,
     * leaving 0.
     */
    public long getCommonPrivilegeTime() {
        long startTime = 0;
        try {
            startTime = Long.parseLong(commonPrivilegeTime) * 1000;
        } catch (NumberFormatException e) {
        }
        return startTime;
    }

    public String getListTitle() {
        return listTitle;
    }

    public String getPageCount() {
        return pageCount;
    }

    public List<YqpOperateProductItemViewTypeModel> getProductList() {
        return productList;
    }

    /**
     * Only productList has a setter; the paging, title and privilege fields are set only by
     * deserialization.
     */
    public void setProductList(List<YqpOperateProductItemViewTypeModel> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "YqpOperateProductResponseModel{" +
                "pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", listTitle='" + listTitle + '\'' +
                ", commonPrivilegeTime='" + commonPrivilegeTime + '\'' +
                ", commonPrivilegeAmount='" + commonPrivilegeAmount + '\'' +
                ", productList=" + productList +
                '}';
    }
}

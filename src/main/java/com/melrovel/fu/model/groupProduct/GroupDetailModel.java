/*
 * Gson fills this group detail from the JSON key in each @SerializedName: product image, name and
 * price, share data, group status, a remaining-time string, member, notice and recommendation
 * lists, a router URL and a share flag.
 */
package com.melrovel.fu.model.groupProduct;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.pay.CustomerListBean;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupDetailModel {

    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("productName")
    public String productName;
    @SerializedName("price")
    public String price;
    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;
    @SerializedName("groupStatus")
    public String groupStatus;// 1开团中，2拼团完成
    @SerializedName("endTime")
    public String endTime;//"0d13h23m13s"
    /**
     * This is parsed as an int here, unlike the String groupNumber in GroupProductModel, and a
     * missing key leaves it at 0.
     */
    @SerializedName("groupNumber")
    public int groupNumber;
    @SerializedName("overPerson")
    public String overPerson;
    @SerializedName("notice")
    public List<PolicyItemModel> notice;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("customerList")
    public List<CustomerListBean> customerList;
    @SerializedName("recommendProductList")
    public List<ProductItem> recommendProductList;
    @SerializedName("shareable")
    public String shareable; //1可以 2不可以


}

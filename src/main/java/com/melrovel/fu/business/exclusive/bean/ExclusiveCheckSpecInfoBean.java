/*
 * Response to a spec check. It inherits the cart fields of ExclusiveShopCartRespBean and adds a
 * status, a toast, alert texts and a SpecInfo. Gson fills SpecInfo from the JSON keys named in
 * each SerializedName, and suMap maps string keys to SuItemModel entries.
 */
package com.melrovel.fu.business.exclusive.bean;

import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ExclusiveCheckSpecInfoBean extends ExclusiveShopCartRespBean {
    public String status;
    public SpecInfo specInfo;
    public String toast;
    public String oldCustomerAlertTitle;
    public String oldCustomerAlertBtnTitle;

    public class SpecInfo {
        @SerializedName("stockStyle")
        public String stockStyle;
        @SerializedName("specList")
        public List<SpecModel> specList;
        @SerializedName("suMap")
        public HashMap<String, SuItemModel> suMap;
        @SerializedName("suData")
        public GoodsDetailModel.SuData suData;
        @SerializedName("modelType")
        public String modelType;
    }
}

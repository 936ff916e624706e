/*
 * Holds the sale status and spec data that redemption goods items get through inheritance;
 * subclasses add the goods fields. specInfo groups the spec list, a map of su items keyed by
 * string, the su data, a stock style and a model type.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class RedemptionBuyListGoodsStatusBean {
    /**
     * Only two status codes are named, "0" and "4"; any other code stays a raw string.
     */
    public static final String SALESTATUS_NORMAL = "0";
    public static final String SALESTATUS_NOSTORE_PART = "4";

    @SerializedName("saleStatus")
    public String saleStatus;
    @SerializedName("saleStatusDesc")
    public String saleStatusDesc;
    @SerializedName("toast")
    public String toast;
    /**
     * specInfo has no annotation, so it maps by its field name.
     */
    public SpecInfo specInfo;

    public class SpecInfo {
        @SerializedName("specList")
        public List<SpecModel> specList;
        /**
         * Declared as a HashMap, so Gson builds a HashMap for this JSON object.
         */
        @SerializedName("suMap")
        public HashMap<String, SuItemModel> suMap;
        @SerializedName("suData")
        public GoodsDetailModel.SuData suData;
        // 库存样式
        @SerializedName("stockStyle")
        public String stockStyle;
        /**
         * 1：普通商品（基础款）
         * 2：普通商品（定制款）
         * 3：服饰（针对尺码描述和对比弹框）
         */
        @SerializedName("modelType")
        public String modelType;
    }
}

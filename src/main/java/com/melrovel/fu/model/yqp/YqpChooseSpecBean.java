/*
 * Gson-mapped data for choosing a product spec: images, the spec list, shelf status, a map of
 * SuItemModel entries keyed by string, a product summary and several flags. Every field is public
 * and is filled from the JSON key named in its @SerializedName. A key missing from the response
 * leaves its field null, and flags such as shelfStatus, stockStyle and isSupportYqp stay strings,
 * so callers compare text.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class YqpChooseSpecBean {

    @SerializedName("imgList")
    public List<String> imgList;

    @SerializedName("specList")
    public List<SpecModel> specList;

    @SerializedName("shelfStatus")
    public String shelfStatus;

    @SerializedName("suData")
    public GoodsDetailModel.SuData suData;

    @SerializedName("suMap")
    public HashMap<String, SuItemModel> suMap;

    @SerializedName("product")
    public ProductBean product;

    @SerializedName("stockStyle")
    public String stockStyle;

    @SerializedName("isSupportYqp")
    public String isSupportYqp;

    @SerializedName("rulesRouterUrl")
    public String rulesRouterUrl;

    @SerializedName("modelType")
    public String modelType;

    @SerializedName("groupBuyActive")
    public String groupBuyActive;

    /**
     * Nested product summary; yqpNum and yqpMaxNum are kept as strings, so any numeric use needs
     * parsing first.
     */
    public static class ProductBean {
        @SerializedName("title")
        public String title;
        @SerializedName("manufacturer")
        public String manufacturer;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("salePoint")
        public String salePoint;
        @SerializedName("yqpNum")
        public String yqpNum;
        @SerializedName("yqpMaxNum")
        public String yqpMaxNum;
    }
}

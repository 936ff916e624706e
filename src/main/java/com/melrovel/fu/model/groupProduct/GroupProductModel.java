/*
 * Gson maps a group-buy product page response onto these public fields using the key in each
 * @SerializedName, and decodes nested payloads into the listed model classes. Item data arrives as
 * suData, which names one suID and one specKey, alongside specList and suMap, which holds
 * SuItemModel entries by string key. Nothing here validates or links these parts; consumers read
 * the fields directly.
 */
package com.melrovel.fu.model.groupProduct;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.model.goodsDetail.GoodsDescModel;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TipsModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class GroupProductModel {

    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;
    @SerializedName("commentInfo")
    public SimpleCommentInfo commentInfo;
    @SerializedName("goodsDetail")
    public GoodsDescModel goodsDetail;
    @SerializedName("goodsDetailUrl")
    public String goodsDetailUrl;
    @SerializedName("policy")
    public List<PolicyItemModel> policy;
    @SerializedName("tips")
    public TipsModel tips;
    @SerializedName("supplierTel")
    public String supplierTel;
    @SerializedName("suID")
    public String suID;
    @SerializedName("supplierID")
    public String supplierID;
    @SerializedName("moreProduct")
    public List<RecommendGoodsModel> moreProduct;
    @SerializedName("modelType")
    public String modelType;
    @SerializedName("address")
    public DeliveryAddressBean address;
    @SerializedName("live800Info")
    public Live800Info live800Info;
    @SerializedName("onSellGoodsInfo")
    public OnSellGoodsInfo onSellGoodsInfo;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("shortGoodsName")
    public String shortGoodsName;
    @SerializedName("salePoint")
    public String salePoint;
    @SerializedName("groupBuyActive")
    public String groupBuyActive;
    @SerializedName("groupActivityId")
    public String groupActivityId;
    @SerializedName("imgList")
    public List<String> imgList;
    /**
     * This is decoded into the nested SuData type, which carries one suID and one specKey.
     */
    @SerializedName("suData")
    public SuData suData;
    @SerializedName("specList")
    public List<SpecModel> specList;
    /**
     * Because it is declared as a concrete HashMap, the decoded JSON object becomes a HashMap and
     * its key order is not kept.
     */
    @SerializedName("suMap")
    public HashMap<String, SuItemModel> suMap;
    @SerializedName("manufacturerLabel")
    public List<ManufacturerLabel> manufacturerLabel;
    @SerializedName("renderRotation")
    public String renderRotation;
    /**
     * Because it is an int, a response without canBuyNumber leaves it at 0.
     */
    @SerializedName("canBuyNumber")
    public int canBuyNumber;
    @SerializedName("stockStyle")
    public String stockStyle;// 1 默认样式 2 耗尽后x件产品有货
    @SerializedName("shelfStatus")
    public String shelfStatus;// 1 在售 2 已下架 3 无货
    /**
     * This is a String here, while GroupDetailModel declares its groupNumber as an int.
     */
    @SerializedName("groupNumber")
    public String groupNumber;// 成团人数  拼团中则为1

    @SerializedName("sizeDetailUrl")
    public String sizeDetailUrl;

    /**
     * It is a static nested class, so it can be created without an enclosing GroupProductModel.
     */
    public static class SuData {
        @SerializedName("suID")
        public String suID;
        @SerializedName("specKey")
        public String specKey;
    }
}

/*
 * Groups options under one spec type and name; detailList holds the SpecDetailInfo options, and
 * isGlassLens marks lens data.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecModel {
    @SerializedName("specType")
    public String specType;

    @SerializedName("specTypeName")
    public String specTypeName;//规格名称

    @SerializedName("detailList")
    public List<SpecDetailInfo> detailList;//规格明细列表

    @SerializedName("isGlassLens")
    public String isGlassLens;//是否为眼镜镜片数据：对左右眼分别操作 1是0否
}

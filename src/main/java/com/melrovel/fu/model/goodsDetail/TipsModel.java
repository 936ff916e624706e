package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 商品说明，提示等文案
 *
 */
public class TipsModel {
    @SerializedName("tipsContent")
    public String tipsContent;//周期描述

    /**
     * A short label. tipsContent holds the longer cycle text.
     */
    @SerializedName("tipsTitle")
    public String tipsTitle;//"现货直发", "预售周期2-3天" 标签
}

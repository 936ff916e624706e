/*
 * Result read after a successful draw; Gson's @SerializedName binds each field to a key equal to
 * its name, so renaming a Java field keeps the JSON mapping.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.domain.LotteryShareBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLotterySuccessResult {
    @SerializedName("image")
    public String image;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("lotteryName")
    public String lotteryName;

    /**
     * 抽奖记录的路由
     */
    @SerializedName("lotteryRecordRouterUrl")
    public String lotteryRecordRouterUrl;

    /**
     * 分享信息列表
     */
    @SerializedName("shareInfoList")
    public List<LotteryShareBean> shareInfoList;
}

/*
 * Holds a deduction status and toast. Gson also accepts "deductionStatus" for status and
 * "toastMessage" or "toastMsg" for toast, storing each in the same field.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

/**
 * 秒购详情页用
 * 秒购抵扣是否可以使用  1-可以，2-已全部使用 3-活动已结束
 */
public class XBuyStatusBean {


    /**
     * status : 1
     * toast : 秒购抵扣额度已可全部使用
     */

    @SerializedName(alternate = "deductionStatus", value = "status")
    public String status;
    @SerializedName(alternate = {"toastMessage", "toastMsg"}, value = "toast")
    public String toast;
    public String routerUrl;
}

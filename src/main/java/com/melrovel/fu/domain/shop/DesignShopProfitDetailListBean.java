/*
 * Holds one page of profit records, filled by Gson, plus a summary block with the total profit and
 * a tax policy link. Every amount, status and time is a String, kept as sent.
 */
package com.melrovel.fu.domain.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignShopProfitDetailListBean {

    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("profitData")
    public ProfitData profitData;
    /**
     * The Java field is named profitList, but it is read from the "profitsList" key.
     */
    @SerializedName("profitsList")
    public List<Profit> profitList;

    public static class ProfitData {

        @SerializedName("profits")
        public String profits;
        @SerializedName("taxPolicyUrl")
        public String taxPolicyUrl;
    }

    /**
     * One profit record: the period it covers, its status and time, and the profit and tax
     * amounts.
     */
    public static class Profit {

        @SerializedName("period")
        public String period;
        @SerializedName("status")
        public String status;
        @SerializedName("time")
        public String time;
        @SerializedName("profit")
        public String profit;
        @SerializedName("tax")
        public String tax;
    }
}

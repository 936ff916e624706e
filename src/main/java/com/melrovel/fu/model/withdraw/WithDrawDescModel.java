/*
 * Gson-mapped page of withdrawal records: paging counters, a list of WithdrawItemModel entries and
 * an Income summary whose amounts stay as server-formatted strings.
 */
package com.melrovel.fu.model.withdraw;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithDrawDescModel {

    /**
     * The paging counters are ints, so any key missing from the JSON leaves its counter at 0.
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize ;

    @SerializedName("pageCount")
    public int pageCount ;

    @SerializedName("list")
    public List<WithdrawItemModel> list ;

    @SerializedName("income")
    public Income income ;


    public static class Income{

        @SerializedName("waintingWithdraw")
        public String waintingWithdraw ;

        @SerializedName("monthlyBeforeTax")
        public String monthlyBeforeTax ;

        @SerializedName("hasWithdrawn")
        public String hasWithdrawn ;

    }

}

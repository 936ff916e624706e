/*
 * One Gson-mapped withdrawal record; time, type and income all arrive as strings and are not
 * parsed here.
 */
package com.melrovel.fu.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawItemModel {

    @SerializedName("time")
    public String time ;

    @SerializedName("type")
    public String type ;

    @SerializedName("income")
    public String income ;
}

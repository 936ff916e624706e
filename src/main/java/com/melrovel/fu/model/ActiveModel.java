/*
 * Gson-mapped holder whose public strings come from the JSON keys named in each SerializedName,
 * supportCount included.
 */
package com.melrovel.fu.model;

import com.google.gson.annotations.SerializedName;

public class ActiveModel {
    @SerializedName("button")
    public  String button;
    @SerializedName("describe")
    public  String describe;
    @SerializedName("imageUrl")
    public  String imageUrl;
    @SerializedName("rowOne")
    public  String rowOne;
    /**
     * The JSON key is spelled exactly "rowTow".
     */
    @SerializedName("rowTow")
    public  String rowTow;
    @SerializedName("supportCount")
    public  String supportCount;
    @SerializedName("title")
    public  String title;
}

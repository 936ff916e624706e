/*
 * Gson target holding two URL strings and a list of date entries. Each entry, in the nested
 * CategoryInfo class, keeps a raw date value next to its display string.
 */
package com.melrovel.design.module.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankTypeInfoModel {

    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("appDesignCategoryMiddlePageUrl")
    public String appDesignCategoryMiddlePageUrl;
    @SerializedName("dateList")
    public List<CategoryInfo> dateList;

    public static class CategoryInfo {

        @SerializedName("date")
        public String date;
        @SerializedName("dateStr")
        public String dateStr;

    }
}

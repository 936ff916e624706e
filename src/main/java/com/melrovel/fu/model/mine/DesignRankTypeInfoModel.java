/*
 * Holds a page link, a video link and a list of entries, each with dateStr and date strings, all
 * mapped by Gson.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignRankTypeInfoModel {

    @SerializedName("appDesignCategoryMiddlePageUrl")
    public String appDesignCategoryMiddlePageUrl;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("dateList")
    public List<CategoryInfo> dateList;

    public static class CategoryInfo {

        @SerializedName("dateStr")
        public String dateStr;
        @SerializedName("date")
        public String date;
    }


}

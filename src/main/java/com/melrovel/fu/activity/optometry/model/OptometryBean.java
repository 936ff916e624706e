/*
 * Parses a measurement record plus its list of past records; each item is itself a MeasureBean
 * carrying an ID, title and creation time, so its glasses format the same way.
 */
package com.melrovel.fu.activity.optometry.model;

import com.networkbench.com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptometryBean extends MeasureBean {
    @SerializedName("optometryList")
    public List<OptometryItemBean> optometryList;

    public static class OptometryItemBean extends MeasureBean {
        @SerializedName("optometryID")
        public String optometryID;
        @SerializedName("title")
        public String title;
        @SerializedName("creatTime")
        public String creatTime;
    }
}

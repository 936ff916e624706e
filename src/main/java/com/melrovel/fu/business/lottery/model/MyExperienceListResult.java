package com.melrovel.fu.business.lottery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's experience entries plus a link to the rules.
 */
public class MyExperienceListResult {
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("ruleRouterUrl")
    public String ruleRouterUrl;
    @SerializedName("list")
    public List<ExperienceInfo> list;
}

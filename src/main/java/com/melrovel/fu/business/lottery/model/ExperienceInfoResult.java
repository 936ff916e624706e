/*
 * Pairs a rule text with a list of ExperienceInfo entries, each field bound to the JSON key of the
 * same name.
 */
package com.melrovel.fu.business.lottery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperienceInfoResult {
    @SerializedName("ruleText")
    public String ruleText;
    @SerializedName("list")
    public List<ExperienceInfo> list;
}

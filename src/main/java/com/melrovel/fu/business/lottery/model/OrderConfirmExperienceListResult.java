/*
 * Holds rule text and two ExperienceInfo lists, read from the optimalExperienceList and
 * experienceList JSON keys.
 */
package com.melrovel.fu.business.lottery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderConfirmExperienceListResult {
    @SerializedName("ruleText")
    public String ruleText;
    @SerializedName("optimalExperienceList")
    public List<ExperienceInfo> optimalExperienceList;
    @SerializedName("experienceList")
    public List<ExperienceInfo> experienceList;
}

/*
 * Describes whether experience entries can be used on order confirmation, why not, which entries
 * exist, and the deduction in cents as text; getExperiencePriceCent turns that text into an int.
 */
package com.melrovel.fu.business.lottery.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperienceOrderConfirmInfoBean {
    /*可用状态*/
    @SerializedName("isCanUse")
    public String isCanUse;
    /*可用状态文字*/
    @SerializedName("experienceStr")
    public String experienceStr;
    /*不可用原因*/
    @SerializedName("cannotUseReason")
    public String cannotUseReason;
    /*体验金列表*/
    @SerializedName("experienceList")
    public List<ExperienceInfo> experienceList;
    /*体验金抵扣金额（分）*/
    @SerializedName("experienceCent")
    public String experienceCent;

    /**
     * Parses the same way as ExperienceInfo.getPriceCent: "800" gives 800, while null, "", "8.00"
     * or out-of-range text gives 0, so a zero deduction cannot be told apart from unparseable
     * text.
     */
    public int getExperiencePriceCent() {
        if (TextUtils.isEmpty(experienceCent)) {
            return 0;
        }
        try {
            return Integer.parseInt(experienceCent);
        } catch (Throwable throwable) {
            return 0;
        }
    }
}

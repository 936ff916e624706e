/*
 * Carries one experience entry read from JSON, with prices both as display strings and as cent
 * amounts kept as text. getPriceCent turns priceCent into an int so callers can compute with it.
 */
package com.melrovel.fu.business.lottery.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ExperienceInfo {
    @SerializedName("status")
    public String status;
    @SerializedName("ticketId")
    public String ticketId;
    @SerializedName("priceStr")
    public String priceStr;
    @SerializedName("priceCent")
    public String priceCent;
    @SerializedName("supplierId")
    public String supplierId;
    @SerializedName("useRangeText")
    public String useRangeText;
    @SerializedName("useTimeText")
    public String useTimeText;
    @SerializedName("conditionPriceCent")
    public String conditionPriceCent;
    @SerializedName("conditionPriceStr")
    public String conditionPriceStr;
    @SerializedName("useRouterUrl")
    public String useRouterUrl;

    /**
     * Returns 0 for null or empty text and for anything Integer.parseInt rejects. For example,
     * "1500" gives 1500, while "12.5" or "3000000000" (above the int range) gives 0.
     */
    public int getPriceCent() {
        if (TextUtils.isEmpty(priceCent)) {
            return 0;
        }
        try {
            return Integer.parseInt(priceCent);
        } catch (Throwable e) {
            return 0;
        }
    }
}

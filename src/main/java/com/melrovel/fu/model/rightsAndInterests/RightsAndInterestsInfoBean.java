/*
 * Holds a rights-and-interests price record that Gson fills from JSON keys, with cent and display
 * amounts kept as strings. The accessor methods parse those strings on each call and return 0
 * instead of throwing when a value is missing or does not parse.
 */
package com.melrovel.fu.model.rightsAndInterests;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RightsAndInterestsInfoBean {

    @SerializedName("rightsAndInterestsPriceCent")
    public String rightsAndInterestsPriceCent;

    @SerializedName("rightsAndInterestsPriceStr")
    public String rightsAndInterestsPriceStr;
    @SerializedName("notUsePriceCent")
    public String notUsePriceCent;
    @SerializedName("notUsePriceStr")
    public String notUsePriceStr;
    @SerializedName("rightsAndInterestsId")
    public String rightsAndInterestsId;

    /**
     * Parses the display price as a double, so "9.90" gives 9.9. A null or non-numeric string
     * throws inside the try, the stack trace is printed, and 0.0 is returned.
     */
    public double doubleRightsAndInterestsPriceStr() {
       double rightsAndInterestsPriceStrLong=0;
        try {
            rightsAndInterestsPriceStrLong = Double.parseDouble(rightsAndInterestsPriceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rightsAndInterestsPriceStrLong;
    }


    /**
     * An empty or null string returns 0 before parsing. Text that parseInt rejects, such as "12.5"
     * or a value past Integer.MAX_VALUE, also falls through to 0, silently.
     */
    public int getNotUsePriceCent() {
        if (TextUtils.isEmpty(notUsePriceCent)) {
            return 0;
        }
        try {
            return Integer.parseInt(notUsePriceCent);
        } catch (Throwable e) {}

        return 0;
    }

    /**
     * Uses the same fallback rules as getNotUsePriceCent, applied to the rights-and-interests cent
     * price.
     */
    public int getRightsAndInterestsPriceCent() {
        if (TextUtils.isEmpty(rightsAndInterestsPriceCent)) {
            return 0;
        }
        try {
            return Integer.parseInt(rightsAndInterestsPriceCent);
        } catch (Throwable e) {}

        return 0;
    }
}

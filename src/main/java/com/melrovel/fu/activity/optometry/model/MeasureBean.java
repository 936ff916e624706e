/*
 * Holds one eye-measurement record parsed by Gson from the JSON keys named in the annotations,
 * with every number kept as a string, and turns those strings into display text. Each Glass getter
 * passes its string through formatString and BYStringUtils.getFormatNumberString. An empty or null
 * value shows as "-", except in getResult, which returns null. Home getters add a degree sign, the
 * list getters for degree and astigmatism also add a bracketed value, and the list axis getter
 * matches the home one.
 */
package com.melrovel.fu.activity.optometry.model;

import android.text.TextUtils;

import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.helper.BYStringHelper;
import com.networkbench.com.google.gson.annotations.SerializedName;

public class MeasureBean {
    public String type;
    @SerializedName("pupilDistance")
    public String pupilDistance;
    @SerializedName("leftGlass")
    public Glass leftGlass;
    @SerializedName("rightGlass")
    public Glass rightGlass;

    public static class Glass {
        @SerializedName("axtigmia")
        public String axtigmia;
        @SerializedName("axisal")
        public String axisal;
        @SerializedName("degree")
        public String degree;

        /**
         * Drops the sign, so "-250" and "250" both format the number 250; empty input gives null,
         * not "-".
         */
        public String getResult(String value) {
            return TextUtils.isEmpty(value) ? null : BYStringUtils.getFormatNumberString(Math.abs(formatString(value)));
        }

        public String getHomeDegree() {
            return TextUtils.isEmpty(degree) ? "-" : (BYStringUtils.getFormatNumberString(formatString(degree)) + "°");
        }

        public String getHomeAxtigmia() {
            return TextUtils.isEmpty(axtigmia) ? "-" : (BYStringUtils.getFormatNumberString(formatString(axtigmia)) + "°");
        }

        public String getHomeAxisal() {
            return TextUtils.isEmpty(axisal) ? "-" : (BYStringUtils.getFormatNumberString(formatString(axisal)) + "°");
        }

        public String getListDegree() {
            return getFormatNumberForList(degree, true);
        }

        public String getListAxtigmia() {
            return getFormatNumberForList(axtigmia, false);
        }

        public String getListAxisal() {
            return getFormatNumberHome(axisal);
        }
    }

    public static final String DEFAULT_VALUE = "-";

    /**
     * A string that Float.valueOf rejects with NumberFormatException becomes 0, so "abc" is shown
     * as the formatted 0 rather than "-".
     */
    public static float formatString(String numStr) {
        float result = 0f;
        try {
            result = Float.valueOf(numStr);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    private static String getFormatNumberHome(String str) {
        return TextUtils.isEmpty(str) ? DEFAULT_VALUE : (BYStringUtils.getFormatNumberString(formatString(str)) + "°");
    }

    private static String getFormatNumberForList(String str, boolean type) {
        String result;
        if (TextUtils.isEmpty(str)) {
            result = DEFAULT_VALUE;
        } else {
            float s = formatString(str);
            // The bracketed value is the negated number over 100. For example, "-250" puts
            // BYStringHelper.getFormatPriceString(2.5) in the brackets.
            result = BYStringUtils.getFormatNumberString(s) + "°（" + BYStringHelper.getFormatPriceString(-s / 100) + ")";
        }
        return result;
    }


    /**
     * Appends "mm" to the raw string without parsing it, so "62" becomes "62mm" and "62.0" stays
     * "62.0mm".
     */
    public String getPupilDistance() {
        return TextUtils.isEmpty(pupilDistance) ? DEFAULT_VALUE : (pupilDistance + "mm");
    }
}

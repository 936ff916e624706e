/*
 * Gson-mapped holder of glasses options, each filled from the JSON key named in its annotation. It
 * carries left and right sph, cyl and axis values, halitus and sign fields with prices, durations
 * and texts, plus pd_myopia, is_carve, glass_type and a prompt message.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import com.google.gson.annotations.SerializedName;

public class GoodsDetailGlassExtendInfo {

    @SerializedName("sph_left")
    public float sph_left;

    @SerializedName("sph_right")
    public float sph_right;
    @SerializedName("cyl_left")
    public float cyl_left;
    @SerializedName("cyl_right")
    public float cyl_right;

    /**
     * Gson runs the implicit no-arg constructor, so when the key is absent the axis keeps -1,
     * while sph and cyl stay at 0.
     */
    @SerializedName("axis_left")
    public float axis_left = -1;
    @SerializedName("axis_right")
    public float axis_right = -1;

    @SerializedName("is_halitus")
    public String is_halitus;
    @SerializedName("halitus_price")
    @Deprecated
    public String halitus_price;
    @SerializedName("halitusPriceCent")
    public String halitusPriceCent;
    @SerializedName("halitus_durations")
    public String halitus_durations;
    @SerializedName("halitus_sign_left")
    public String halitus_sign_left;
    @SerializedName("halitus_sign_right")
    public String halitus_sign_right;

    // 刻字
    @SerializedName("sign_price")
    @Deprecated
    public String sign_price;
    @SerializedName("signPriceCent")
    public String signPriceCent;
    @SerializedName("sign_durations")
    public String sign_durations;
    @SerializedName("leg_sign_left")
    public String leg_sign_left;
    @SerializedName("leg_sign_right")
    public String leg_sign_right;
    @SerializedName("pd_myopia")
    public int pd_myopia;
    @SerializedName("is_carve")
    public String is_carve;
    @SerializedName("glass_type")
    public int glass_type;
    // 提示文案
    @SerializedName("message")
    public String message;

}

/*
 * Gson-mapped SPU entry: an spuId and its background image.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

public class ArGlassSpuBean {
    @SerializedName("spuId")
    public String spuId;
    @SerializedName("backgroundImage")
    public String backgroundImage;
}

/*
 * Gson-mapped glasses slice with id, image URL and description; isChecked has no SerializedName
 * and starts false.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

public class EyeGlassBean {
    @SerializedName("glassesSliceID")
    public String glassesSliceID;

    @SerializedName("glassesSliceImageUrl")
    public String glassesSliceImageUrl;

    @SerializedName("glassesSliceDescription")
    public String glassesSliceDescription;

    public boolean isChecked = false;
}

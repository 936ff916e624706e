/*
 * Gson-mapped response holding the glasses entries under JSON key suMap, plus a short product
 * title.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArGlassArrayBean {
    @SerializedName("suMap")
    public ArrayList<ArGlassInfor> suMap;
    @SerializedName("productShortTitle")
    public String productShortTitle;

}

/*
 * Gson-mapped page of SPU entries; pageCount comes from JSON key pageNum, and the list comes from
 * glassesSpuDTOS.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArGlassSpuArrayBean {
    @SerializedName("pageNum")
    public int pageCount;
    @SerializedName("glassesSpuDTOS")
    public ArrayList<ArGlassSpuBean> spuMap;
}

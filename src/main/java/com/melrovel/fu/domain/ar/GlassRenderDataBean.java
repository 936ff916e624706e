/*
 * Gson-mapped wrapper for the single rs render value.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

public class GlassRenderDataBean {
    @SerializedName("rs")
    public String rs;
}

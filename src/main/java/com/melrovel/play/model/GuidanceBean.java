/*
 * Gson model whose videoUrl field is filled from the JSON key "url".
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

public class GuidanceBean {

    @SerializedName(value = "url")
    public String videoUrl;
}

/*
 * Gson model of a successful design save: ids, prices, durations, a router URL, a main image and
 * an image list, plus share image info.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DesignSaveSuccessBean {

    /**
     * Has no SerializedName, so Gson maps it by its field name.
     */
    public ShareImageInfo shareImageInfo;

    @SerializedName("designID")
    public String designID;
    @SerializedName("suid")
    public String suid;
    @SerializedName("suPrice")
    public double suPrice;
    @SerializedName("selfDesignPrice")
    public double selfDesignPrice;
    @SerializedName("suDuration")
    public long suDuration;
    @SerializedName("selfDesignDuration")
    public long selfDesignDuration;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("mainImg")
    public String mainImg;
    /**
     * Starts empty, so an object built in code has a non-null list.
     */
    @SerializedName("imageList")
    public List<String> imageList = new ArrayList<>();


}

/*
 * Gson target for the reply after a design is saved: prices, durations, the list of design images,
 * design and suid identifiers, the main image, a router URL and share image info.
 */
package com.melrovel.fu.design.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:设计保存返回数据
 */

public class DesignSaveSuccessBean {

    @SerializedName("selfDesignPrice")
    public double selfDesignPrice;//设计单件售价

    @SerializedName("selfDesignDuration")
    public long selfDesignDuration;//自制设计售卖时长

    /**
     * Starts as an empty list, so it is not null when the reply leaves this field out.
     */
    @SerializedName("imageList")
    public List<String> imageList = new ArrayList<>();//设计图列表

    @SerializedName("designID")
    public String designID;//自制款id

    @SerializedName("suid")
    public String suid;

    @SerializedName("suPrice")
    public double suPrice;

    @SerializedName("suDuration")
    public long suDuration;

    @SerializedName("mainImg")
    public String mainImg;//产品主图

    @SerializedName("routerUrl")
    public String routerUrl;

    /**
     * The only field without SerializedName, so it maps under its own name.
     */
    public ShareImageInfo shareImageInfo;
}

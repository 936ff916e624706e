/*
 * Holds one policy's name and description; Gson reads each from its main key or its alternate key,
 * title or content.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class PolicyItemModel {
    @SerializedName(value = "policyDescription" ,alternate = "content")
    public String policyDescription;//政策描述

    @SerializedName(value = "policyName",alternate = "title")
    public String policyName;//政策名称
	
}

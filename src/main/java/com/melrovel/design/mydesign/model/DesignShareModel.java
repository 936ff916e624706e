/*
 * Gson-mapped wrapper whose shareInfoList field is filled from the JSON key of the same name.
 */
package com.melrovel.design.mydesign.model;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignShareModel {
    @SerializedName("shareInfoList")
    public List<ShareSourceSyntheticImgBean> shareInfoList;

}

/*
 * Gson model pairing share info with a QR code image URL.
 */
package com.melrovel.design.module;

import com.melrovel.domain.ShareInfoBean;
import com.google.gson.annotations.SerializedName;

public class DesignShareInfo {

    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;
    @SerializedName("rqcodeImageUrl")
    public String rqcodeImageUrl;


}

/*
 * Gson target that pairs share content with the URL of a QR code image.
 */
package com.melrovel.fu.design.model;

import com.melrovel.domain.ShareInfoBean;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述:分享信息
 */

public class DesignShareInfo {

    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;

    @SerializedName("rqcodeImageUrl")
    public String rqcodeImageUrl;//二维码地址
}

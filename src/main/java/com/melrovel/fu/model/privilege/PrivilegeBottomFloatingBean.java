/*
 * Data for the bottom floating layer: a route, a tip, the user flag, two titles, a show flag, the
 * layer type, an amount id and a show title, each bound by SerializedName.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

public class PrivilegeBottomFloatingBean {
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("tipContent")
    public String tipContent;
    @SerializedName("isSfUser")
    public String isSfUser;
    /**
     * The key is "titleOneForSF" while the field is titleOneSFContent; the next field reads
     * "titleTwoForSF" in the same way.
     */
    @SerializedName("titleOneForSF")
    public String titleOneSFContent;
    @SerializedName("titleTwoForSF")
    public String titleTwoSFContent;
    @SerializedName("isShow")
    public String isShow;
    @SerializedName("supernatantType")
    public String supernatantType;

    @SerializedName("privilegeAmountId")
    public String privilegeAmountId;

    @SerializedName("showTitle"  )
    public String showTitle;

}

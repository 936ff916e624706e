/*
 * Result of a bottom-bar click: whether to change page, a toast and a jump route. It also holds
 * display texts and request values such as needFaceScore and scene.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

public class PrivilegeBottomClickBean {
    @SerializedName("isPageJumps")
    public String isPageJumps;
    @SerializedName("toastStr")
    public String toastStr;
    @SerializedName("jumpRouterUrl")
    public String jumpRouterUrl;
    //此字段用于 needFaceScore 参数传给服务器
    public String needFaceScore;
    /**
     * This field and the ones below it lack SerializedName, so Gson maps them by field name.
     */
    public String scene;
    public String priceStr;

    public String title;
    public String subTitle;
    public String btnText;
}

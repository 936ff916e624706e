/*
 * Result of receiving a shared privilege: a success code, an optional toast and an optional route,
 * each bound by SerializedName.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

public class PrivilegeShareAfterGetPrivilegeBean {
    @SerializedName("receiptSuc")
    public String receiptSuc;// 9-接收成功，0-失败
    @SerializedName("toastStr")
    public String toastStr;//为空则不弹[吐司]，非空则弹吐司内容
    @SerializedName("routerUrl")
    public String routerUrl;//路由地址。为空则不跳，非空则跳转到指定页面
}

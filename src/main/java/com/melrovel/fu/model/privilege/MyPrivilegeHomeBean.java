/*
 * Home data for the privilege page: the rule route, the explanation image and the tab id selected
 * by default, each kept as a string bound by SerializedName.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

public class MyPrivilegeHomeBean {
    @SerializedName("ruleRouterUrl")
    public String ruleRouterUrl;                 //特权规则Url
    @SerializedName("imageUrl")
    public String imageUrl;                             //特权说明图片地址
    @SerializedName("selectedTabId")
    public String selectedTabId;                        //默认选中的tab Id
}

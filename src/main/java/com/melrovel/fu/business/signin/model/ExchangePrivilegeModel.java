/*
 * Exclusive-privilege exchange response holding a validity text and a router. The serialized names
 * match the field names, so the JSON keys stay fixed if the fields are renamed.
 */
package com.melrovel.fu.business.signin.model;

import com.google.gson.annotations.SerializedName;

public class ExchangePrivilegeModel {
    /**
     * 专属权益兑换有效时间(活动时间) 为空-判定不限制时间   不为空-缓存
     */
    @SerializedName("privilegeLeftTimeText")
    public String privilegeLeftTimeText;
    /**
     * 路由可跳转参数   去生成专享
     */
    @SerializedName("routerUrl")
    public String routerUrl;
}

/*
 * Result of a dig action, with a status code, a failure message and a router target. Each
 * @SerializedName equals its field name, so renaming a field keeps its JSON key.
 */
package com.melrovel.fu.business.signin.model;

import com.google.gson.annotations.SerializedName;

public class DigExecuteBean {
    /**
     * 状态  0或不传-打开成功；1-打开失败
     */
    @SerializedName("status")
    public String status;
    /**
     * 失败原因    当status为1时的描述
     */
    @SerializedName("failMessage")
    public String failMessage;
    /**
     * 路由可跳转参数   跳转客户端/H5页面
     */
    @SerializedName("routerUrl")
    public String routerUrl;
}

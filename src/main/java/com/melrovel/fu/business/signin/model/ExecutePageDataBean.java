/*
 * Data for the dig execute page: top image, rule text, a 0/1 dug flag and a router. Each field
 * carries an explicit @SerializedName equal to its name.
 */
package com.melrovel.fu.business.signin.model;

import com.google.gson.annotations.SerializedName;

public class ExecutePageDataBean {
    /**
     * 顶部图片地址
     */
    @SerializedName("topImageUrl")
    public String topImageUrl;
    /**
     * 活动规则文案
     */
    @SerializedName("activityRuleText")
    public String activityRuleText;
    /**
     * 是否揭开过 0-没有  1-挖过
     */
    @SerializedName("isDigged")
    public String isDigged;
    /**
     * 路由可跳转参数   去挖描
     */
    @SerializedName("routerUrl")
    public String routerUrl;

}

/*
 * Gson builds this inbox model from JSON: a list of privilege entries, policy and detail links,
 * and texts for the empty state. The outer class and Privilege both implement Serializable, and
 * Gson fills a List field with an ArrayList, which is serializable too, so the whole graph can go
 * through Java serialization.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyPrivilegeInboxBean implements Serializable {

    /**
     * Gson leaves this null when the key is missing, so check it before iterating.
     */
    @SerializedName("list")
    public List<Privilege> privilegeList;
    @SerializedName("policyUrl")
    public String policyUrl;
    @SerializedName("privilegeDetailUrl")
    public String privilegeDetailUrl;
    @SerializedName("emptyContent")
    public String emptyContent;
    @SerializedName("emptyText")
    public String emptyText;

    /**
     * Static nested class, so it serializes with no hidden reference to an enclosing inbox object.
     */
    public static class Privilege implements Serializable {
        @SerializedName("status")
        public String status;//0待使用，1已使用，2过期
        @SerializedName("deadline")
        public String deadline;//到期时间day格式：YYYYMMDD
        @SerializedName("privilegeTitle")
        public String privilegeTitle;//小B帮我省可节省XXX元
        @SerializedName("privilegePrice")
        public String privilegePrice;//为某厂家节约多少成本
        @SerializedName("routerUrl")
        public String routerUrl;//跳转router
        @SerializedName("deadlineDesc")
        public String deadlineDesc;//倒计时文案
        @SerializedName("deductPercentage")
        public String deductPercentage;//抵扣率
        @SerializedName("describe")
        public String describe;//详细描述 （供特权使用）
        @SerializedName("xbDesc")
        public String xbDesc;//土话标签
        @SerializedName("searchPageRouterUrl")
        public String searchPageRouterUrl;//弹框点自然搜索"去比比"跳转的SearchPageRouterUrl
    }
}

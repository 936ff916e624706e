/*
 * Maps the sent-privileges (outbox) response through Gson: the total sent, a rule route, two texts
 * for the empty state and a list of SendPrivilege rows. Each SendPrivilege can nest its own list
 * of ReceivePrivilege rows. That nested type belongs to this class and is separate from the one in
 * MyPrivilegeDetailBean. All values stay strings.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPrivilegeOutboxBean {
    @SerializedName("leftMoney")
    public String leftMoney;                         //已送出特权金额

    @SerializedName("policyUrl")
    public String policyUrl;                         //领取规则Url

    @SerializedName("emptyTextOne")
    public String emptyTextOne;                      //没有送出特权文案1

    @SerializedName("emptyTextTwo")
    public String emptyTextTwo;                      //没有送出特权文案2

    /**
     * Filled from the JSON key "list". A missing key leaves it null, not empty.
     */
    @SerializedName("list")
    public List<SendPrivilege> privilegeList;        //已送出特权列表

    /**
     * One sent privilege. hasProfit is "0" or "1" as text, and gotStatusDesc applies only while
     * profit sharing runs.
     */
    public static class SendPrivilege {
        @SerializedName("privilegePrice")
        public String privilegePrice;               //特权金额

        @SerializedName("deadline")
        public String deadline;                     //有效期

        @SerializedName("describe")
        public String describe;                     //特权描述

        @SerializedName("status")
        public String status;                       //特权状态

        @SerializedName("deadlineDesc")
        public String deadlineDesc;                 //特权过期描述

        @SerializedName("routerUrl")
        public String routerUrl;                    //点我一下订单金的跳转路由，默认跳转特权list页

        @SerializedName("hasProfit")
        public String hasProfit;                    //是否可以继续分红，0:分红完成，1：继续分红

        @SerializedName("gotStatusDesc")
        public String gotStatusDesc;                //获得特权状态描述，只有在分红的时候有效

        @SerializedName("xbDes")
        public String xbDes;                        //特权复制文案缩写(两个字)：闲八、性感...

        /**
         * The field name getDes does not match its key "gottenProportion", so any search by key
         * must use the annotation.
         */
        @SerializedName("gottenProportion")
        public String getDes;                       //已领取特权金额/期望分红特权金额

        /**
         * Key "myPrivilegeList" fills this list with this class's own ReceivePrivilege rows.
         */
        @SerializedName("myPrivilegeList")
        public List<ReceivePrivilege> receivePrivilegeList;     //可以领取的特权列表
    }

    /**
     * Shares its simple name with MyPrivilegeDetailBean.ReceivePrivilege but has different fields,
     * so imports must pick the right one.
     */
    public static class ReceivePrivilege {
        @SerializedName("privilegePrice")
        public String privilegePrice;           //特权金额

        @SerializedName("describe")
        public String describe;                 //特权描述

        /**
         * An empty or missing value here marks the row as not claimable, and the same holds for
         * searchPageRouterUrl.
         */
        @SerializedName("routerUrl")
        public String routerUrl;                //特权领取路由地址,为空则代表不可以领取。

        @SerializedName("searchPageRouterUrl")
        public String searchPageRouterUrl;                //往搜索页跳转的路由地址,为空则代表不可以领取。

        /**
         * "1" means active and is the default; "0" means the row is shown greyed out.
         */
        @SerializedName("isActivite")
        public String isActivite;               //是否有效，1:有效(默认)，0：无效（置灰）
    }
}

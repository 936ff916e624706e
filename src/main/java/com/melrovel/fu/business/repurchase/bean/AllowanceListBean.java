/*
 * Groups allowances for display. A title sits over groups that each carry tip, status, price and
 * button texts, a router url and their own allowances. Each allowance has an expiry, a remaining
 * time, price text, an expiring tag, button text and a router url.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class AllowanceListBean {

    public String title;
    public List<AllowanceGroupInfo> list;

    public class AllowanceGroupInfo {

        public String tipText;
        public String statusText;
        public String priceStr;
        public String btnText; // 立即查看
        public String routerUrl;

        public List<AllowanceInfo> allowanceList;
    }

    public class AllowanceInfo {

        public String expireTime;
        public String leftTime;
        public String priceStr;
        public String willExpireTag;
        public String btnText; // 立即使用
        public String routerUrl;
    }
}

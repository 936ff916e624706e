/*
 * Gson-mapped result of joining a group: group info with its members, the product and a result
 * tip, with every value kept as a server string.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.fu.domain.pay.CustomerListBean;

import java.util.List;

public class JoinGroupResult {
    public GroupInfo groupInfo;
    public Product product;
    public GroupResult groupResult;
    public static class GroupInfo{
        public String groupTip;
        public String leftTime;
        public String groupId;
        /**
         * Member entries reuse CustomerListBean from the pay domain.
         */
        public List<CustomerListBean> customerList;
        public String memberLeftNum;
    }

    public static class Product{
        public String imageUrl;
        public String title;
        public String num;
        public String sizeDes;
        public String manufacturer;
        public String priceStr;
        public String groupPriceStr;
        public String suId;
    }

    public static class GroupResult{
        public String resultTip;
    }

}

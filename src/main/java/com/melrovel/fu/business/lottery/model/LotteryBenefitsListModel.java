/*
 * Benefits page data: named sections, each with its own list of rights entries.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class LotteryBenefitsListModel {

    public List<BenefitsListBean> benefitsList;

    public static class BenefitsListBean {

        public String name;
        public String description; // 说明

        public List<RightsListBean> rightsList;

        /**
         * One right with display texts, a button label and a route; price, discount, type and
         * status are all strings, so compare or parse them as text.
         */
        public static class RightsListBean {

            public String rightsId;
            public String name;
            public String priceStr;
            public String discount;
            public String rules;
            public String timeTip;
            public String btnText;
            public String type;
            public String status; // 1：有效 -1：已失效
            public String routerUrl;
        }
    }
}

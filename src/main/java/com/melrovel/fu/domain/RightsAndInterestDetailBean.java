package com.melrovel.fu.domain;

public class RightsAndInterestDetailBean {
    public RightsAndInterests rightsAndInterests;

    public static class RightsAndInterests{
        public String rightsAndInterestsId;
        public String rightsAndInterestsStr;
        public String ruleStr;
        public String effectiveData;
        /**
         * status is a string. Compare it with equals against "1" to "4"; any other value has no
         * meaning listed here.
         */
        public String status;//  1-待赠送；  2-已赠送；  3-已使用； 4-已过期
        public String statusDsc;
        public String routerUrl;
        public String priceStr;
    }
    //rightsAndInterestsId	权益ID
    //rightsAndInterestsStr	权益名称
    //priceStr	价值
    //ruleStr	说明
    //effectiveData	有效期
    //statusDsc	赠送提示
}

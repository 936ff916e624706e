package com.melrovel.fu.model.goodsDetail;

/**
 * GoodsDetailModel.isSupportYqp reads isSupportTogetherGroup and accepts only "1".
 */
public  class NewUserDiscountBean{
        public String isSupportTogetherGroup;//新人折扣 是否参与一起拼 1，参与。 0 不参与。
        public String newUserMaxBuyNum;// 一起拼最多购买多少个
        public String ruleTitle;
        public String ruleContent;
        public String ruleUrl;
        public String buttonBuyContent;//立即购买 文案
}

/*
 * Carries a single image URL for the gift rules description.
 */
package com.melrovel.fu.business.gift.bean;

public class GiftRulesDetailBean {

    //规则字段
    public String giftDescribeimgUrl;
}

/*
 * Holds the two guide images with their tracking URLs, plus the rule-page URL.
 */
package com.melrovel.fu.business.xbuy.bean;

public class Rule {
    public String firstImgUrl;
    public String firstExpRouterUrl;
    public String secondImgUrl;
    public String secondExpRouterUrl;
    //规则页面
    public String ruleRouterUrl;
}

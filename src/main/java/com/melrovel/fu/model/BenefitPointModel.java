/*
 * Public fields for benefit text, a Rule, and sale description and count.
 */
package com.melrovel.fu.model;

import com.melrovel.fu.business.xbuy.bean.Rule;

public class BenefitPointModel {
    public String showBenefit;
    public String benefitDesc;
    public Rule rule;
    public String saleDesc;
    public String saleCount;
}

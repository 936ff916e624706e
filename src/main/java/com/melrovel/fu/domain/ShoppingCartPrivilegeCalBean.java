/*
 * Plain holder of cart price results and display flags, all kept as strings with no parsing or
 * checks.
 */
package com.melrovel.fu.domain;

public class ShoppingCartPrivilegeCalBean {

    public String compareExperience;
    public String experiencePrice;
    public String privilegeAmount;
    public String isPrivilegeFloatShow;
    public String privilegeDiscountPrice;
    public String privilegeRemainPrice;

// compareExperience		购物车商品空间比对显示(文案)
//isPrivilegeFloatShow		1显示刷新，0不显示
//privilegeAmount		商品合计金额-商品省的总和-商品红包总和
// experiencePrice		合计加商品省体验价最终支付的金额（未减优惠券)
}

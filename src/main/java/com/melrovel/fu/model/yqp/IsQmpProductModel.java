/*
 * Groups a product type code, a user type code and an image address, all kept as strings.
 */
package com.melrovel.fu.model.yqp;

public class IsQmpProductModel {
    public String groupType;//商品类型 0-普通拼团商品，1-七块拼团商品
    public String customerType;//用户身份，1-新用户，2-老用户，3-游客
    public String qmpOldCustomerTipImage;//老用户图显示地址
}

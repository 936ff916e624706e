/*
 * Holder for one new-or-old user flag, kept as a raw string.
 */
package com.melrovel.fu.model.yqp;

public class CustomerInfo {
    public String isNewCustomer;// 1-新用户，0-老用户
}

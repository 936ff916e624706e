/*
 * Carries the order id that the presenter passes on to the payment step.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.bean;

public class CreateOrderBean {
    public String orderId;
}

/*
 * Plain data holder pairing a router URL string with a toast message string.
 */
package com.melrovel.fu.business.valuerank.model;

public class ValueRankCheckVBean {
    public String routerUrl;
    public String toastStr;
}

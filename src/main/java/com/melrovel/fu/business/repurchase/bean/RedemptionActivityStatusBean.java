/*
 * Holds a single string flag, showActivityEnds, for the redemption activity status.
 */
package com.melrovel.fu.business.repurchase.bean;

public class RedemptionActivityStatusBean {
    public String showActivityEnds;
}

/*
 * Holds the user status and the activity status for the new-customer discount as strings, in a
 * serializable bean with a readable toString.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;

/**
 * 获取新客优惠状态bean
 */

public class NewUserDiscountStatusBean implements Serializable {
    public String userStatus;
    public String activityStatus;

    /**
     * Wraps each value in single quotes, so a missing value prints as 'null'.
     */
    @Override
    public String toString() {
        return "NewUserDiscountStatusBean{" +
                "userStatus='" + userStatus + '\'' +
                ", activityStatus='" + activityStatus + '\'' +
                '}';
    }
}

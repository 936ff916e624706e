/*
 * Integer codes 1 through 4 that are compared against a product's cashBackStatus field.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

public interface CashbackStatus {
    //团返金状态  1-暂未成团 2-拼团中 3-拼团成功 4-拼团已完成
    int CASHBACKSTATUS_UNPAID = 1;
    int CASHBACKSTATUS_TEAM = 2;
    int CASHBACKSTATUS_TEAM_FINISH = 3;
    int CASHBACKSTATUS_TEAM_DONE = 4;
}

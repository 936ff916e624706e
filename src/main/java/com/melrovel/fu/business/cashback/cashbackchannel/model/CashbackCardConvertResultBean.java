/*
 * Holds the message and leftTime strings returned for a card conversion.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

/**
 * FileName: CashbackCardConvertResultBean
 * Description: 还价卡兑换结果
 */

public class CashbackCardConvertResultBean {
    public String message;
    public String leftTime;
}

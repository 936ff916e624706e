package com.melrovel.fu.business.signin.model;

/**
 * Only "0" means the card can be exchanged.
 */
public class ExchangeCardModel {
    /**
     * 兑换状态  0-可兑换  1-不可兑换
     */
    public String exchangeStatus;
    /**
     * 兑换提示
     */
    public String exchangeTip;
}

/*
 * Carries the cash-back card area text, expiry time and unused-card flag, with helpers that
 * convert the string fields to a boolean and a long.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

/**
 * FileName: CashbackChannelCardBean
 * Description: 返金卡信息
 */

public class CashbackChannelCardBean {
    /*
      返金卡区域
      "cashBackAreaText":"您有一张有效还价卡，即将到期",
      "cashBackExpireTime":"", //失效时间（秒）
      "hasUnUsedCard": "1" // 0 ，1
     */
    public String cashBackAreaText;
    public String cashBackExpireTime;
    public String hasUnUsedCard;

    public boolean hasCard(){
        return "1".equals(hasUnUsedCard);
    }
    /**
     * A null or unparseable cashBackExpireTime yields 0; for example "120" gives 120, but "" gives
     * 0.
     */
    public long getTimeLong(){
        long value = 0;
        try {
            value = Long.valueOf(cashBackExpireTime);
        }catch (Exception e){}
        return value;
    }
    public void setHasUnUsedCard(boolean hasUnUsedCard) {
        this.hasUnUsedCard = hasUnUsedCard?"1":"0";
    }
}

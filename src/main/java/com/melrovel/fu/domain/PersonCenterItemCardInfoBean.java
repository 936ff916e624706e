/*
 * Holds one service card and turns its remaining time into a local countdown. initTime parses
 * itemCardTime and records the elapsed-realtime clock. obtainRemainTime subtracts the time passed
 * since that record, so initTime must run after each fresh load.
 */
package com.melrovel.fu.domain;

import android.os.SystemClock;

/**
 * 卡bean
 */
public class PersonCenterItemCardInfoBean {
    //卡Id:1企盟主卡、2餐图卡、3囍卡
    public static final String QMP_CARD = "1";
    public static final String CTK_CARD = "2";
    public static final String CJK_CARD = "3";
    public static final String MEFY_CARD = "4";//新会员体系没钱发圈商品集合卡
    public String itemCardType;
    public String itemCardTime;
    public String routerUrl;

    private long remainCardTime;
    private long obtainDataLocalTime;

    public String itemCardId;
    public String itemCardName;
    public String itemCardStatus;

    public void initTime(){
        try{
            remainCardTime = Long.parseLong(itemCardTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Recorded even when parsing fails. elapsedRealtime keeps counting through wall-clock
        // changes.
        obtainDataLocalTime = SystemClock.elapsedRealtime();
    }

    /**
     * 获取还剩多久的毫秒数
     * @return
     */
    public long obtainRemainTime(){
        // Example: with remainCardTime 60000 and 15000 ms since initTime, the result is 45000.
        // After 70000 ms, the negative value is clamped to 0. A failed parse, or no initTime call,
        // leaves remainCardTime 0 and gives 0.
        long remainTime = remainCardTime>0 ? remainCardTime - (SystemClock.elapsedRealtime()-obtainDataLocalTime) : 0;
        return remainTime<0 ? 0 : remainTime;
    }
}

/*
 * Holds one coin bubble from the message list and tracks its countdown locally against the
 * device's elapsed realtime.
 */
package com.melrovel.fu.business.friends.bean;

import android.os.SystemClock;

/**
 * 消息列表顶部咻金币气泡实体类
 */
public class CoinBubbleBean {

    public String uid;
    public String bubbleType;
    public String bubbleName;
    public String bubbleId;
    public String bubbleContent;
    public String avatar;
    public String message;
    public String remainingTime;
    public String grabResult;

    /**
     * 通过本机开机时间与接口返回的倒计时，计算未领取金币的剩余时间
     */
    private long obtainDataLocalTime;//收到信息的本机时间
    private long remainCardTime;//金币记录返回的倒计时

    /**
     * 需要初始化
     */
    public void initTime() {
        // A null or non-numeric remainingTime is caught and printed, leaving remainCardTime
        // unchanged, 0 on first use, so obtainRemainTime then returns 0.
        try {
            remainCardTime = Long.parseLong(remainingTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        obtainDataLocalTime = SystemClock.elapsedRealtime();
    }

    public long obtainRemainTime() {
        long realtimeO = 0;
        if (remainCardTime > 0) {
            // Counted in milliseconds, as elapsedRealtime is: with remainingTime "5000" and 1200
            // ms since initTime this gives 3800, and after 5000 ms it clamps to 0.
            realtimeO = remainCardTime - (SystemClock.elapsedRealtime() - obtainDataLocalTime);
        }

        if (realtimeO < 0) {
            realtimeO = 0;
        }

        return realtimeO;
    }
}

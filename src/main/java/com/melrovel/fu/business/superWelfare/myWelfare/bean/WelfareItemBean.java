/*
 * Carries one entry of the welfare list as server strings. Its countdown is first a remaining
 * duration, and updateCountDownTime turns it into an absolute deadline on the boot clock, so
 * getLeftTime can later read the time left without drift.
 */
package com.melrovel.fu.business.superWelfare.myWelfare.bean;

import android.os.SystemClock;

/**
 * 福利列表item
 */
public class WelfareItemBean {
    //福利ID
    public String welfareId;
    //名称
    public String content;
    //面值
    public String amount;
    //状态
    public String status;

    //标签类型
    public String type;

    //过期时间
    public String expiryDate;

    // 虚拟卡ID和名称
    public String virtualCardId;
    public String cardName;

    //时间
    public String timeStr;

    //倒计时，毫秒值
    public String countDown;
    //福利批次id
    public String welfareBatchId;
    //福利来自场景
    public String getScene;

    //获取剩余倒计时毫秒时长,若为0则已无
    public long getLeftTime() {
        long leftTime = 0;
        try {
            // Subtracts the current uptime from the stored deadline. A null or non-numeric
            // countDown throws NumberFormatException, which leaves the result at 0.
            leftTime = Long.valueOf(countDown) - SystemClock.elapsedRealtime();
        } catch (NumberFormatException e) {
        }
        // For example, a deadline of 5000 at uptime 8000 gives -3000, which is clamped to 0.
        return leftTime > 0 ? leftTime : 0;
    }

    //将剩余倒计时转为基于开机时长的绝对时间
    public void updateCountDownTime() {
        try {
            // Call this once per parsed item, since a second call adds uptime again and pushes the
            // deadline out. For example, 60000 ms at uptime 1000 becomes 61000.
            countDown = String.valueOf(Long.valueOf(countDown) + SystemClock.elapsedRealtime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

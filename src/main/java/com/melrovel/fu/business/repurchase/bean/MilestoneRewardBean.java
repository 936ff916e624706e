/*
 * Pages milestone rewards (a title, page count, index and size), and lets each reward count down
 * through ICountDownBean.
 */
package com.melrovel.fu.business.repurchase.bean;

import android.os.SystemClock;

import com.melrovel.fu.model.ICountDownBean;

import java.util.List;

/**
 * 里程碑的奖励信息
 */
public class MilestoneRewardBean {
    public String title;
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public List<RewardItemBean> list;

    public static class RewardItemBean implements ICountDownBean {
        public String status;
        public String countDown;
        private long endTime;
        public String title;
        public String btnText;
        public String recommendText;
        public String routerUrl;
        public String reason;
        public String reasonNum;
        public String timeStr;

        /**
         * Remaining time is endTime minus the current elapsedRealtime. It goes negative once the
         * end has passed.
         */
        @Override
        public long getCountDownTime() {
            return endTime - SystemClock.elapsedRealtime();
        }

        /**
         * Must run before getCountDownTime, because endTime starts at 0. It reads countDown as
         * milliseconds and anchors it to the monotonic clock: countDown "5000" at elapsedRealtime
         * 100000 gives endTime 105000. A null or non-numeric countDown throws
         * NumberFormatException, and then endTime is set to now, so the countdown reads zero.
         */
        @Override
        public void updateTime() {
            try {
                endTime = Long.valueOf(countDown) + SystemClock.elapsedRealtime();
            } catch (NumberFormatException e) {
                endTime = SystemClock.elapsedRealtime();
            }
        }
    }
}

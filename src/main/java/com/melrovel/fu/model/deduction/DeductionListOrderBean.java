/*
 * Holds the cash-coupon list returned for face-pay ordering, where each DeductionItemBean turns a
 * server-relative countdown into a local deadline. After parsing, updateCountDownTime runs once
 * per item and adds the current SystemClock.elapsedRealtime to countDown. getCountDownTime then
 * subtracts the current elapsedRealtime to get the milliseconds left.
 */
package com.melrovel.fu.model.deduction;

import android.os.SystemClock;

import java.util.List;

/***
 * 刷脸下单，现金劵查询后返回的实体
 * 在刷脸下单流程中的现金劵页面不分离，子类和父类用统一的实体，便于展示
 *
 */
public class DeductionListOrderBean {

    /***
     * 现金劵列表
     */
    public List<DeductionItemBean> list;


    public static class DeductionItemBean{

        /***
         * 未选中时，展示的背景图片url
         */
        public String bgImgUrl;

        /***
         * 倒计时
         * web端负责传的是当前时间到该时间点的毫秒数
         */
        public String countDown;

        /***
         * 用户是否可领取，可用该现金劵，不可用该现金劵
         * 0：继续领取
         * 1：可领取
         * 2：可使用
         */
        public String status;

        /***
         * 现金劵id
         */
        public String deductionId;

        /***
         * 可抵销的价格，单位分
         */
        public String deductionPriceCent;

        /***
         * 可抵销的价格字符串，单位元
         */
        public String deductionPriceStr;

        /***
         * 抵扣文案
         */
        public String deductionText;

        /***
         * 抵扣标题
         */
        public String deductionTitle;

        /***
         * 有效期
         */
        public String expiryDate;

        /***
         * 获得场景
         */
        public String getScene;

        /***
         * 头部背景图的展示文案
         */
        public String timeStr;

        /***
         * 虚拟卡id
         */
        public String virtualCardId;

        /***
         * 福利卡批次id
         */
        public String welfareBatchId;

        /***
         * 获取该现金劵领取或下单的倒计时
         * @return
         */
        public long getCountDownTime(){

            long serverNowTime = 0L;
            try {
                serverNowTime = Long.valueOf(countDown) ;
            } catch (NumberFormatException e) {
            }

            // Example: countDown "60000" updated at elapsedRealtime 1000000 becomes "1060000", and
            // reading it at 1030000 gives 30000.
            long countDownTime = serverNowTime - SystemClock.elapsedRealtime();

            // Past the deadline, or when countDown was null or unparsable, the result is clamped
            // to 0.
            return countDownTime > 0 ? countDownTime : 0L;
        }

        /**
         * 更新倒计时
         */
        public void updateCountDownTime() {

            // Items with status "0" keep their relative countDown unchanged.
            if ("0".equals(status)) {
                //初始不可领取
                return;
            }
            try {
                // A second run would add elapsedRealtime again and move the deadline, so this
                // belongs right after the data arrives.
                countDown = Long.valueOf(countDown)+SystemClock.elapsedRealtime() + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }
}

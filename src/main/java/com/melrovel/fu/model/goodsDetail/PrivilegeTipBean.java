/*
 * Holds a privilege-money tip with a countdown. leftTime first holds a remaining time in
 * milliseconds; updateTime rebases it onto SystemClock.elapsedRealtime, after which
 * getCountDownTime returns the time still left.
 */
package com.melrovel.fu.model.goodsDetail;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;

public class PrivilegeTipBean implements IGoodsDetailDiscountTipBean {

    //剩余时长
    public String leftTime;
    //特权金金额
    public String priceStr;

    @Override
    public long getCountDownTime() {

        if(TextUtils.isEmpty(leftTime)) return 0L;

        try {
            long timeMil = Long.valueOf(leftTime);
            // Example: leftTime "60000" rebased at elapsed 1000 becomes "61000"; read at elapsed
            // 31000, this returns 30000.
            return timeMil - SystemClock.elapsedRealtime();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String getDiscountStr() {
        return String.format("内支付，减%s元特权金",priceStr);
    }

    @Override
    public void updateTime() {
        try {
            // Call once per fresh leftTime, since a second call adds the clock again; a null or
            // non-numeric value throws and is left unchanged.
            Long timeMil = Long.valueOf(leftTime);
            timeMil += SystemClock.elapsedRealtime();
            leftTime = String.valueOf(timeMil);
        } catch (NumberFormatException ignored) {

        }
    }

    @Override
    public int getType() {
        return 0;
    }
}

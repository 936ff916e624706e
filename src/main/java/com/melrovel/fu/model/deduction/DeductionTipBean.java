/*
 * Supplies the cash-coupon discount tip shown on a goods detail page through
 * IGoodsDetailDiscountTipBean. updateTime turns the relative leftTime into a deadline based on
 * elapsedRealtime. After that, getCountDownTime reports the milliseconds remaining.
 */
package com.melrovel.fu.model.deduction;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;

/***
 * 从商品详情传入现金券的tip，只显示用，
 *
 */
public class DeductionTipBean implements IGoodsDetailDiscountTipBean {

    /***
     * 倒计时，字符串型单位毫秒
     * web端负责传是当前时间到结束时间点的时间毫秒
     */
    public String leftTime;

    /***
     * 可抵消的金额字符串，单位为元
     */
    public String priceStr;

    /***
     * 现金券名称
     */
    public String welfareName;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public long getCountDownTime() {

        if(TextUtils.isEmpty(leftTime)){
            return 0L;
        }

        long serverNowTime = 0L;
        try {
            serverNowTime = Long.valueOf(leftTime) ;
        } catch (NumberFormatException e) {
            return 0L;
        }

        long countDownTime = serverNowTime - SystemClock.elapsedRealtime();

        // Unlike DeductionListOrderBean, this result is not clamped and goes negative once the
        // deadline passes.
        return countDownTime;
    }

    @Override
    public String getDiscountStr() {

        String discountStr = String.format("您有%1$s元%2$s可用，下单立减  ",priceStr,welfareName);

        // The appended %1$s is left unformatted, so the caller must fill it with the remaining
        // time; for example, priceStr "5" gives "您有5元…可用，下单立减  %1$s后过期".
        discountStr += "%1$s后过期";

        return discountStr;
    }

    @Override
    public void updateTime() {

        try {
            leftTime = Long.valueOf(leftTime) + SystemClock.elapsedRealtime() + "";
        } catch (NumberFormatException e) {

        }

    }

}

package com.melrovel.fu.business.coloramount.model;

import android.text.TextUtils;

/**
 * 满彩金信息: carried by the goods detail and order confirm responses, and returned by the color
 * amount request. colorAmountStatus 1 means one can be requested after colorAmountDelay ms, 2 means
 * it is in force and colorAmountPrice is deducted from the order.
 */
public class ColorAmountInfoModel {
    public String colorAmountId;//彩金id，下单时带上
    public String colorAmountTitle;//弹窗标题
    public String colorAmountPrice;//彩金金额(元)，如 "5.00"
    public long colorAmountPriceCent;//彩金金额(分)
    public long colorAmountRemainingSeconds;//剩余有效时长，交给倒计时
    public int colorAmountStatus;//1 可获取 2 已获取
    public String colorAmountScene;//非空时立即弹出彩金弹窗
    public long colorAmountDelay;//延时多久后请求彩金(ms)
    public String goBackStatus;//"1" 返回时拦截并刷新彩金

    /**
     * colorAmountPrice as a number; empty or unparsable text gives 0.
     */
    public double doubleColorAmountPrice() {
        if (TextUtils.isEmpty(colorAmountPrice)) {
            return 0d;
        }
        try {
            return Double.parseDouble(colorAmountPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0d;
    }
}

/*
 * Adapts a configured face-pay coupon to IDeductionOrderBean: the title is the card name, the
 * price string is the amount, and the coupon can always be chosen.
 */
package com.melrovel.fu.model.deduction;

import android.text.TextUtils;

/**
 * @description 刷脸下单配置的安心礼劵item
 */
public class DeductionOrderBean implements IDeductionOrderBean{
    public String deductionId;
    public String deductionPriceCent;
    public String deductionPriceStr;
    public String deductionTitle;
    public String deductionUnusedText;

    @Override
    public String getCardName() {
        return deductionTitle;
    }

    @Override
    public String getAmount() {
        return deductionPriceStr;
    }

    @Override
    public boolean couldChoose() {
        return true;
    }

    @Override
    public boolean isDeductionIdEmpty() {
        return TextUtils.isEmpty(deductionId);
    }

    public int getDeductionPriceCent() {
        try {
            return Integer.valueOf(deductionPriceCent);
        } catch (NumberFormatException e) {
            // A null or non-numeric deductionPriceCent reads as 0 cents.
            return 0;
        }
    }
}

package com.melrovel.fu.business.coloramount.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;

/**
 * Price line of the order confirm pages while a color amount is in force.
 */
public class ColorAmountOrderUiHelper {

    private ColorAmountOrderUiHelper() {
    }

    /**
     * With a color amount in force (status 2 with a price), shows the price to pay, already less
     * the color amount, and the deducted amount on the pre-pay line, and returns true. Otherwise
     * touches neither view and returns false, so the caller shows the plain price.
     */
    public static boolean updatePriceViews(String priceStr, ColorAmountInfoModel info, TextView realPriceView, TextView prePayView) {
        if (info == null || info.colorAmountStatus != 2 || TextUtils.isEmpty(info.colorAmountPrice)
                || realPriceView == null || prePayView == null) {
            return false;
        }
        realPriceView.setText("¥ " + priceStr);
        prePayView.setText("彩金已减¥" + info.colorAmountPrice);
        prePayView.setVisibility(View.VISIBLE);
        return true;
    }
}

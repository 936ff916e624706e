package com.melrovel.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;

/**
 * 价格显示：货币符号、价格格式化和小数部分缩小显示
 */
public class PriceUtils {

    private static final String PRICE_SYMBOL = "¥";

    private static final PriceUtils INSTANCE = new PriceUtils();

    private PriceUtils() {
    }

    public static PriceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 货币符号 "¥"
     */
    public String getPriceSymbol() {
        return PRICE_SYMBOL;
    }

    /**
     * 去掉小数末尾的0，如 "12.50" → "12.5"，"12.00" → "12"；不是数字时原样返回，null返回空串
     */
    public String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim());
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * {@link #formatPrice(String)} 的结果，以Spanned的形式返回
     */
    public Spanned toPriceSpanned(String price) {
        return new SpannableString(formatPrice(price));
    }

    /**
     * 格式化价格，小数点及小数部分按 decimalScale 的比例显示
     */
    public SpannableString formatPrice(String price, float decimalScale) {
        String text = formatPrice(price);
        SpannableString spannable = new SpannableString(text);
        int dot = text.indexOf('.');
        if (dot >= 0) {
            spannable.setSpan(new RelativeSizeSpan(decimalScale), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 带货币符号的价格，符号按 symbolScale、小数部分按 decimalScale 的比例显示
     */
    public SpannableString formatPrice(String price, float symbolScale, float decimalScale) {
        String number = formatPrice(price);
        String text = PRICE_SYMBOL + number;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(symbolScale), 0, PRICE_SYMBOL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = text.indexOf('.');
        if (dot >= 0) {
            spannable.setSpan(new RelativeSizeSpan(decimalScale), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

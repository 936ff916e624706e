package com.melrovel.fu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.melrovel.constants.MelrovelApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：资源文字、数字解析、时间显示
 */
public class StringUtil {

    private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+");
    private static final Pattern DECIMAL = Pattern.compile("-?[0-9]+\\.[0-9]+");
    private static final Pattern DIGITS_OR_UPPER = Pattern.compile("[0-9A-Z]+");
    private static final Pattern BLANK = Pattern.compile("\\s+");

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getString(int resId) {
        return MelrovelApplication.getAppContext().getString(resId);
    }

    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(value);
        }
    }

    public static int toInt(String value) {
        return (int) toLong(value);
    }

    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * 是否为整数（可带负号）
     */
    public static boolean isNumeric(String value) {
        return value != null && NUMERIC.matcher(value).matches();
    }

    /**
     * 是否为带小数点的数字，如"12.50"
     */
    public static boolean isDecimal(String value) {
        return value != null && DECIMAL.matcher(value).matches();
    }

    public static boolean isDigitsOrUpperLetters(String value) {
        return value != null && DIGITS_OR_UPPER.matcher(value).matches();
    }

    /**
     * 价格整数部分超过3位时为长价格，需用小字号显示
     */
    public static boolean isLongPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        int dot = price.indexOf('.');
        String integer = dot >= 0 ? price.substring(0, dot) : price;
        return integer.length() > 3;
    }

    public static String toSafeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * 去掉所有空格、制表符和换行
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return BLANK.matcher(value).replaceAll("");
    }

    /**
     * 按给定字号把文字截断到最大宽度内
     */
    public static CharSequence ellipsizeText(String text, float textSize, float maxWidth, boolean endEllipsis) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return TextUtils.ellipsize(text, paint, maxWidth,
                endEllipsis ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 消息时间：1分钟内"刚刚"，1小时内"x分钟前"，当天"HH:mm"，昨天"昨天 HH:mm"，当年"MM-dd"，其它"yyyy-MM-dd"。
     * 参数为毫秒时间戳；不是数字时原样返回。
     */
    public static String formatTime(String time) {
        if (!isNumeric(time)) {
            return toSafeString(time);
        }
        long millis = toLong(time);
        long now = System.currentTimeMillis();
        long delta = now - millis;
        if (delta >= 0 && delta < MINUTE) {
            return "刚刚";
        }
        if (delta >= 0 && delta < HOUR) {
            return (delta / MINUTE) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        Date date = new Date(millis);
        if (millis >= startOfToday && millis < startOfToday + DAY) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (millis >= startOfToday - DAY && millis < startOfToday) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

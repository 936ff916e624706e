package com.melrovel.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class BYTimeHelper {

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm:ss"（本地时区）
     */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}

/*
 * Converts a Calendar into zero-padded year, month and day strings with a Chinese weekday label
 * for DayBean, and parses "yyyy-MM-dd HH:mm:ss" strings into epoch milliseconds text for the date
 * picker.
 */
package com.melrovel.ui.datepickdialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarUtil {

    /**
     * 日期格式化
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 转DayBean
     * @param calendar
     */
    public static DayBean toDayBean(Calendar calendar) {
        DayBean dayBean = new DayBean();
        dayBean.year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January (0) becomes "01"; days below 10 are padded the
        // same way.
        int monthCal = (calendar.get(Calendar.MONTH) + 1);
        String month = (monthCal > 9 ? "" + monthCal : "0" + monthCal);
        dayBean.month = month;
        int dayCal = calendar.get(Calendar.DAY_OF_MONTH);
        String day = (dayCal > 9 ? "" + dayCal : "0" + dayCal);
        dayBean.day = day;
        dayBean.week = CalendarUtil.getWeekName(calendar);
        return dayBean;
    }

    /**
     * str转时间戳
     * @param time
     * @return
     */
    public static String parseToTimestamp(String time) {
        String timestamp = "";
        // A fresh formatter in the default time zone per call; on ParseException the stack trace
        // is printed and the empty initial string is returned.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timestamp = String.valueOf(dateFormat.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 周(获得星期字符串)
     * @param cal
     * @return
     */
    public static String getWeekName(Calendar cal) {
        String[] mWeekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes this array
        // from 周日.
        return mWeekNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}

package com.melrovel.ui.datepickdialog;

/**
 * One day of the date wheel. month and day are zero-padded, e.g. "03", "07".
 */
public class DayBean {

    public String year;
    public String month;
    public String day;
    public String week;

    /**
     * "yyyy-MM-dd", the date part that parseToTimestamp reads.
     */
    public String getBuilderName() {
        return year + "-" + month + "-" + day;
    }

    /**
     * Shown in the wheel, e.g. "03月07日 周二".
     */
    public String getPickerViewText() {
        return month + "月" + day + "日 " + week;
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }
}

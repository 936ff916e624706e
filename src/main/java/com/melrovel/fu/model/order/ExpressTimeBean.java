/*
 * Holds one delivery day for a time picker: the date, its month-day and weekday labels, and the
 * list of time slots offered that day.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressTimeBean {
    /**
     * 日期
     */
    @SerializedName(value = "date")
    public String date;
    /**
     * 月日
     */
    @SerializedName(value = "monthDay")
    public String monthDay;
    /**
     * 周
     */
    @SerializedName(value = "weekDay")
    public String weekDay;
    /**
     * 具体时间
     */
    @SerializedName(value = "timeParts")
    public List<String> timeParts;
}

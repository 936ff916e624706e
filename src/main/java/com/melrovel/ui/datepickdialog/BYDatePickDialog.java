/*
 * A bottom-anchored dialog with three non-cyclic wheels (day, hour, minute) for picking an
 * upcoming time, reported to a GetTimeImp callback as epoch milliseconds text plus a display
 * label. onCreate finds the views, binds the buttons and fills the wheels in that order. The first
 * day uses hour and minute adapters that begin after the current time, while other days use full
 * 0-23 hour and stepped 0-55 minute adapters; the selection listeners swap adapters between the
 * two. getStartHour, getStartMinute and buildDays all roll forward once the minute is within two
 * steps of the hour's end.
 */
package com.melrovel.ui.datepickdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.ui.wheelview.adapter.ArrayWheelAdapter;
import com.melrovel.ui.wheelview.adapter.NumericWheelAdapter;
import com.melrovel.ui.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BYDatePickDialog extends Dialog {

    private int minuteStep = 5;//分钟步长
    private int dayCount = 7;//共显示几天,默认7天
    /**
     * Filled by buildDays and indexed by submit with the day wheel's position, so both see the
     * same order.
     */
    private List<DayBean> dayList = new ArrayList<>();//日列表
    private Context context;
    private TextView cancelView;
    private TextView enterView;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * The restricted adapters begin at the next selectable hour or minute and serve only the first
     * day (and, for minutes, its first hour); the full adapters cover the whole range.
     */
    private MinuteWheelAdapter minuteAdapter;
    private MinuteWheelAdapter fullMinuteAdapter;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter fullHourAdapter;
    private GetTimeImp listener;//获取时间的接口

    /**
     * @param context
     * @param dayCount   共显示几天
     * @param minuteStep 分钟步长
     * @param listener   回调接口
     */
    public BYDatePickDialog(@NonNull Context context, int dayCount, int minuteStep, GetTimeImp listener) {
        super(context);
        this.context = context;
        this.dayCount = dayCount;
        this.minuteStep = minuteStep;
        this.listener = listener;
    }

    /**
     * 设置分钟列表
     *
     * @param position 小时列表的位置
     */
    private void onHourSelected(int position) {
        // The shown minute is read before any swap so it can be mapped to an index in the new
        // adapter; the restricted list applies only at index 0 of the restricted hour list, the
        // earliest hour of the first day, and when the full list is already set the minute wheel
        // is left untouched.
        int nowMinute = (Integer) minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
        if (position == 0 && hourWheel.getAdapter() == hourAdapter) {//当天的小时表
            // 如果没有，取第一个，因为是当前小时，所以第一个就是最小
            int tmp = minuteAdapter.indexOf(nowMinute) != -1 ? minuteAdapter.indexOf(nowMinute) : 0;
            minuteWheel.setAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(tmp);
        } else {
            if (minuteWheel.getAdapter() != fullMinuteAdapter) {
                // 如果没有，取第一个，因为不是当前小时，所以随便取
                int tmp = fullMinuteAdapter.indexOf(nowMinute) != -1 ? fullMinuteAdapter.indexOf(nowMinute) : 0;
                minuteWheel.setAdapter(fullMinuteAdapter);
                minuteWheel.setCurrentItem(tmp);
            }
        }
    }

    /**
     * 设置小时列表
     *
     * @param position day列表的位置
     */
    private void onDaySelected(int position) {
        // Day 0 always reinstalls the restricted hour adapter; other days swap to the full one
        // only if it is not already set, so moving between later days keeps the chosen hour. After
        // a swap onHourSelected is called directly so the minute wheel follows the new hour index.
        int nowHour = (Integer) hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
        if (position == 0) {
            int tmp = hourAdapter.indexOf(nowHour) != -1 ? hourAdapter.indexOf(nowHour) : 0;
            hourWheel.setAdapter(hourAdapter);
            hourWheel.setCurrentItem(tmp);
            hourWheel.refresh();
            onHourSelected(tmp);
        } else {
            if (hourWheel.getAdapter() != fullHourAdapter) {
                // 如果没有，取第一个，因为不是当天，所以随便取
                int tmp = fullHourAdapter.indexOf(nowHour) != -1 ? fullHourAdapter.indexOf(nowHour) : 0;
                hourWheel.setAdapter(fullHourAdapter);
                hourWheel.setCurrentItem(tmp);
                hourWheel.refresh();
                onHourSelected(tmp);
            }
        }
    }

    /**
     * 构建天数数据源
     *
     * @param dayCount 天数
     * @return
     */
    private List<DayBean> buildDays(int dayCount) {
        // Starts today, or tomorrow when it is 23:xx within two minute steps of midnight, and adds
        // dayCount consecutive dates; e.g. step 5 at 23:52: 52 > 50, so the list begins tomorrow
        // while getStartHour wraps 24 to 0.
        Calendar calendar = Calendar.getInstance();
        // Cleared first so a repeated call does not append to earlier days.
        dayList.clear();
        int nowMinute = calendar.get(Calendar.MINUTE);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (nowMinute > 60 - minuteStep * 2 && nowHour == 23) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < dayCount; i++) {
            DayBean dayBean = CalendarUtil.toDayBean(calendar);
            dayList.add(dayBean);
            // 天数叠加
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dayList;
    }

    //绑定监听
    private void bindListeners() {
        // Both buttons dismiss; only the enter button reports the time first.
        cancelView.setOnClickListener(v -> BYDatePickDialog.this.onCancelClick(v));
        enterView.setOnClickListener(BYDatePickDialog.this::onEnterClick);
    }

    //适配器设置
    private void setupWheels() {
        buildDays(dayCount);
        // The adapter wraps dayList itself, so submit's dayList.get(index) matches what the wheel
        // shows.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
        dayWheel.setCurrentItem(0);
        dayWheel.setOnItemSelectedListener(BYDatePickDialog.this::onDaySelected);

        // 默认情况下，时间是被选中系统时间
        minuteAdapter = new MinuteWheelAdapter(getStartMinute(), 55, minuteStep);
        // 从0分到55分，不受当前时间限制
        fullMinuteAdapter = new MinuteWheelAdapter(0, 55, minuteStep);
        // E.g. at 14:52 with step 5 the hour list starts at 15 and the minute list at 0, so the
        // wheels open on the first selectable time.
        hourAdapter = new NumericWheelAdapter(getStartHour(), 23);
        fullHourAdapter = new NumericWheelAdapter(0, 23);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCurrentItem(0);
        hourWheel.setOnItemSelectedListener(BYDatePickDialog.this::onHourSelected);

        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);
    }

    /**
     * 获取初始的分钟数
     *
     * @return
     */
    public int getStartMinute() {
        // Rounds up to at least one step ahead on the minuteStep grid; with step 5: 10 gives 15,
        // 12 gives 17 then 20, and 58 gives 63, then 65, then 5.
        Calendar calendar = Calendar.getInstance();
        int tmpMinute = calendar.get(Calendar.MINUTE);
        if (tmpMinute % minuteStep == 0) {
            tmpMinute = tmpMinute + minuteStep;
        } else {
            tmpMinute = tmpMinute + minuteStep;
            tmpMinute = ((tmpMinute) / minuteStep + 1) * minuteStep;
        }
        // Wraps past the hour; the hour is advanced separately by getStartHour using a matching
        // threshold.
        if (tmpMinute >= 60) {
            tmpMinute = tmpMinute - 60;
        }
        return tmpMinute;
    }

    //确认
    final void onEnterClick(View view) {
        submit();
        dismiss();
    }

    //获取初始的小时数
    public int getStartHour() {
        Calendar calendar = Calendar.getInstance();
        int tmpMinute = calendar.get(Calendar.MINUTE);
        int tmpHour = calendar.get(Calendar.HOUR_OF_DAY);
        // With step 5 the threshold is 50, so minutes 51-59 move to the next hour, matching
        // getStartMinute wrapping to 0 or 5 for those minutes.
        if (tmpMinute > 60 - minuteStep * 2) {
            tmpHour = tmpHour + 1;
        }
        // Wraps 24 to 0; in that same case buildDays moves the first day to tomorrow.
        if (tmpHour > 23) {
            tmpHour = tmpHour - 24;
        }
        return tmpHour;
    }

    //取消
    final void onCancelClick(View view) {
        dismiss();
    }

    //提交结果至listener
    public void submit() {
        // Joins the selected day's getBuilderName text with zero-padded hour and minute (9 and 5
        // give 09:05) plus ":00", converts it through parseToTimestamp, and sends it with the
        // day's picker text and HH:mm as the label.
        String day = dayList.get(dayWheel.getCurrentItem()).getBuilderName();
        // Reads from whichever adapter, restricted or full, is currently on each wheel.
        int hour = (int) hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
        String hourStr;
        if (hour > 9) {
            hourStr = "" + hour;
        } else {
            hourStr = "0" + hour;
        }

        int minute = (int) minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
        String minuteStr;
        if (minute > 9) {
            minuteStr = "" + minute;
        } else {
            minuteStr = "0" + minute;
        }

        String date = CalendarUtil.parseToTimestamp(day + " " + hourStr + ":" + minuteStr + ":00");
        String pickText = dayList.get(dayWheel.getCurrentItem()).getPickerViewText() + " " + hourStr + ":" + minuteStr;
        listener.onTimeSelected(date, pickText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_pick);
        Window window = getWindow();
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With padding removed and MATCH_PARENT width the dialog spans the full screen width at
        // the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);

        // Order matters: bindListeners and setupWheels use the views that initViews looks up.
        initViews();
        bindListeners();
        setupWheels();
    }

    //初始化View
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tvCancel);
        enterView = (TextView) findViewById(R.id.tvEnter);
        dayWheel = (WheelView) findViewById(R.id.wvDay);
        dayWheel.setCyclic(false);
        hourWheel = (WheelView) findViewById(R.id.wvHour);
        hourWheel.setCyclic(false);
        minuteWheel = (WheelView) findViewById(R.id.wvMinute);
        minuteWheel.setCyclic(false);
    }

    //回调接口
    public interface GetTimeImp {
        /**
         * timeStamp is epoch milliseconds as text, or empty if parsing failed; pickText is the
         * label shown to the user.
         */
        void onTimeSelected(String timeStamp, String pickText);
    }
}

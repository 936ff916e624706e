/*
 * Lets the user pick a day and a half-hour time slot on two wheels, as a full-screen overlay meant
 * for the activity's content frame. The date wheel holds today (only before 19:00), tomorrow and
 * the day after, and choosing a date rebuilds the slot wheel through populateTimeAreas(), which
 * lists slots from 9:00 to 19:00 and drops those already past when the date is today. Wheel
 * changes update selectedDate and selectedTimeArea, which WheelTextAdapter draws in a separate
 * color, and the confirm button hands both to the listener before dismissing. Construction
 * requires an Activity context and fills both wheels at once; dismiss() hides the view and removes
 * it from the content frame.
 */
package com.melrovel.fu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.wheelview.OnWheelChangedListener;
import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelAdapter;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;

@NBSInstrumented
public class ByShunFengTimePickDialog extends FrameLayout implements View.OnClickListener {

    /**
     * month arrives as 1-12, shifted from Calendar's 0-based month by the confirm handler, and
     * timeArea is a slot label such as 9:30-10:00.
     */
    public interface ByShunFengTimePickDialogListener {
        void onConfirm(int year, int month/*[1-12]*/, int day, String week, int weekIndex, String timeArea);
    }

    /**
     * One wheel row: either a date row using year, 0-based month, day and weekday, or a slot row
     * using only timeAreaStr, as chosen by isTimeArea.
     */
    protected class TextInfo {
        public boolean isTimeArea = false;

        public int year;
        public int month;
        public int day;
        public String weekStr;
        public int weekInt;

        public String timeAreaStr;

        public TextInfo(boolean isTimeArea, int year, int month, int day, String weekStr, int weekInt) {
            this.isTimeArea = isTimeArea;
            this.year = year;
            this.month = month;
            this.day = day;
            this.weekStr = weekStr;
            this.weekInt = weekInt;
        }

        public TextInfo(boolean isTimeArea, String timeAreaStr) {
            this.isTimeArea = isTimeArea;
            this.timeAreaStr = timeAreaStr;
        }

        /**
         * Date rows print the month 1-based, e.g. Calendar month 0, day 5, a Sunday becomes 1月5日
         * 周日; slot rows print their range text.
         */
        @Override
        public String toString() {
            if (!isTimeArea) {
                return (month + 1) + "月" + day + "日 " + weekStr;
            }
            else {
                return timeAreaStr;
            }
        }
    }

    /**
     * Builds one centered TextView per row and reuses a view the wheel passes back; rows fill the
     * wheel's width and are 50dp tall once the constructor converts the height to pixels.
     */
    protected class WheelTextAdapter extends AbstractWheelAdapter {
        ArrayList<TextInfo> items = null;
        int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int itemHeight = 50;
        Context context = null;

        public WheelTextAdapter(Context context) {
            this.context = context;
            itemHeight = BYSystemHelper.dp2px(context, (float)50);
        }

        /**
         * The list is kept by reference, so later clear() and add() calls on dateItems or
         * timeAreaItems change what this adapter shows.
         */
        public void setItems(ArrayList<TextInfo> list) {
            items = list;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero rows.
            return (null != items) ? items.size() : 0;
        }

        @Override
        public View getItem(int index, View view, ViewGroup viewGroup) {
            TextView textView = null;
            if (null == view) {
                textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13.0f);
                view = textView;
            }
            else {
                textView = (TextView)view;
            }

            // Colors by object identity against the dialog's current selections, so a row is shown
            // as selected only when it is the exact TextInfo held in selectedDate or
            // selectedTimeArea.
            TextInfo item = items.get(index);
            if (item.isTimeArea) {
                if (item == selectedTimeArea) {
                    textView.setTextColor(Color.parseColor("#333333"));
                } else {
                    textView.setTextColor(Color.parseColor("#808080"));
                }
            }
            else {
                if (item == selectedDate) {
                    textView.setTextColor(Color.parseColor("#333333"));
                }
                else {
                    textView.setTextColor(Color.parseColor("#808080"));
                }
            }
            textView.setText(item.toString());
            return view;
        }
    }

    /**
     * Set by casting the constructor's context in init(), so a non-Activity context fails there.
     */
    private Activity activity;

    private View container;
    private TextView sureView;
    private WheelView dateWheel;
    private WheelView timeWheel;

    /**
     * Rebuilt in place by populateDates(), which is why the adapter's reference stays valid.
     */
    private ArrayList<TextInfo> dateItems = new ArrayList<TextInfo>();
    /**
     * Always assigned an element of dateItems, which getItem() compares by reference.
     */
    private TextInfo selectedDate;

    private ArrayList<TextInfo> timeAreaItems = new ArrayList<TextInfo>();
    /**
     * Always assigned an element of timeAreaItems, reset to the first one each time the slot list
     * is rebuilt.
     */
    private TextInfo selectedTimeArea;

    private ByShunFengTimePickDialogListener listener;
    private FrameLayout parentLayout;

    /**
     * Every constructor passes a null listener to init(), so setListener() must be called before
     * confirming does more than close the overlay.
     */
    public ByShunFengTimePickDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, null);
    }

    public ByShunFengTimePickDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, null);
    }

    public ByShunFengTimePickDialog(Context context) {
        super(context);

        init(context, null);
    }

    /**
     * Reports the current selections with month shifted to 1-12, e.g. Calendar month 11 is sent as
     * 12; without a listener the click only dismisses.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        if (view.getId() ==  R.id.sure) {
            if (null != listener) {
                listener.onConfirm(
                        selectedDate.year,
                        selectedDate.month + 1,
                        selectedDate.day,
                        selectedDate.weekStr,
                        selectedDate.weekInt,
                        selectedTimeArea.toString());
            }

            this.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes the overlay when a press starts outside the container's on-screen rectangle; moves
     * and releases outside are ignored, and returning true for every event keeps touches from
     * views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        Rect containerRect = new Rect();
        container.getGlobalVisibleRect(containerRect);

        if (!containerRect.contains((int)x, (int)y)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                dismiss();
            }
        }

        return true;
    }

    /**
     * Builds the date rows from the current time, stepping 24 hours at a time, so there are three
     * rows before 19:00 and two from 19:00 on; e.g. at 20:15 on the 10th the rows are the 11th and
     * 12th.
     */
    private void populateDates() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        int yearShow, monthShow, dayShow;
        int yearSelected = year, monthSelected = month, daySelected = day;

        dateItems.clear();

        // From 19:00 on, today would have no slot left because the slot loop stops at hour 18, so
        // today is left out.
        if (hour < 19) {
            dateItems.add(new TextInfo(false, year, month, day, getWeekName(week), week));
            yearSelected = year;
            monthSelected = month;
            daySelected = day;
        }

        // Adding milliseconds instead of setting DAY_OF_MONTH still rolls month and year, e.g. 31
        // December becomes 1 January of the next year.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
        yearShow = calendar.get(Calendar.YEAR);
        monthShow = calendar.get(Calendar.MONTH);
        dayShow = calendar.get(Calendar.DAY_OF_MONTH);
        week = calendar.get(Calendar.DAY_OF_WEEK);
        dateItems.add(new TextInfo(false, yearShow, monthShow, dayShow, getWeekName(week), week));
        if (hour >= 19) {
            yearSelected = yearShow;
            monthSelected = monthShow;
            daySelected = dayShow;
        }

        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
        yearShow = calendar.get(Calendar.YEAR);
        monthShow = calendar.get(Calendar.MONTH);
        dayShow = calendar.get(Calendar.DAY_OF_MONTH);
        week = calendar.get(Calendar.DAY_OF_WEEK);
        dateItems.add(new TextInfo(false, yearShow, monthShow, dayShow, getWeekName(week), week));

        // Relies on init() having installed a WheelTextAdapter before this runs.
        WheelTextAdapter dateAdapter = (WheelTextAdapter)dateWheel.getViewAdapter();
        dateAdapter.setItems(dateItems);

        // In both hour branches the first row and the year, month and day passed on below are the
        // same day, so the slot list matches the preselected date.
        selectedDate = dateItems.get(0);


        populateTimeAreas(yearSelected, monthSelected, daySelected);
    }

    /**
     * Adapters must be installed before populateDates(), which casts them and fills both wheels;
     * the overlay then starts hidden with its shared id.
     */
    private void init(Context context, ByShunFengTimePickDialogListener listener) {
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(R.layout.by_shunfeng_time_pick_dlg, this, true);

        container = findViewById(R.id.container);
        sureView = (TextView)findViewById(R.id.sure);

        dateWheel = (WheelView)findViewById(R.id.dateWheel);
        timeWheel = (WheelView)findViewById(R.id.timeAreaWheel);

        sureView.setOnClickListener(this);
        dateWheel.addChangingListener(wheelChangedListener);
        timeWheel.addChangingListener(wheelChangedListener);

        dateWheel.setSoundEffectsEnabled(false);
        timeWheel.setSoundEffectsEnabled(false);

        dateWheel.setVisibleItems(4);
        timeWheel.setVisibleItems(4);

        dateWheel.setViewAdapter(new WheelTextAdapter(context));
        timeWheel.setViewAdapter(new WheelTextAdapter(context));
        populateDates();

        this.setVisibility(GONE);
        parentLayout = getRootLayout(activity);

        ViewGroup.LayoutParams vl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(vl);
        this.setId(R.id.by_shunfeng_time_picker_dlg);

        this.listener = listener;
    }

    /**
     * newIndex indexes the current lists directly. A date change replaces selectedDate and
     * rebuilds the slot list, which also resets the slot wheel to its first row; a slot change
     * only replaces selectedTimeArea. Each branch then invalidates its wheel so getItem() can
     * recolor the new selection.
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener(){

        @Override
        public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
            if (wheelView == dateWheel) {
                selectedDate = dateItems.get(newIndex);

                TextInfo ti = selectedDate;
                populateTimeAreas(ti.year, ti.month, ti.day);
                dateWheel.invalidateWheel(false);
            }
            else if (wheelView == timeWheel) {
                selectedTimeArea = timeAreaItems.get(newIndex);
                timeWheel.invalidateWheel(false);
            }
        }
    };

    /**
     * The only place a non-null listener is set, since init() always receives null.
     */
    public void setListener(ByShunFengTimePickDialogListener listener) {
        this.listener = listener;
    }

    private static FrameLayout getRootLayout(Activity activity) {
        return (FrameLayout)activity.findViewById(android.R.id.content);
    }

    /**
     * Does nothing when already detached, so repeated calls are harmless.
     */
    public void dismiss() {
        if (null == this.getParent()) {
            return;
        }
        setVisibility(GONE);

        parentLayout.removeView(this);
    }

    /**
     * The target date keeps the current time of day, so it equals now for today and is later for
     * later days. For today, hours before the current one are skipped and the current hour keeps
     * its first half only before :30; later days get all 20 slots. E.g. at 14:40 today the list
     * starts at 14:30-15:00 and has 9 rows, while before 9:00 today all 20 remain.
     */
    private void populateTimeAreas(int year, int month, int day) {
        timeAreaItems.clear();

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        long now = calendar.getTimeInMillis();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        StringBuilder builder = new StringBuilder();
        if (calendar.getTimeInMillis() <= now) {
            for (int i = 9; i < 19; i++) {
                if (i < hour) {
                    continue;
                }
                if (i == hour) {
                    if (min < 30) {
                        timeAreaItems.add(buildTimeArea(true, i, builder));
                        timeAreaItems.add(buildTimeArea(false, i, builder));
                    } else {
                        timeAreaItems.add(buildTimeArea(false, i, builder));
                    }
                } else {
                    timeAreaItems.add(buildTimeArea(true, i, builder));
                    timeAreaItems.add(buildTimeArea(false, i, builder));
                }
            }
        }
        else {
            for (int i = 9; i < 19; i++) {
                timeAreaItems.add(buildTimeArea(true, i, builder));
                timeAreaItems.add(buildTimeArea(false, i, builder));
            }
        }
        WheelTextAdapter adapter = (WheelTextAdapter) timeWheel.getViewAdapter();
        adapter.setItems(timeAreaItems);
        // Resets to the first slot; get(0) needs a non-empty list, which populateDates() keeps by
        // dropping today from 19:00.
        timeWheel.setCurrentItem(0);
        selectedTimeArea = timeAreaItems.get(0);
    }

    /**
     * Clears and reuses the caller's builder. fullHour gives the first half of the hour, e.g. 9
     * becomes 9:00-9:30; otherwise the second half, 9 becomes 9:30-10:00. Hours aren't
     * zero-padded.
     */
    private TextInfo buildTimeArea(boolean fullHour, int hour, StringBuilder builder) {
        builder.setLength(0);
        if (fullHour) {
            builder.append(hour);
            builder.append(":00");

            builder.append("-");

            builder.append(hour);
            builder.append(":30");
        }
        else {
            builder.append(hour);
            builder.append(":30");

            builder.append("-");

            builder.append(hour + 1);
            builder.append(":00");
        }
        return new TextInfo(true, builder.toString());
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants to short weekday names; any other value yields an
     * empty string.
     */
    private String getWeekName(int w) {
        String week = "";
        switch (w) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
            default:
                break;
        }
        return week;
    }
}

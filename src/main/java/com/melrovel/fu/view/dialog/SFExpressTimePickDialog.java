/*
 * Shows a two-wheel picker as an overlay view added to the activity's content FrameLayout instead
 * of a window dialog: the first wheel lists days, and the second lists the time ranges of the
 * selected day. show builds the view, init inflates the layout and hooks up the wheels and
 * adapters while leaving the view hidden and detached, and display then attaches it and makes it
 * visible. The selection lives in selectedDate and selectedTime; the change listener updates them,
 * and the adapters read them to colour the current row. Confirming reports both indices and
 * dismisses, and find and hideIfShowing locate the overlay again by its fixed id.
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
import com.melrovel.fu.model.order.ExpressTimeBean;
import com.melrovel.fu.view.wheelview.OnWheelChangedListener;
import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelAdapter;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺丰寄件时间选择弹窗 用于选择时间
 */
@NBSInstrumented
public class SFExpressTimePickDialog extends FrameLayout implements View.OnClickListener {

    private FrameLayout contentLayout;

    private View container;
    private TextView confirmButton;
    private List<ExpressTimeBean> expressTimes;
    private WheelView dateWheel;
    private WheelView timeAreaWheel;
    /**
     * These are indices into expressTimes and into that entry's timeParts; both start at 0,
     * matching the wheels' starting rows.
     */
    private int selectedDate = 0;
    private int selectedTime = 0;

    private TimePickDialogListener listener;

    private WheelTextAdapter dateAdapter, timeAdapter;

    /**
     * A date change swaps the time wheel's items for that day's timeParts and resets the time
     * choice to 0, so selectedTime cannot point past a shorter list. invalidateWheel(false)
     * redraws the wheel so the adapter recolours its rows for the new index.
     */
    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == dateWheel) {
                selectedDate = newValue;
                // newValue indexes expressTimes directly, because setupAdapters built date row i
                // from expressTimes entry i.
                List<String> timeParts = expressTimes.get(newValue).timeParts;
                timeAdapter.setItems(timeParts);
                selectedTime = 0;
                timeAreaWheel.setCurrentItem(selectedTime);
                dateWheel.invalidateWheel(false);
            } else if (wheel == timeAreaWheel) {
                selectedTime = newValue;
                timeAreaWheel.invalidateWheel(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // In init only the confirm button registers this listener; any other id just falls through
        // to the exit call.
        if (v.getId() == R.id.sure) {
            if (listener != null) {
                // The listener receives indices, not values, and the caller maps them back into
                // its own expressTimes list.
                listener.onTimeSelected(selectedDate, selectedTime);
            }
            // The picker is dismissed even when no listener is set.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        Rect r = new Rect();
        container.getGlobalVisibleRect(r);
        if (!r.contains((int) x, (int) y)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Returns true only when an attached, visible picker was found and dismissed, and false
     * otherwise.
     */
    public static boolean hideIfShowing(Activity activity) {

        SFExpressTimePickDialog dialog = find(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }

        return false;
    }

    /**
     * One class serves both wheels; isTimeAdapter decides whether the highlighted row follows
     * selectedTime or selectedDate.
     */
    protected class WheelTextAdapter extends AbstractWheelAdapter {
        List<String> items = null;

        int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        /**
         * This default is replaced in the constructor by 50dp converted to pixels.
         */
        int itemHeight = 50;
        boolean isTimeAdapter;

        public void setItems(List<String> items) {
            this.items = items;
            // Notifies the wheel so it reads the new count and rows again.
            notifyDataChangedEvent();
        }

        private WheelTextAdapter(Context ctx, boolean isTimeAdapter) {
            itemHeight = BYSystemHelper.dp2px(ctx, 50f);
            this.isTimeAdapter = isTimeAdapter;
        }

        @Override
        public int getItemsCount() {

            // With no items set the wheel has zero rows, which is the state when expressTimes is
            // null or empty.
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView label;
            // A recycled convertView skips the layout setup, but colour and text are set again
            // every time because the label may still hold another row's state.
            if (convertView == null) {
                label = new TextView(getContext());
                label.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                label.setGravity(Gravity.CENTER);
                label.setTextSize(13);
            } else {
                label = (TextView) convertView;
            }
            if (isTimeAdapter) {
                // The selected row is drawn dark (#333333) and every other row grey (#808080).
                if (index == selectedTime) {
                    label.setTextColor(Color.parseColor("#333333"));
                } else {
                    label.setTextColor(Color.parseColor("#808080"));
                }
            } else {
                if (index == selectedDate) {
                    label.setTextColor(Color.parseColor("#333333"));
                } else {
                    label.setTextColor(Color.parseColor("#808080"));
                }
            }


            label.setText(items.get(index));
            return label;
        }

    }


    public interface TimePickDialogListener {
        void onTimeSelected(int dateIndex, int timeAreaIndex);
    }


    /**
     * This constructor does not call init, so every field stays unset; only the three-argument
     * constructor runs init.
     */
    public SFExpressTimePickDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFExpressTimePickDialog(Context context, List<ExpressTimeBean> expressTimes, TimePickDialogListener listener) {
        super(context);
        init(context, expressTimes, listener);
    }

    /**
     * Creates and attaches the picker in one step; the activity's android.R.id.content must be a
     * FrameLayout because getContentRoot casts it.
     */
    public static SFExpressTimePickDialog show(Activity activity, List<ExpressTimeBean> expressTimes, TimePickDialogListener listener) {
        SFExpressTimePickDialog picker = new SFExpressTimePickDialog(activity, expressTimes, listener);
        picker.display();
        return picker;
    }

    public static SFExpressTimePickDialog find(Activity activity) {
        FrameLayout contentLayout = getContentRoot(activity);
        // Returns null once dismiss has removed the picker from the content root, because its id
        // goes with it.
        return (SFExpressTimePickDialog) contentLayout.findViewById(R.id.by_shunfeng_time_picker_dlg);
    }

    public boolean isShowing() {
        // Showing is judged only by visibility; dismiss sets the view to GONE before detaching it.
        return getVisibility() == View.VISIBLE;
    }

    private void init(Context context, List<ExpressTimeBean> expressTimes, TimePickDialogListener listener) {

        // attachToRoot is true, so the layout's children are inflated directly into this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.by_shunfeng_time_pick_dlg, this, true);
        this.container = findViewById(R.id.container);
        this.confirmButton = (TextView) findViewById(R.id.sure);


        dateWheel = (WheelView) findViewById(R.id.dateWheel);
        timeAreaWheel = (WheelView) findViewById(R.id.timeAreaWheel);

        this.confirmButton.setOnClickListener(this);
        dateWheel.addChangingListener(wheelListener);
        timeAreaWheel.addChangingListener(wheelListener);
        dateWheel.setSoundEffectsEnabled(false);
        timeAreaWheel.setSoundEffectsEnabled(false);

        dateWheel.setVisibleItems(4);
        timeAreaWheel.setVisibleItems(4);

        this.expressTimes = expressTimes;

        this.listener = listener;

        setupAdapters(context);
        // The picker stays hidden and unattached until display is called.
        setVisibility(View.GONE);
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here.
        contentLayout = getContentRoot((Activity) context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The fixed id lets find retrieve the picker later; findViewById returns the first match,
        // so find reaches only one picker per content root.
        setId(R.id.by_shunfeng_time_picker_dlg);
    }

    public void display() {
        // An already attached picker returns early, so repeated display calls never add it twice;
        // addView on a view that already has a parent would throw IllegalStateException.
        if (getParent() != null) {
            return;
        }

        contentLayout.addView(this);
        setVisibility(View.VISIBLE);
    }

    private void setupAdapters(Context ctx) {

        dateAdapter = new WheelTextAdapter(ctx, false);
        timeAdapter = new WheelTextAdapter(ctx, true);

        dateWheel.setViewAdapter(dateAdapter);
        timeAreaWheel.setViewAdapter(timeAdapter);

        // Each entry becomes one date row reading monthDay, a space, then weekDay, and the time
        // wheel starts with entry 0's timeParts. A null or empty list leaves both wheels empty,
        // and confirming then still reports indices 0 and 0.
        if (expressTimes != null && expressTimes.size() != 0) {
            List<String> dates = new ArrayList<>();
            for (int i = 0; i < expressTimes.size(); i++) {
                dates.add(expressTimes.get(i).monthDay + " " + expressTimes.get(i).weekDay);
            }
            dateAdapter.setItems(dates);
            timeAdapter.setItems(expressTimes.get(0).timeParts);
        }

    }

    private static FrameLayout getContentRoot(Activity activity) {
        return (FrameLayout) (activity.findViewById(android.R.id.content));
    }

    public void dismiss() {
        // Calling dismiss on a detached picker does nothing, so calling it twice is harmless.
        if (getParent() == null) {
            return;
        }
        setVisibility(View.GONE);
        contentLayout.removeView(this);
    }
}

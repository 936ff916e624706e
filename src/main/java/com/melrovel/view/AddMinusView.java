package com.melrovel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number stepper: "-" number "+", between 0 and MAX. The listener hears every change made with
 * the buttons.
 */
public class AddMinusView extends LinearLayout {

    public interface AddMinusViewListener {
        void onNumChange(int num);
    }

    private final TextView minusView;
    private final TextView numView;
    private final TextView addView;
    private int num = 0;
    private int max = Integer.MAX_VALUE;
    private AddMinusViewListener listener;

    public AddMinusView(Context context) {
        this(context, null);
    }

    public AddMinusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = createText("-");
        numView = createText("0");
        addView = createText("+");
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        addView(minusView, new LayoutParams(side, side));
        addView(numView, new LayoutParams(side * 3 / 2, side));
        addView(addView, new LayoutParams(side, side));
        minusView.setOnClickListener(v -> changeBy(-1));
        addView.setOnClickListener(v -> changeBy(1));
        refresh();
    }

    private TextView createText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    public void setListener(AddMinusViewListener listener) {
        this.listener = listener;
    }

    public void setMAX(int max) {
        this.max = max;
        if (num > max) {
            num = max;
        }
        refresh();
    }

    public void setNum(int num) {
        this.num = Math.max(0, Math.min(max, num));
        refresh();
    }

    public int getNum() {
        return num;
    }

    private void changeBy(int delta) {
        int next = Math.max(0, Math.min(max, num + delta));
        if (next == num) {
            return;
        }
        num = next;
        refresh();
        if (listener != null) {
            listener.onNumChange(num);
        }
    }

    private void refresh() {
        numView.setText(String.valueOf(num));
        minusView.setEnabled(num > 0);
        addView.setEnabled(num < max);
        minusView.setAlpha(num > 0 ? 1f : 0.3f);
        addView.setAlpha(num < max ? 1f : 0.3f);
    }
}

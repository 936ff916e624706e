/*
 * Hides the soft keyboard when the user touches outside the focused input. Every touch is first
 * dispatched to the children as usual. Only when the context is an Activity, dismissal is enabled
 * and some view has focus does the event decide whether to close the keyboard. Touches inside any
 * registered exempt view, or inside the focused view when it is an EditText, leave the keyboard
 * open.
 */
package com.melrovel.play.view.live_room;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class KeyboardTouchDismissLayout extends FrameLayout {

    private Activity activity;
    private ArrayList<View> exemptViews = new ArrayList<>();
    private boolean touchDismissEnabled = true;

    public KeyboardTouchDismissLayout(Context context) {
        super(context);
        findActivity();
    }

    public KeyboardTouchDismissLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findActivity();
    }

    public KeyboardTouchDismissLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findActivity();
    }

    private void findActivity() {
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
    }

    /**
     * Compares screen coordinates on both sides, so nesting depth does not matter. The bounds are
     * strict, so a touch exactly on the left or top edge counts as outside. Example: a view at
     * (10,20) sized 100x50 contains raw (50,40) but not (10,40).
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return event.getRawX() > loc[0] && event.getRawY() > loc[1]
                && event.getRawX() < loc[0] + view.getWidth() && event.getRawY() < loc[1] + view.getHeight();

    }

    public void addExemptView(View view) {
        this.exemptViews.add(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        try {
            // Children always get the event first; if their dispatch throws, the exception is
            // printed and the event is reported as not consumed, skipping the keyboard check.
            consume = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return consume;
        }
        if (activity == null) {
            return consume;
        }
        if (!touchDismissEnabled) {
            return consume;
        }
        boolean needDismiss = false;
        if (activity.getCurrentFocus() != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A down or move counts only once more than 100 ms have passed since the press
                    // began, so a quick tap is judged on its up event.
                    if (ev.getEventTime() - ev.getDownTime() > 100) {
                        needDismiss = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    needDismiss = true;
                    break;
                default: break;
            }

            if (!needDismiss) {
                return consume;
            }

            View view = activity.getCurrentFocus();
            //下面判断点击的区域是否为输入文字框，如果是，则不进行收键盘处理
            for (View exemptView : exemptViews) {
                if (isTouchInside(ev, exemptView)) {
                    return consume;
                }
            }

            if (view instanceof EditText) {
                if (isTouchInside(ev, view)) {
                    return consume;
                }
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return consume;
    }

    public void setTouchDismissKeybord(boolean enable) {
        touchDismissEnabled = enable;
    }
}

package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.utils.BYCountDownTimer;

/**
 * TextView with an optional countdown timer, which is stopped and released when the view is
 * detached.
 */
public class RightsCountDownView extends TextView {

    private RightsCountDownTimer countDownTimer;

    public RightsCountDownView(Context context) {
        super(context);
    }

    public RightsCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightsCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class RightsCountDownTimer extends BYCountDownTimer {

        protected RightsCountDownTimer() {
            super(0L);
        }

        @Override
        protected void updateDisplay(String day, String hour, String minite, String seconds, String millisecond) {

        }

    }

    /**
     * The field is cleared after stopping so a repeated call does nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before super so it cannot keep updating a detached view.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setListener(OnRightsCountDownFinishListener listener) {

    }

    public interface OnRightsCountDownFinishListener {
    }
}

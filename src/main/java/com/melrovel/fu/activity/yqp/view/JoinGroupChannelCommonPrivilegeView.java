/*
 * A banner that shows an unused privilege amount and a countdown to its expiry, updated every 100
 * ms through a Handler bound to the constructing thread's looper. setData stores the zone and,
 * once the view is attached, fills in the amount and restarts the countdown. Attaching runs the
 * same refresh, and detaching cancels any pending tick. Each tick reads the remaining time from
 * the zone, formats it and posts itself again. When the time runs out, the banner hides and
 * reports expiry to the close listener; tapping the close icon hides it and reports a manual
 * close.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.JoinGroupChannelResultModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *  Description: 拼团成功页-通用特权金区域
 */
@NBSInstrumented
public class JoinGroupChannelCommonPrivilegeView extends FrameLayout implements View.OnClickListener {
    private JoinGroupChannelResultModel.PrivilegeZone privilegeZone;

    private TextView privilegeText;
    private TextView timeText;

    private ClosedListener closedListener;

    public JoinGroupChannelCommonPrivilegeView(@NonNull Context context) {
        this(context, null);
    }

    public JoinGroupChannelCommonPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinGroupChannelCommonPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_common_privilege_view, this, true);

        privilegeText = findViewById(R.id.tvPrivilege);
        timeText = findViewById(R.id.tvTime);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    /**
     * A single Runnable instance, so that removeCallbacks can find and cancel exactly the ticks
     * that were posted.
     */
    private Runnable countDownTask = this::updateCountdown;

    private Handler handler = new Handler();

    private void startCountdown() {
        // Schedules the next tick 100 ms later, which matches the tenths-of-a-second digit that is
        // displayed.
        handler.postDelayed(countDownTask, 100);
    }

    private void stopCountdown() {
        handler.removeCallbacks(countDownTask);
    }

    private void release() {
        stopCountdown();
    }

    private void restartCountdown() {
        // Removing pending ticks first prevents a second chain of ticks when data arrives while a
        // countdown is already running.
        handler.removeCallbacks(countDownTask);
        handler.post(countDownTask);
    }

    private void updateCountdown() {
        if (handler == null) {
            return;
        }
        //剩余时间
        long remainderTime = privilegeZone.getRemainderTime();
        if (remainderTime > 0) {
            //天
            String dayStr = "";
            // The value is split as milliseconds. For example, 90061234 gives 1 day, 1 hour, 1
            // minute, 1 second and 234 ms, which becomes "01 天 01 : 01 : 01 . 2 后过期". The day part
            // is left out when it is zero.
            long day = remainderTime / (24 * 60 * 60 * 1000);
            if (day > 0) {
                dayStr = String.format("%1$02d", (day)) + " 天 ";
            }
            remainderTime = remainderTime - day * 24 * 60 * 60 * 1000;
            //时
            long hour = remainderTime / (60 * 60 * 1000);
            String hourStr = String.format("%1$02d", hour);
            remainderTime = remainderTime - hour * 60 * 60 * 1000;
            //分
            long minute = remainderTime / (60 * 1000);
            String minuteStr = String.format("%1$02d", minute);
            remainderTime = remainderTime - minute * 60 * 1000;
            //秒
            long second = remainderTime / (1000);
            String secondStr = String.format("%1$02d", second);
            remainderTime = remainderTime - second * 1000;
            //0.1秒
            long microSecond = remainderTime / (100);
            // Only one digit is shown, from 0 to 9, because the remainder here is below 1000 ms.
            String microSecondStr = String.format("%1$1d", microSecond);

            String timeStr = dayStr + hourStr + " : " + minuteStr + " : " + secondStr + " . " + microSecondStr + " 后过期";

            // A positive remaining time makes the banner visible, so new data after a hide or
            // expiry shows it again.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            timeText.setText(timeStr);

            startCountdown();
        } else {
            stopCountdown();
            // The GONE check means the expiry callback fires only when the banner goes from shown
            // to hidden. A later zero-time tick while hidden reports nothing.
            if (getVisibility() != View.GONE) {
                hide();
                if (closedListener != null) {
                    closedListener.onClosed(this, true);
                }
            }
        }
    }

    private void refreshContent() {
        if (privilegeZone == null) {
            return;
        }

        // Before attachment, only the zone is stored. onAttachedToWindow calls back into this
        // method to start the countdown.
        if (!isAttachedToWindow()) {
            return;
        }

        privilegeText.setText(privilegeZone.unusedPrivilegeStr + "元特权金");

        restartCountdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshContent();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ivClose) {
            hide();

            if (closedListener != null) {
                // false marks a close by the user, as opposed to expiry.
                closedListener.onClosed(this,false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setClosedListener(ClosedListener closedListener) {
        this.closedListener = closedListener;
    }

    public void hide() {
        // Clears every pending message on this handler, not only countdown ticks, so no queued
        // tick can show the banner again.
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the ticks while detached. Reattaching restarts them through refreshContent.
        release();
    }

    public void setData(JoinGroupChannelResultModel.PrivilegeZone privilegeZone) {
        this.privilegeZone = privilegeZone;

        refreshContent();
    }

    public interface ClosedListener {
        void onClosed(JoinGroupChannelCommonPrivilegeView view, boolean isExpired);
    }
}

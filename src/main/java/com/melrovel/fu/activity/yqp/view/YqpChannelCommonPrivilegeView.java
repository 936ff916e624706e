/*
 * Shows a privilege amount with a countdown to its expiry and a close button, and hides itself
 * when time runs out or the user closes it. setData and onAttachedToWindow both go through
 * refreshView, which starts the tick loop only when data is set and the view is attached. Each
 * tick formats the remaining time and schedules the next tick 100 ms later. Detaching removes the
 * pending tick. Both ways of hiding report to ClosedListener, with expired set true for a timeout
 * and false for the close button.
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
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class YqpChannelCommonPrivilegeView extends FrameLayout implements View.OnClickListener {
    private TextView privilegeView;
    private TextView timeView;
    private ClosedListener closedListener;
    private YqpChannelResultModel.PrivilegeZone privilegeZone;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable instance lets removeCallbacks find and cancel the queued tick.
     */
    private Runnable haveCountdownTask = () -> tick();

    public YqpChannelCommonPrivilegeView(@NonNull Context context) {
        this(context, null);
    }

    public YqpChannelCommonPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YqpChannelCommonPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_common_privilege_view, this, true);
        privilegeView = findViewById(R.id.tvPrivilege);
        timeView = findViewById(R.id.tvTime);

        findViewById(R.id.ivClose).setOnClickListener(this);

    }

    private void scheduleTick() {
        // 100 ms matches the tenth-of-a-second digit that tick displays.
        handler.postDelayed(haveCountdownTask, 100);
    }

    private void stopTick() {
        handler.removeCallbacks(haveCountdownTask);
    }

    private void pauseTick() {
        stopTick();
    }

    private void restartTick() {
        // Removing before posting keeps a single pending tick, so repeated refreshView calls do
        // not stack parallel loops.
        handler.removeCallbacks(haveCountdownTask);
        handler.post(haveCountdownTask);
    }

    private void tick() {
        if (handler == null) {
            return;
        }

        long remainderMill = privilegeZone.getRemainderTime();
        String text = null;
        if (remainderMill > 0) {
            // Example: 90,061,500 ms gives 1 day, then 3,661,500 left gives 1 hour, 61,500 gives 1
            // min, 1,500 gives 1 s, and the last 500 gives 5 tenths.
            long day = remainderMill / (24 * 3600000);
            remainderMill = remainderMill - day * (24 * 3600000);
            long hour = remainderMill / (3600000);
            remainderMill = remainderMill - hour * (3600000);
            long min = remainderMill / 60000;
            remainderMill = remainderMill - min * 60000;
            long second = remainderMill / 1000;
            remainderMill = remainderMill - second * 1000;
            long migSecond = remainderMill / 100;
            StringBuilder sb = new StringBuilder();
            // The day part appears only when it is above zero, and the other fields are
            // zero-padded to two digits, so the example reads "01 天 01 : 01 : 01 . 5 后过期".
            sb.append(day > 0 ? (String.format("%1$02d", day) + " 天 ") : "")
                    .append(String.format("%1$02d", hour)).append(" : ")
                    .append(String.format("%1$02d", min)).append(" : ")
                    .append(String.format("%1$02d", second)).append(" . ")
                    .append(String.format("%1$1d", migSecond)).append(" 后过期");
            text = sb.toString();
            // Makes a hidden view visible again when it is restarted with time still left.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            timeView.setText(text);
            scheduleTick();
        } else {
            // Reached when the remaining time is zero or negative; no further tick is scheduled.
            stopTick();
            // The GONE check reports expiry only once, and not at all if the view was already
            // closed by the user.
            if (getVisibility() != View.GONE) {
                hide();
                if (closedListener != null) {
                    closedListener.onClosed(this, true);
                }
            }
        }
    }

    private void refreshView() {
        // Data set before attach is only stored; onAttachedToWindow later fills the text and
        // starts the loop.
        if (privilegeZone != null && isAttachedToWindow()) {
            privilegeView.setText(privilegeZone.number + "元特权金");
            restartTick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshView();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ivClose) {
            // hide clears every queued message on the handler, so the countdown stops along with
            // the view.
            hide();
            if (closedListener != null) {
                closedListener.onClosed(this, false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending tick is removed and visibility is unchanged; reattaching resumes
        // through refreshView.
        pauseTick();
    }

    public void setClosedListener(ClosedListener closedListener) {
        this.closedListener = closedListener;
    }

    public void setData(YqpChannelResultModel.PrivilegeZone privilegeZone) {
        this.privilegeZone = privilegeZone;
        refreshView();
    }

    public void hide() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    public interface ClosedListener {
        /**
         * expired is true when the countdown ran out and false when the close button was tapped.
         */
        void onClosed(YqpChannelCommonPrivilegeView privilegeView, boolean expired);
    }
}

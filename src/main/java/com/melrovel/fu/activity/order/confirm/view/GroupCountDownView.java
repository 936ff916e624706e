/*
 * Shows a group-buy countdown badge in hours, minutes and seconds that the user can drag
 * vertically inside this frame. initViews adds the badge pinned to the bottom. startCountDown
 * parses a duration in milliseconds and runs a BYCountDownTimer that rewrites the text every
 * second. setupDragListener moves the badge by touch. The single countDownTimer field is stopped
 * before a new timer starts, by cancelCountDown, and when the view leaves the window.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.view.TimerTextView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 拼单倒计时
 */

public class GroupCountDownView extends FrameLayout {

    private View countDownView;//整个View
    private TimerTextView timerText;//显示时间的View

    /**
     * Shared by all instances; formatTime places it between the three parts.
     */
    private static String separator = ":";//时间的分隔符

    /**
     * Only one timer is kept. Replacing it without stopping the old one would leave two timers
     * writing to the same text.
     */
    private BYCountDownTimer countDownTimer;

    //拖动属性
    private int viewStartY;//记录View 在 Y轴上的位置
    /**
     * Captured on ACTION_DOWN together with viewStartY and used on each ACTION_MOVE to compute the
     * new offset.
     */
    private int touchDownY;//记录手指按下时在屏幕上的 Y 坐标

    public GroupCountDownView(Context context) {
        this(context, null);
    }

    public GroupCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

        setupDragListener();
    }

    private void initViews(){
        // Inflated with attachToRoot false, so the layout params come from the layout file as
        // FrameLayout params. They are then given bottom gravity before the badge is added.
        countDownView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_group_count_down_wity_pay, this, false);
        countDownView.setBackground(ByDrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-22720, 1308600128}, SizeUtils.dp2px(3)));
        FrameLayout.LayoutParams lp = (LayoutParams) countDownView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        countDownView.setLayoutParams(lp);
        addView(countDownView);
        timerText = countDownView.findViewById(R.id.tvTime);
        // The frame itself is not clickable; only the badge handles touches.
        setClickable(false);
    }

    public void startCountDown(String cutDownTimeStr){
        if(TextUtils.isEmpty(cutDownTimeStr)){
            return;
        }

        // A string that does not parse as a long stays at -1 and takes the hiding branch, the same
        // as a negative value.
        long cutDownTime = -1;
        try {
            cutDownTime = Long.parseLong(cutDownTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cutDownTime >= 0){
            if(countDownTimer != null){
                countDownTimer.stop();
            }
            timerText.setText(formatTime("00", "00", "00"));
            setVisibility(VISIBLE);
            // Durations under one second show 00:00:00 with no timer running. For example, "500"
            // shows zeros, while "90000" starts a 90000 ms timer that ticks once per second.
            if(cutDownTime >= 1000){
                countDownTimer = new BYCountDownTimer(cutDownTime,1000){
                    @Override
                    protected void updateDisplay(String day, String hour, String min, String second, String ms) {
                        //天和小时合并为小时
                        String h = BYCountDownTimer.formatHours(day, hour);
                        timerText.setText(formatTime(h,min,second));
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();
            }
        }else {
            if(countDownTimer != null){
                countDownTimer.stop();
            }
            setVisibility(GONE);
        }

    }

    public void cancelCountDown(){
        if(countDownTimer != null){
            countDownTimer.stop();
        }
    }

    /**
     * Joins the parts with the separator, so "01", "05", "09" gives "01:05:09".
     */
    private String formatTime(String hour, String min, String second){
        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(separator)
                .append(min).append(separator)
                .append(second);
        return sb.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //从窗口移除的时候，清除定时器
        if(countDownTimer!=null){
            countDownTimer.stop();
        }
    }

    /**
     * 设置拖动监听
     */
    private void setupDragListener(){
        countDownView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Start positions are stored as ints, so fractional offsets are dropped.
                        viewStartY = (int) countDownView.getY();
                        touchDownY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        //滑动距离（滑动时减去 按下时的偏移量）
                        int dy = (int) event.getRawY() - touchDownY;
                        //已知滑动距离 以及滑动控件开始的偏移量   重新设置一下 已经滑动好了 的 偏移位置
                        int y = viewStartY + dy;
                        // y is clamped to the range from 0 to the frame height minus the badge
                        // height, which keeps the badge inside this frame. For example, with a
                        // 600px frame and a 100px badge, a computed 550 becomes 500 and -20
                        // becomes 0.
                        if(y < 0){
                            //父布局 开始高度 为起点
                            y = 0;
                        }else if(y > getHeight() - countDownView.getHeight()){
                            //父布局 结束高度   为 终点
                            y = getHeight() - countDownView.getHeight();
                        }
                        //重新设置偏移量
                        countDownView.setY(y);
                        break;
                    }
                    default:
                        break;
                }
                // Returning true consumes every touch on the badge, including actions other than
                // down and move.
                return true;
            }
        });
    }


}

/*
 * Shows a group's avatar, nickname and a live hours/minutes/seconds countdown, all inflated from
 * one layout. setData loads the image and the text, stops and drops any running timer, then starts
 * a new BYCountDownTimer. That timer's display callback writes the hour, minute and second strings
 * into three text views. onDetachedFromWindow stops the timer as well, so at most one timer drives
 * the views and none keeps ticking after the view leaves the window.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupHeadBean;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYCountDownTimer;

public class ActiveJoinGroupHead extends FrameLayout {

    private BYCircleImageView avatarView;
    private TextView nicknameView;
    /**
     * Written only from the timer callback; the day and millisecond parts it also receives are not
     * shown.
     */
    private TextView hourView,minuteView,secondView;

    public ActiveJoinGroupHead(@NonNull Context context) {
        this(context,null);
    }

    public ActiveJoinGroupHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_active_join_group,this);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_min);
        secondView = findViewById(R.id.tv_sec);
    }

    public void setData(ActiveJoinGroupHeadBean.GroupInfoBean groupInfoBean){
        GlideUtil.loadImage(getContext(),groupInfoBean.getAvatarImgUrl(), avatarView);
        nicknameView.setText(groupInfoBean.getNickname());

        // Stopping the previous timer before replacing it keeps two timers from writing
        // alternating values into the same views when setData is called again.
        if (countDownTimer != null){
            countDownTimer.stop();
            countDownTimer = null;
        }

        countDownTimer = new BYCountDownTimer(groupInfoBean.getCountDown()) {

            @Override
            protected void updateDisplay(String day, String hour, String min, String sec, String milSec) {
                hourView.setText(hour);
                minuteView.setText(min);
                secondView.setText(sec);
            }

            // Nothing happens at the end, so the views keep whatever updateDisplay wrote last.
            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null){
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    /**
     * Shared by setData and onDetachedFromWindow; it is null before the first setData and again
     * after detach.
     */
    private BYCountDownTimer countDownTimer;
}

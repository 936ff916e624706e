/*
 * Team-not-complete state: binds the title, subtitle, progress text and bar, button label and team
 * block from a NoFinishTeamInfoModel. It also runs its own timer that writes hours, minutes and
 * seconds into a text view. The timer lives in the countDown field: setData creates it the first
 * time and starts it if stopped, detaching stops it and reattaching resumes it. A button tap sends
 * the model to the listener's onActionClick.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.view.LotteryProgressView;
import com.melrovel.utils.BYCountDownTimer;

/**
 * Function：商品详情页模块显示的状态5 拼团未完成
 */

public class LotteryStatus5View extends LotteryStatusBaseView {

    private LotteryInfoModel.NoFinishTeamInfoModel noFinishInfo;

    private TextView titleView;
    private TextView subtitleView;
    private TextView progressTextView;
    private TextView countDownTextView;
    private TextView buttonView;

    private LotteryProgressView progressView;
    private LotteryStatusTeamView teamView;

    /**
     * Null until the first setData; both window callbacks skip it while it is null.
     */
    private MyCountDown countDown;


    public LotteryStatus5View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status5, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        progressTextView = view.findViewById(R.id.tvProgressText);
        countDownTextView = view.findViewById(R.id.tvCountDown);
        buttonView = view.findViewById(R.id.tvBtn);
        progressView = view.findViewById(R.id.progressView);
        teamView = view.findViewById(R.id.layoutTeam);
    }

    final void onTeamClick(LotteryInfoModel.NoFinishTeamInfoModel info, View view) {
        if (clickListener != null) {
            clickListener.onActionClick(info);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDown != null) {
            countDown.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            countDown.stop();
        }
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        if (statusBaseModel == null) return;
        // Null is ignored. Any subtype other than NoFinishTeamInfoModel fails the cast, and
        // binding the same instance again changes nothing.
        final LotteryInfoModel.NoFinishTeamInfoModel info = (LotteryInfoModel.NoFinishTeamInfoModel) statusBaseModel;
        if (this.noFinishInfo == info) return;
        this.noFinishInfo = info;

        titleView.setText(info.title);
        subtitleView.setText(info.subtitle);
        progressTextView.setText(info.progressText);

        progressView.setProgress(info.progress);
        buttonView.setText(info.btnText);
        // Passes false as the third argument, where the team-complete and team-ended states pass
        // true.
        teamView.setTeamData(info.teamText, info.teamInfo, false);

        // Built only once, from the first model's leftTime with a 1000 ms interval. A later model
        // keeps the existing timer and its remaining time.
        if (countDown == null) {
            countDown = new MyCountDown(info.leftTime, 1000);
        }

        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTeamClick(info, view);
            }
        });

        // Starts the timer only when it reports stopped, so binding again while it runs does not
        // restart it.
        if (countDown != null && countDown.isStopped()) {
            countDown.start();
        }

    }

    private class MyCountDown extends BYCountDownTimer {

        public MyCountDown(long countDownMilliTime, long timeInterval) {
            super(countDownMilliTime, timeInterval);
        }

        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
            // Day and millisecond parts are dropped, and the rest are joined with full-width
            // colons: hour "01", minute "05" and second "09" show as "01：05：09".
            countDownTextView.setText(hour + "：" + minute + "：" + second);
        }

        @Override
        public void onFinish() {
            // 倒计时结束时不做处理
        }
    }

}

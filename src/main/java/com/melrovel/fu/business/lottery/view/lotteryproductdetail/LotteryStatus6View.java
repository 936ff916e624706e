/*
 * Team-complete state: fills the title, subtitle, progress text, progress bar and team block from
 * a FinishTeamInfoModel. It has no button, listener or timer. Unlike the not-complete state, it
 * passes true as the team view's third argument.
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

/**
 * Function：商品详情页模块显示的状态6 已拼团
 */

public class LotteryStatus6View extends LotteryStatusBaseView {

    private LotteryInfoModel.FinishTeamInfoModel finishInfo;

    private TextView titleView;
    private TextView subtitleView;
    private TextView progressTextView;

    private LotteryStatusTeamView teamView;
    private LotteryProgressView progressView;

    public LotteryStatus6View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status6, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        progressTextView = view.findViewById(R.id.tvProgressText);
        progressView = view.findViewById(R.id.progressView);
        teamView = view.findViewById(R.id.layoutTeam);
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored, and the model must be a FinishTeamInfoModel. The same instance is
        // skipped, so a changed model must be a new instance to show.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.FinishTeamInfoModel info = (LotteryInfoModel.FinishTeamInfoModel) statusBaseModel;
        if (this.finishInfo == info) return;
        this.finishInfo = info;
        titleView.setText(info.title);
        subtitleView.setText(info.subtitle);
        progressTextView.setText(info.progressText);
        // progress goes to the bar and progressText to its label as separate fields; nothing here
        // keeps the two in step.
        progressView.setProgress(info.progress);
        teamView.setTeamData(info.teamText, info.teamInfo, true);
    }

}

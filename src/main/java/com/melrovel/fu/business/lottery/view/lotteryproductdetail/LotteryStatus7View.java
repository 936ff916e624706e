/*
 * Team-ended state: shows the title, progress text and bar, and the team block from an
 * OverTeamInfoModel. It binds no subtitle, button or timer.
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
 * Function：商品详情页模块显示的状态7 拼团已结束
 */

public class LotteryStatus7View extends LotteryStatusBaseView {

    private LotteryInfoModel.OverTeamInfoModel overInfo;

    private TextView titleView;
    private TextView progressTextView;

    private LotteryStatusTeamView teamView;
    private LotteryProgressView progressView;

    public LotteryStatus7View(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_status7, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        progressTextView = view.findViewById(R.id.tvProgressText);
        progressView = view.findViewById(R.id.progressView);
        teamView = view.findViewById(R.id.layoutTeam);
    }

    @Override
    public void setData(LotteryInfoModel.StatusBaseModel statusBaseModel) {
        // Null is ignored. Any subtype other than OverTeamInfoModel fails the cast with
        // ClassCastException, and binding the same instance again does nothing.
        if (statusBaseModel == null) return;
        final LotteryInfoModel.OverTeamInfoModel info = (LotteryInfoModel.OverTeamInfoModel) statusBaseModel;
        if (this.overInfo == info) return;
        this.overInfo = info;
        titleView.setText(info.title);
        progressTextView.setText(info.progressText);
        progressView.setProgress(info.progress);
        // Same team-view call as the team-complete state, including the true third argument.
        teamView.setTeamData(info.teamText, info.teamInfo, true);
    }


}

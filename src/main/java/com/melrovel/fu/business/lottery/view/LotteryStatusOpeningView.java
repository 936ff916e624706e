/*
 * Status panel shown while the draw is in progress. It holds an opening text plus the participant
 * title and member list, filled through BaseLotteryStatusView's bindText and bindParticipants.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 开奖中状态View
 */

public class LotteryStatusOpeningView extends BaseLotteryStatusView {

    private TextView openingView; // 开奖中

    private TextView attendTitleView;

    private FlexboxLayout memberContainer;

    public LotteryStatusOpeningView(@NonNull Context context) {
        super(context);
        // This panel has no buttons, so no click listeners are set.
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_opening, this);
        openingView = findViewById(R.id.tv_lottery_opening);
        attendTitleView = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);
    }

    /**
     * 设置开奖中文字
     */
    public void setLotteryStatusData(String openingDesc) {
        // Takes a plain description string, unlike the not-open view's method of the same name,
        // which takes a status info object.
        bindText(openingView, openingDesc);
    }

    /**
     * 设置参与者信息
     */
    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        bindParticipants(attendTitleView, memberContainer, participator);
    }

}

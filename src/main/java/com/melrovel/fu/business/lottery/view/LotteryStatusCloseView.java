/*
 * Status panel for a closed activity. It inflates its layout into BaseLotteryStatusView and
 * forwards taps on the shake button to notifyShakeClick. It passes the status title and
 * participant data to the base bind helpers.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 活动关闭状态View
 */

public class LotteryStatusCloseView extends BaseLotteryStatusView {

    private final TextView statusTitleView;

    private final View shakeButton;

    private final TextView attendTitleView;

    private final FlexboxLayout memberContainer;

    public LotteryStatusCloseView(Context context) {
        super(context);
        // Inflating into this view attaches the layout's views as children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_close, this);
        statusTitleView = findViewById(R.id.tvStatusTitle);
        shakeButton = findViewById(R.id.shakeBtn);
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShakeClick(v);
            }
        });
        attendTitleView = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);
    }

    /**
     * 点击了摇一摇抽奖
     */
    final void onShakeClick(View v) {
        notifyShakeClick();
    }

    /**
     * 设置参与者信息
     */
    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        // Uses the same helper as the attend and opening views, with this panel's own title and
        // member container.
        bindParticipants(attendTitleView, memberContainer, participator);
    }

    /**
     * 设置状态标题文本
     */
    public void setStatusTitle(String tips) {
        bindText(statusTitleView, tips);
    }
}

/*
 * Status panel of the lottery detail, shown while the user is taking part. It inflates its layout
 * into BaseLotteryStatusView and wires its two buttons to the base class's notify methods. Its
 * setters pass text and participant data to the base bind helpers.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 参与抽奖状态View
 */

public class LotteryStatusAttendView extends BaseLotteryStatusView {

    private final View lotteryButton;

    private final TextView inviteButton;

    private final TextView attendTitleView;

    private final FlexboxLayout memberContainer;

    public LotteryStatusAttendView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_attend, this);
        lotteryButton = findViewById(R.id.btnLottery);
        lotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInviteClick(v);
            }
        });
        inviteButton = findViewById(R.id.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLotteryClick(v);
            }
        });
        attendTitleView = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);
    }

    /**
     * 邀请按钮的点击回调
     */
    final void onLotteryClick(View v) {
        notifyDismiss();
    }

    /**
     * 设置邀请按钮显示状态及文案
     */
    public void setInviteButton(boolean showFlag, String tips) {
        // GONE frees the button's space. The text is set only when the button is shown, so a call
        // that hides it keeps the old text.
        inviteButton.setVisibility(showFlag ? VISIBLE : GONE);
        if (showFlag) {
            inviteButton.setText(tips);
        }
    }

    /**
     * 抽奖按钮的点击回调
     */
    final void onInviteClick(View v) {
        notifyLotteryClick();
    }

    /**
     * 设置抽奖按钮的文本
     */
    public void setBtnLottery(String tips) {
        // The cast requires the btnLottery view in the layout to be a TextView, since the field is
        // typed View.
        bindText((TextView) lotteryButton, tips);
    }

    /**
     * 设置参与者信息
     */
    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        // Passes the title view and the member container, together with the data, to the base
        // helper.
        bindParticipants(attendTitleView, memberContainer, participator);
    }

}

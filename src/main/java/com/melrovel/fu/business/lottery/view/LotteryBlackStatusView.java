/*
 * Status panel that inflates its own layout and exposes two setters: one binds participant info to
 * the attend title and member avatars, the other sets the status title text, both through the base
 * class helpers.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 开奖中
 */
public class LotteryBlackStatusView extends BaseLotteryStatusView {
    private final FlexboxLayout memberContainer;
    private final TextView statusTitleView;
    private final TextView attendTitleView;

    public LotteryBlackStatusView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout directly under this FrameLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_black, this);
        this.statusTitleView = (TextView) findViewById(R.id.tvStatusTitle);
        this.attendTitleView = (TextView) findViewById(R.id.tvAttendTitle);
        this.memberContainer = (FlexboxLayout) findViewById(R.id.memberContainer);
    }

    public void setParticipator(LotteryDetailBean.ParticipantInfo participant) {
        bindParticipants(attendTitleView, memberContainer,participant);
    }

    public void setStatusTitle(String statusTitle) {
        bindText(statusTitleView,statusTitle);
    }
}

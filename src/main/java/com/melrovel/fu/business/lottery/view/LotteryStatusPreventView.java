/*
 * Shows a lottery button whose label is set by the caller, plus a participant title with a flexbox
 * of participant portraits filled through the inherited bindParticipants. The constructor inflates
 * the layout into this view before looking up its children, so each findViewById call depends on
 * that inflate having run first.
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

public class LotteryStatusPreventView extends BaseLotteryStatusView {

    private final TextView lotteryButton;
    private final TextView attendTitle;
    private final FlexboxLayout memberContainer;

    public LotteryStatusPreventView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_prevent, this);

        lotteryButton = findViewById(R.id.btnLottery);
        lotteryButton.setOnClickListener(this::onLotteryButtonClick);
        attendTitle = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);
    }


    /**
     * Button taps go unchanged to the inherited notifyLotteryClick, and this view adds no click
     * logic of its own.
     */
    final void onLotteryButtonClick(View view) {
        notifyLotteryClick();
    }


    public void setBtnLottery(String btnLottery) {
        lotteryButton.setText(btnLottery);
    }

    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        bindParticipants(attendTitle, memberContainer, participator);
    }

}

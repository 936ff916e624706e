/*
 * Shows the waiting-for-draw state. The constructor inflates its layout into this view, looks up
 * the title, the invite button, the attendee title and the member container, and sends invite
 * clicks to the base class's notifyDismiss. Callers then fill the view through the setters, which
 * pass the cached views to base-class binding helpers.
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
 * <p>待开奖，显示参与用户列表</p>
 */

public class LotteryStatusWaitView extends BaseLotteryStatusView {

    private final TextView statusTitle;
    private final TextView inviteButton;
    private final TextView attendTitle;
    private final FlexboxLayout memberContainer;

    public LotteryStatusWaitView(@NonNull Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout as children, so the findViewById
        // calls below only find their views after this line.
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_wait, this);
        statusTitle = findViewById(R.id.tvStatusTitle);
        inviteButton = findViewById(R.id.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInviteClick(view);
            }
        });
        attendTitle = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);
    }

    final void onInviteClick(View v) {
        notifyDismiss();
    }

    public void setBtnInvite(String strText) {
        inviteButton.setText(strText);
    }

    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        bindParticipants(attendTitle, memberContainer, participator);
    }

    public void setStatusTitle(String statusTitle) {
        bindText(this.statusTitle, statusTitle);
    }
}

/*
 * Shows the not-yet-shared state of a personal lottery. The constructor inflates the layout into
 * this view and sends invite-button clicks to the base class's notifyDismiss.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * <p>个人抽奖-未分享状态</p>
 */

public class PersonLotteryStatusNoShare extends BaseLotteryStatusView {
    private final TextView inviteButton;

    public PersonLotteryStatusNoShare(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_person_lottery_status_noshare, this);
        inviteButton = findViewById(R.id.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInviteClick(view);
            }
        });
    }

    final void onInviteClick(View v) {
        notifyDismiss();
    }

    public void showInviteButton(boolean isDisplay, String strText) {
        inviteButton.setVisibility(isDisplay ? VISIBLE : GONE);
        // The label changes only when the button is shown, so showInviteButton(false, text)
        // ignores text.
        if (isDisplay) {
            inviteButton.setText(strText);
        }
    }
}

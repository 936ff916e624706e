/*
 * Shows the after-draw state, with the winners and the entry points for claiming a prize. The
 * constructor inflates the layout into this view and wires four clickable views to base-class
 * notify methods: pick to notifyPick, invite to notifyDismiss, shake to notifyShake and the claim
 * link to notifyAddAddress. It also caches the containers. Callers then toggle each control's
 * visibility and bind the title, the winners and the accept info through the public setters.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * <p>开奖后，显示中奖用户及领奖入口</p>
 */

public class LotteryStatusWinView extends BaseLotteryStatusView {

    private final TextView inviteButton;
    private final View shakeBtn;
    private final TextView addAddress;
    private final View addressContainer;
    private final View noWinnerContainer;
    private final FlexboxLayout winnerContainer;
    private final TextView statusTitle;
    private final View btnPick;

    public LotteryStatusWinView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_win, this);
        statusTitle = findViewById(R.id.tvStatusTitle);
        btnPick = findViewById(R.id.btnPick);
        // The pick button starts hidden and appears only after setBtnPickShow(true) is called.
        btnPick.setVisibility(GONE);
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickClick(view);
            }
        });
        inviteButton = findViewById(R.id.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInviteClick(view);
            }
        });
        shakeBtn = findViewById(R.id.shakeBtn);
        shakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShakeClick(view);
            }
        });
        addAddress = findViewById(R.id.addAddress);
        // 设置下划线
        bindText(addAddress, Html.fromHtml("<u>填写领奖信息</u>"));
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAddressClick(view);
            }
        });
        addressContainer = findViewById(R.id.addressContainer);
        noWinnerContainer = findViewById(R.id.noWinnerContainer);
        winnerContainer = findViewById(R.id.winnerContainer);
    }

    final void onAddAddressClick(View v) {
        notifyAddAddress();
    }

    public void showAddressInfo(boolean isDisplay, LotteryDetailBean.AcceptInfo acceptInfo) {
        addressContainer.setVisibility(isDisplay ? VISIBLE : GONE);
        // Accept info is bound only when the block is shown and the data is non-null. Hiding the
        // block, or passing null, leaves the previously bound content in place.
        if (isDisplay && acceptInfo != null) {
            bindAcceptInfo(addressContainer, acceptInfo);
        }
    }

    public void showInviteButton(boolean isDisplay, String strText) {
        inviteButton.setVisibility(isDisplay ? VISIBLE : GONE);
        // The label is set only when the button is shown. For example, showInviteButton(false,
        // "x") hides the button and leaves its old text untouched.
        if (isDisplay) {
            inviteButton.setText(strText);
        }
    }

    final void onShakeClick(View v) {
        notifyShake();
    }

    final void onInviteClick(View v) {
        notifyDismiss();
    }

    final void onPickClick(View v) {
        notifyPick();
    }

    public void setAddAddrShow(boolean isAddAddrShow) {
        addAddress.setVisibility(isAddAddrShow ? VISIBLE : GONE);
    }

    public void setBtnPickShow(boolean isBtnPickShow) {
        btnPick.setVisibility(isBtnPickShow ? VISIBLE : GONE);
    }

    public void setShakeBtn(boolean isShakeBtnShow) {
        shakeBtn.setVisibility(isShakeBtnShow ? VISIBLE : GONE);
    }

    public void setStatusTitle(String statusTitle) {
        bindText(this.statusTitle, statusTitle);
    }

    public void setWinners(List<LotteryDetailBean.WinnerArray> winners) {
        // The list is passed together with both the no-winner container and the winner container,
        // so the base-class helper has the views for either case.
        bindWinnerList(noWinnerContainer, winnerContainer, winners);
    }
}

/*
 * Builds the personal-lottery winner dialog on BaseLotteryStatusDialog. initViews inflates the
 * layout with no parent, caches its views, underlines the claim link and wires four clickable
 * views, and createContentView hands that root to the base class. The chainable setters bind the
 * prize, the title and the winners, and they set the visibility of the invite button and the claim
 * link. They need initViews to have run first, because the fields are null until then. Each click
 * maps to a different call: shake to notifyShowStart, invite to notifyHideStart, the claim link to
 * notifyHideEnd and close to dismiss.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * <p>个人抽奖-中奖弹框</p>
 */

public class PersonLotteryWinnerDialog extends BaseLotteryStatusDialog {

    private View noWinnerContainer;
    private FlexboxLayout winnerContainer;
    private View dialogView;
    private TextView addAddress;
    private View shakeBtn;
    private View btnClose;
    private ImageView awardImage;
    private TextView awardTitle;
    private TextView titleText;
    private TextView inviteButton;

    public PersonLotteryWinnerDialog(Context context, ViewGroup container) {
        super(context, container);
    }

    public PersonLotteryWinnerDialog showGoodInfo(LotteryDetailBean.GoodInfo goodInfo) {
        // Only the image and the title are bound here, and a null goodInfo throws
        // NullPointerException.
        bindImage(awardImage, goodInfo.imageUrl);
        bindText(awardTitle, goodInfo.title);
        return this;
    }

    public PersonLotteryWinnerDialog setDialogTitle(String dialogTitle) {
        titleText.setText(dialogTitle);
        return this;
    }

    public PersonLotteryWinnerDialog setWinners(List<LotteryDetailBean.WinnerArray> winners) {
        bindWinnerList(noWinnerContainer, winnerContainer, winners);
        return this;
    }

    public PersonLotteryWinnerDialog showInviteButton(boolean isDisplay, String strText) {
        // The label is set only when the button is shown, so showInviteButton(false, text) hides
        // the button and ignores text.
        inviteButton.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        if (isDisplay) {
            inviteButton.setText(strText);
        }
        return this;
    }

    @Override
    protected void initViews() {
        // With a null parent the root stays unattached until createContentView returns it.
        dialogView = LayoutInflater.from(context).inflate(R.layout.view_person_lottery_winner_dialog, null);
        titleText = dialogView.findViewById(R.id.tvTitle);
        awardImage = dialogView.findViewById(R.id.awardImg);
        awardTitle = dialogView.findViewById(R.id.awardTitle);
        addAddress = dialogView.findViewById(R.id.addAddress);
        // 设置下划线
        bindText(addAddress, Html.fromHtml("<u>填写领奖信息</u>"));
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAddressClick(view);
            }
        });
        winnerContainer = dialogView.findViewById(R.id.winnerContainer);
        noWinnerContainer = dialogView.findViewById(R.id.noWinnerContainer);
        btnClose = dialogView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        inviteButton = dialogView.findViewById(R.id.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInviteClick(view);
            }
        });
        shakeBtn = dialogView.findViewById(R.id.shakeBtn);
        shakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShakeClick(view);
            }
        });
    }

    @Override
    protected View createContentView() {
        // Returns null when initViews has not run.
        return dialogView;
    }

    public PersonLotteryWinnerDialog showAddAddress(boolean isDisplay) {
        addAddress.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The shake, invite and claim handlers each call a different base-class notify method, so
     * changing one handler leaves the others unaffected.
     */
    final void onShakeClick(View v) {
        notifyShowStart();
    }

    final void onInviteClick(View v) {
        notifyHideStart();
    }

    final void onCloseClick(View v) {
        dismiss();
    }

    final void onAddAddressClick(View v) {
        notifyHideEnd();
    }
}

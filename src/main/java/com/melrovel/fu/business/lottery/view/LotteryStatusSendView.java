/*
 * Lottery status view for the delivery stage: a status title, underlined logistics and contact
 * links, a shake button, a winners area and a receiver address block. Each public setter toggles
 * one section's visibility or sets its data. Every tap is forwarded to an inherited notify method,
 * so the caller decides what each click does.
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

public class LotteryStatusSendView extends BaseLotteryStatusView {

    private final TextView statusTitle;
    private final TextView logisticsButton;
    private final View contactContainer;
    private final TextView contactButton;
    private final TextView contactHint;
    private final View shakeButton;
    private final View noWinnerContainer;
    private final FlexboxLayout winnerContainer;
    private final View addressContainer;

    public LotteryStatusSendView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_sending, this);

        statusTitle = findViewById(R.id.tvStatusTitle);
        logisticsButton = findViewById(R.id.btnLogistics);
        // Html.fromHtml wraps the fixed label in an underline span so the text looks like a link;
        // bindText is the inherited binder.
        bindText(logisticsButton, Html.fromHtml("<u>查看物流</u>"));
        logisticsButton.setOnClickListener(this::onLogisticsClick);
        contactContainer = findViewById(R.id.contactContainer);
        contactButton = findViewById(R.id.btnContact);
        contactHint = findViewById(R.id.contactHint);
        bindText(contactButton, Html.fromHtml("<u>联系客服</u>"));
        contactButton.setOnClickListener(this::onContactClick);
        shakeButton = findViewById(R.id.shakeBtn);
        shakeButton.setOnClickListener(this::onShakeButtonClick);
        noWinnerContainer = findViewById(R.id.noWinnerContainer);
        winnerContainer = findViewById(R.id.winnerContainer);
        addressContainer = findViewById(R.id.addressContainer);
    }


    final void onShakeButtonClick(View view) {
        notifyShakeClick();
    }

    /**
     * The container's visibility follows isShow alone. The receiver fields are bound only when the
     * block is shown and acceptInfo is non-null, so a null acceptInfo leaves the fields with
     * whatever they held before.
     */
    public void setAddressInfo(boolean isShow, LotteryDetailBean.AcceptInfo acceptInfo) {
        addressContainer.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow && acceptInfo != null) {
            bindAcceptInfo(addressContainer, acceptInfo);
        }
    }

    /**
     * The two flags are applied separately, so the contact area and its hint text are each shown
     * or hidden regardless of the other.
     */
    public void showContact(boolean isShowContact, boolean isShowText) {
        contactContainer.setVisibility(isShowContact ? VISIBLE : GONE);
        contactHint.setVisibility(isShowText ? VISIBLE : GONE);
    }

    final void onContactClick(View view) {
        notifyContactClick();
    }


    final void onLogisticsClick(View view) {
        notifyLogisticsClick();
    }

    public void setLogistics(boolean isShow) {
        logisticsButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setStatusTitle(String statusTitle) {
        bindText(this.statusTitle, statusTitle);
    }

    public void setWinners(List<LotteryDetailBean.WinnerArray> winners) {
        bindWinnerList(noWinnerContainer, winnerContainer, winners);
    }

}

/*
 * Bottom-sheet dialog showing a title, a status title, a sub status title and a winner list, with
 * chainable setters that return this. Views are inflated and wired in initViews, which the base
 * constructor runs before it asks createContentView for the root. Close dismisses with the base
 * animation; shake signals the listener through onShowStart.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class LotteryExpireDialog extends BaseLotteryStatusDialog {

    private View contentView;
    private TextView titleView;
    private FlexboxLayout winnerContainer;
    private View noWinnerContainer;
    private View shakeButton;
    private TextView statusTitleView;
    private TextView subStatusTitleView;
    private View closeButton;

    public LotteryExpireDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Setters rely on the views found in initViews, so they work as soon as the constructor
     * returns.
     */
    public LotteryExpireDialog setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    /**
     * Null lists are skipped and lists over 20 entries are trimmed by the status dialog base
     * before binding.
     */
    public LotteryExpireDialog setWinners(List<LotteryDetailBean.WinnerArray> winnerList) {
        bindWinnerList(noWinnerContainer, winnerContainer, winnerList);
        return this;
    }

    @Override
    protected void initViews() {
        // Inflated without a parent because the base adds it to its own container with its own
        // layout params; these fields are set during the super constructor and so must not get
        // initializers.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_lottery_expire_dialog, null);
        this.titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        this.statusTitleView = (TextView) contentView.findViewById(R.id.tvStatusTitle);
        this.subStatusTitleView = (TextView) contentView.findViewById(R.id.tvSubStatusTitle);
        this.shakeButton = this.contentView.findViewById(R.id.shakeBtn);
        this.shakeButton.setOnClickListener(this::onShakeClick);
        this.winnerContainer = (FlexboxLayout) this.contentView.findViewById(R.id.winnerContainer);
        this.noWinnerContainer = contentView.findViewById(R.id.noWinnerContainer);
        this.closeButton = contentView.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected View createContentView() {
        return contentView;
    }

    public LotteryExpireDialog setStatusTitle(String statusTitle) {
        this.statusTitleView.setText(statusTitle);
        return this;
    }

    public LotteryExpireDialog setSubStatusTitle(String subStatusTitle) {
        this.subStatusTitleView.setText(subStatusTitle);
        return this;
    }

    final void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * A listener reacts to shake by overriding onShowStart.
     */
    final void onShakeClick(View view) {
        this.notifyShowStart();
    }
}

/*
 * Bottom-sheet dialog with a title, a status title, a winner list and close, shake and get-other
 * buttons; setters return this for chaining. All views are found in initViews, called from the
 * base constructor before createContentView returns the inflated root. Button taps go to the base:
 * close dismisses, shake calls onShowStart and get-other calls onShowEnd on the listener.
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

public class LotteryLoseDialog extends BaseLotteryStatusDialog {

    private View contentView;
    private TextView titleView;
    private FlexboxLayout winnerContainer;
    private View noWinnerContainer;
    private View shakeButton;
    private TextView statusTitleView;
    private View closeButton;
    private View getOtherButton;

    public LotteryLoseDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public LotteryLoseDialog setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    /**
     * Null lists are skipped and only the first 20 winners are bound.
     */
    public LotteryLoseDialog setWinners(List<LotteryDetailBean.WinnerArray> winnerList) {
        bindWinnerList(noWinnerContainer, winnerContainer, winnerList);
        return this;
    }

    @Override
    protected void initViews() {
        // The root is inflated with no parent, as the base class wraps it in its own container;
        // fields set here must stay without initializers because this runs inside the super
        // constructor.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_lottery_lose_dialog, null);
        this.titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        this.statusTitleView = (TextView) contentView.findViewById(R.id.tvStatusTitle);
        this.closeButton = contentView.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(this::onCloseClick);
        this.getOtherButton = contentView.findViewById(R.id.btnGetOther);
        this.getOtherButton.setOnClickListener(this::onGetOtherClick);
        this.shakeButton = this.contentView.findViewById(R.id.shakeBtn);
        this.shakeButton.setOnClickListener(this::onShakeClick);
        this.winnerContainer = (FlexboxLayout) this.contentView.findViewById(R.id.winnerContainer);
        this.noWinnerContainer = contentView.findViewById(R.id.noWinnerContainer);
    }

    @Override
    protected View createContentView() {
        return contentView;
    }

    public LotteryLoseDialog setStatusTitle(String statusTitle) {
        this.statusTitleView.setText(statusTitle);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    public LotteryLoseDialog setGetOtherVisible(boolean otherVisible) {
        this.getOtherButton.setVisibility(otherVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    final void onShakeClick(View view) {
        this.notifyShowStart();
    }

    /**
     * A listener reacts to get-other by overriding onShowEnd.
     */
    final void onGetOtherClick(View view) {
        this.notifyShowEnd();
    }

    final void onCloseClick(View view) {
        this.dismiss();
    }
}

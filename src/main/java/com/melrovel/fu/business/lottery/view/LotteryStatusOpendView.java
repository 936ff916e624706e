/*
 * Status panel shown after the draw. It has a title text, a shake button that forwards to
 * notifyShakeClick, and the winner list with its empty-state view, all bound through
 * BaseLotteryStatusView helpers.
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

import java.util.List;

/**
 * 已开奖状态View
 */

public class LotteryStatusOpendView extends BaseLotteryStatusView {

    private final TextView statusTitleView;

    private final View shakeButton;

    private final View noWinnerContainer;

    private final FlexboxLayout winnerContainer;

    public LotteryStatusOpendView(@NonNull Context context) {
        super(context);
        // Inflated into this view, so the lookups below resolve to this panel's own children.
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_opend, this);
        statusTitleView = findViewById(R.id.tvStatusTitle);
        shakeButton = findViewById(R.id.shakeBtn);
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShakeClick(v);
            }
        });
        noWinnerContainer = findViewById(R.id.noWinnerContainer);
        winnerContainer = findViewById(R.id.winnerContainer);
    }

    /**
     * 点击了摇一摇抽奖
     */
    final void onShakeClick(View v) {
        // Final, so subclasses cannot change what a shake tap does.
        notifyShakeClick();
    }

    /**
     * 设置状态标题文案
     */
    public void setStatusTitle(String titleText) {
        bindText(statusTitleView, titleText);
    }

    /**
     * 设置中奖者列表
     */
    public void setWinners(List<LotteryDetailBean.WinnerArray> list) {
        // Hands both the empty-state view and the list container to the helper, along with the
        // data.
        bindWinnerList(noWinnerContainer, winnerContainer, list);
    }

}

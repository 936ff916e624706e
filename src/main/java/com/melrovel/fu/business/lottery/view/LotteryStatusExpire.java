/*
 * Status panel for an expired activity. It has two title lines, a shake button whose taps go to
 * notifyShakeClick, and a winner area. That area is a list container plus a separate view for the
 * no-winner case. All data arrives through setters that delegate to BaseLotteryStatusView's bind
 * helpers.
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
 * 活动已过期状态View
 */

public class LotteryStatusExpire extends BaseLotteryStatusView {

    private final TextView statusTitleView; // 第一行

    private final TextView subStatusTitleView; // 第二行

    private final View shakeButton;

    private final FlexboxLayout winnerContainer;

    private final View noWinnerContainer;

    public LotteryStatusExpire(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_expire, this);
        statusTitleView = findViewById(R.id.tvStatusTitle);
        subStatusTitleView = findViewById(R.id.tvSubStatusTitle);
        shakeButton = findViewById(R.id.shakeBtn);
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShakeClick(v);
            }
        });
        // Both the empty-state view and the list container are kept, because bindWinnerList
        // receives both.
        noWinnerContainer = findViewById(R.id.noWinnerContainer);
        winnerContainer = findViewById(R.id.winnerContainer);
    }

    /**
     * 点击了摇一摇抽奖
     */
    final void onShakeClick(View v) {
        notifyShakeClick();
    }

    /**
     * 设置状态标题文案
     */
    public void setStatusTitle(String titleText) {
        bindText(statusTitleView, titleText);
    }

    /**
     * 设置状态副标题文案
     */
    public void setSubStatusTitle(String subTitleText) {
        // A second line, separate from the main title, so each can be set on its own.
        bindText(subStatusTitleView, subTitleText);
    }

    /**
     * 设置中奖者列表
     */
    public void setWinners(List<LotteryDetailBean.WinnerArray> list) {
        // The opened and lose views call the same helper with the same argument order.
        bindWinnerList(noWinnerContainer, winnerContainer, list);
    }

}

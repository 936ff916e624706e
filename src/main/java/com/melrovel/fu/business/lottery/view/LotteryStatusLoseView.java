/*
 * Status panel for a user who did not win. It shows a title, the winner list or its empty state, a
 * shake button and an optional get-other button. Each button forwards to its own notify method on
 * BaseLotteryStatusView. setHasRight decides whether the get-other button is visible.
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
 * 未中奖状态View
 */

public class LotteryStatusLoseView extends BaseLotteryStatusView {

    private final TextView statusTitleView;

    private final View shakeButton;

    private final View getOtherButton;

    private final View noWinnerContainer;

    private final FlexboxLayout winnerContainer;

    public LotteryStatusLoseView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_lose, this);
        statusTitleView = findViewById(R.id.tvStatusTitle);
        getOtherButton = findViewById(R.id.btnGetOther);
        getOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetOtherClick(v);
            }
        });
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
        notifyShakeClick();
    }

    /**
     * 点击了获取其他按钮
     */
    final void onGetOtherClick(View v) {
        // Kept separate from the shake notification, so listeners can tell the two buttons apart.
        notifyGetOtherClick();
    }

    /**
     * 设置是否展示获取其他按钮
     */
    public void setHasRight(boolean isShowCoupon) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space. Nothing else here
        // toggles it, so its layout default holds until this is called.
        getOtherButton.setVisibility(isShowCoupon ? VISIBLE : GONE);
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
        // Passes the empty-state view before the list container, the order the base helper takes.
        bindWinnerList(noWinnerContainer, winnerContainer, list);
    }

}

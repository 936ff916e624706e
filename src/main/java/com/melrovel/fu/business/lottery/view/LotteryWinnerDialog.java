/*
 * Builds the winner-list dialog on BaseLotteryStatusDialog. initViews inflates the layout with no
 * parent, caches its views and wires the pick and close buttons, and createContentView returns
 * that inflated root. The chainable setters fill in the prize, the title and the winner list and
 * then return this. They depend on initViews having run already, because the cached fields are
 * null before that. Close dismisses the dialog directly, while pick goes through the base class's
 * notifyDismiss.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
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
 * <p>中奖名单弹层</p>
 */

public class LotteryWinnerDialog extends BaseLotteryStatusDialog {

    /**
     * These fields are not final because they are assigned in initViews, not in the constructor.
     */
    private View btnPick;
    private View noWinnerContainer;
    private FlexboxLayout winnerContainer;
    private View dialogView;
    private TextView titleText;
    private TextView awardSubTitle;
    private ImageView awardImage;
    private TextView awardTitle;
    private View btnClose;

    public LotteryWinnerDialog(@NonNull Context context, ViewGroup container) {
        super(context, container);
    }

    public LotteryWinnerDialog showGoodInfo(LotteryDetailBean.GoodInfo goodInfo) {
        // goodInfo is dereferenced without a null check, so a null argument throws
        // NullPointerException.
        bindImage(awardImage, goodInfo.imageUrl);
        bindText(awardSubTitle, goodInfo.subTitle);
        bindText(awardTitle, goodInfo.title);
        return this;
    }

    public LotteryWinnerDialog setDialogTitle(String dialogTitle) {
        titleText.setText(dialogTitle);
        return this;
    }

    public LotteryWinnerDialog setWinners(List<LotteryDetailBean.WinnerArray> winners) {
        bindWinnerList(noWinnerContainer, winnerContainer, winners);
        return this;
    }

    @Override
    protected void initViews() {
        // Inflating with a null parent returns the layout root unattached. The root is handed over
        // later by createContentView.
        dialogView = LayoutInflater.from(context).inflate(R.layout.view_lottery_winner_dialog, null);
        titleText = dialogView.findViewById(R.id.tvTitle);
        awardImage = dialogView.findViewById(R.id.awardImg);
        awardSubTitle = dialogView.findViewById(R.id.awardManufacturer);
        awardTitle = dialogView.findViewById(R.id.awardTitle);
        btnPick = dialogView.findViewById(R.id.btnPick);
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickClick(view);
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
    }

    @Override
    protected View createContentView() {
        // Returns null if initViews has not run yet.
        return dialogView;
    }

    final void onCloseClick(View v) {
        dismiss();
    }

    final void onPickClick(View v) {
        notifyDismiss();
    }
}

/*
 * Turns the base overlay into a full-width bottom sheet 70% of the screen tall that slides up over
 * a dimming backdrop, closes on taps outside it and binds at most 20 winners.
 */
package com.melrovel.fu.business.lottery.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.melrovel.helper.BYSystemHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public abstract class BaseLotteryStatusDialog extends BaseLotteryDialog {

    public BaseLotteryStatusDialog(@NonNull Context context, ViewGroup parent) {
        super(context, parent);
        setDismissOnTap(true);
    }

    @Override
    protected void applyLayoutParams(View dialogView) {
        // Example: a screen height of 2000 gives a 1400-tall sheet; the int cast truncates any
        // fraction.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (0.7 * BYSystemHelper.getScreenHeight(context)));
        params.gravity = Gravity.BOTTOM;
        dialogView.setLayoutParams(params);
    }

    @Override
    protected void applyAnimationProgress(View dialogView, View container, float animationProgress) {
        ArgbEvaluator bgArgbEvaluator = new ArgbEvaluator();
        // Sheet top equals container height minus the visible part: with a 2000 container and a
        // 1400 sheet, progress 0 puts it at 2000 (below view), 0.5 at 1300 and 1 at 600.
        dialogView.setY(container.getHeight() - dialogView.getHeight() * animationProgress);
        container.setBackgroundColor((int) bgArgbEvaluator.evaluate(animationProgress, 0x00000000, 0x99000000));
    }

    @Override
    protected void bindWinnerList(View noWinnerContainer, FlexboxLayout winnerContainer, List<LotteryDetailBean.WinnerArray> winnerList) {
        // A null list binds nothing, leaving both containers as they were; a longer list becomes a
        // subList view of its first 20 entries.
        if (winnerList != null) {
            if (winnerList.size() > 20) {
                winnerList = winnerList.subList(0, 20);
            }
            super.bindWinnerList(noWinnerContainer, winnerContainer, winnerList);
        }
    }
}

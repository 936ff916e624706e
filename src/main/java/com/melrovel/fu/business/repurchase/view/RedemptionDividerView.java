package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Thin vertical line between the sort tabs and the category entry of RedemptionBuySortView.
 * It carries its own layout params (1px wide, 12dp high, centred vertically), so it can be added
 * to the horizontal bar without params.
 */
public class RedemptionDividerView extends View {

    public RedemptionDividerView(@NonNull Context context) {
        this(context, null);
    }

    public RedemptionDividerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E5E5);
        int height = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
    }
}

/*
 * Lets a dialog's scroll area wrap its content, then caps it at 300dp after the first layout that
 * gives it a real height.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.melrovel.helper.BYSystemHelper;

/**
 * 规格弹窗滚动区域的高度设置
 */
public class SpecTextSelectedSetting {
    /**
     * Resetting to WRAP_CONTENT lets the next layout measure the full content before any cap is
     * applied.
     */
    public static void wrapHeight(ScrollView scrollView) {
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(layoutParams);
    }
    
    // 规格过多时按照最大高度（300dp）处理
    public static void capHeightOnLayout(final Context context, final ScrollView scrollView) {
        // Runs on each global layout. A zero height is skipped and the listener is kept, so the
        // first positive height decides the cap. For example, at a density of 3, the cap is 900px,
        // so a height of 1200px becomes 900px. The listener then removes itself, so later content
        // changes are not capped again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxHeight = BYSystemHelper.dp2px(context, 300.0F);
                int scrollViewHeight = scrollView.getHeight();
                if (scrollViewHeight <= 0) {
                    return;
                }
                if (scrollViewHeight > maxHeight) {
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    layoutParams.height = maxHeight;
                    scrollView.setLayoutParams(layoutParams);
                }
                // removeOnGlobalLayoutListener exists only from API 16; older systems use the
                // deprecated name.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }); 
    }

    public static void applyHeightLimit(Context context, ScrollView scrollView) {
        // Must run before capHeightOnLayout, so the measured height reflects the content rather
        // than an earlier cap.
        wrapHeight(scrollView);
        capHeightOnLayout(context, scrollView);
    }
}

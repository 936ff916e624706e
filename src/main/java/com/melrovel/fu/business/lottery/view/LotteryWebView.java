/*
 * Measures the WebView at its normal height once the content has a height, at zero before that,
 * and never below the minimum height.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LotteryWebView extends WebView {

    public LotteryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        if (getContentHeight() != 0) {
            height = getMeasuredHeight();
        }
        // For example, with no content yet and a minimum height of 120 the view measures 120, and
        // loaded content measured at 900 gives 900.
        height = Math.max(height, getMinimumHeight());
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}

package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;

/**
 * The moments list: an XListView that can start a refresh from code and end a refresh with a short
 * text bar ("N new moments") under the pull header.
 */
public class FriendXListView extends XListView {

    /**
     * How long the toast bar stays before the refresh ends and the bar hides.
     */
    private static final long HEADER_TOAST_DURATION = 1500;

    private TextView headerToastView;
    private final Runnable hideHeaderToast = new Runnable() {
        @Override
        public void run() {
            headerToastView.setVisibility(View.GONE);
            stopRefresh();
        }
    };

    public FriendXListView(Context context) {
        this(context, null);
    }

    public FriendXListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerToastView = new TextView(context);
        headerToastView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(context, 32)));
        headerToastView.setGravity(Gravity.CENTER);
        headerToastView.setTextSize(13f);
        headerToastView.setTextColor(Color.parseColor("#784CFA"));
        headerToastView.setBackgroundColor(Color.parseColor("#F2EEFF"));
        headerToastView.setVisibility(View.GONE);
        addHeaderView(headerToastView, null, false);
    }

    /**
     * Refreshes as if pulled down (the listener's onRefresh runs).
     */
    public void startRefresh() {
        autoRefresh();
    }

    /**
     * Shows the text under the header for a moment, then ends the refresh.
     */
    public void showHeaderToast(String text) {
        removeCallbacks(hideHeaderToast);
        headerToastView.setText(text);
        headerToastView.setVisibility(View.VISIBLE);
        postDelayed(hideHeaderToast, HEADER_TOAST_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideHeaderToast);
        super.onDetachedFromWindow();
    }
}

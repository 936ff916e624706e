package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认的下拉刷新头部：进度圈和状态文字
 */

public class SimpleRefreshHeadView extends AbRefreshHeadView {

    private static final int HEAD_HEIGHT_DP = 50;

    private ProgressBar progressBar;
    private TextView stateText;

    public SimpleRefreshHeadView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int size = dp(context, 20);
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(View.GONE);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(size, size);
        barParams.rightMargin = dp(context, 8);
        layout.addView(bar, barParams);
        TextView text = new TextView(context);
        text.setTextSize(13);
        text.setTextColor(Color.parseColor("#999999"));
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setMinimumHeight(dp(context, HEAD_HEIGHT_DP));
        return layout;
    }

    @Override
    protected void setupViews() {
        LinearLayout layout = (LinearLayout) contentView;
        progressBar = (ProgressBar) layout.getChildAt(0);
        stateText = (TextView) layout.getChildAt(1);
        stateText.setText("下拉刷新");
    }

    @Override
    protected int getHeadHeight() {
        return dp(getContext(), HEAD_HEIGHT_DP);
    }

    @Override
    protected void onPulling() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("下拉刷新");
    }

    @Override
    protected void onReleaseToRefresh() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("松开刷新");
    }

    @Override
    protected void onRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        stateText.setText("正在刷新...");
    }

    @Override
    protected void onRefreshComplete() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("刷新完成");
    }

    @Override
    protected void onReset() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("下拉刷新");
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

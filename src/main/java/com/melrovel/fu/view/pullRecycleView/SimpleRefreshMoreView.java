package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认的加载更多底部：进度圈和状态文字
 */

public class SimpleRefreshMoreView extends AbRefreshMoreView {

    private ProgressBar progressBar;
    private TextView stateText;

    public SimpleRefreshMoreView(Context context) {
        super(context);
    }

    @Override
    protected View createFooterView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setMinimumHeight(dp(context, 50));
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
        return layout;
    }

    @Override
    protected void initViews() {
        LinearLayout layout = (LinearLayout) footerView;
        progressBar = (ProgressBar) layout.getChildAt(0);
        stateText = (TextView) layout.getChildAt(1);
        showNormal();
    }

    @Override
    protected void showNormal() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("上拉加载更多");
    }

    @Override
    protected void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        stateText.setText("正在加载...");
    }

    @Override
    protected void showNoMore() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("没有更多了");
    }

    @Override
    protected void showComplete() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("上拉加载更多");
    }

    @Override
    protected void showError() {
        progressBar.setVisibility(View.GONE);
        stateText.setText("加载失败，请上拉重试");
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 页面内容放在setContentView给出的视图中的ScrollView；开启下拉刷新时，在顶部下拉超过阈值后松手回调onRefresh
 */
public class WXScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        /** 空页面上的操作（如重新加载） */
        void onEmptyAction();
    }

    private static final int PULL_REFRESH_DISTANCE_DP = 60;

    private final LinearLayout container;
    private IXScrollViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = true;
    private float downY = -1;
    private final int refreshDistance;

    public WXScrollView(Context context) {
        this(context, null);
    }

    public WXScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop(),
                (int) (PULL_REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density));
    }

    /**
     * 设置页面内容，替换之前的内容
     */
    public void setContentView(View content) {
        container.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        this.autoLoadEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = getScrollY() == 0 ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (pullRefreshEnable && listener != null && downY >= 0 && getScrollY() == 0
                        && ev.getY() - downY >= refreshDistance) {
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

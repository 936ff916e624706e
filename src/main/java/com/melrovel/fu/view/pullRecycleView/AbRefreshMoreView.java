package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 底部加载更多视图基类。PullRecyclerView按加载状态调用各show方法。
 */

public abstract class AbRefreshMoreView extends RelativeLayout {

    /**
     * Called from the constructor, before any subclass fields are initialised.
     */
    protected abstract View createFooterView(Context context);
    protected abstract void initViews();

    /** 等待上拉加载 */
    protected abstract void showNormal();
    /** 正在加载 */
    protected abstract void showLoading();
    /** 没有更多数据 */
    protected abstract void showNoMore();
    /** 本次加载完成 */
    protected abstract void showComplete();
    /** 本次加载失败 */
    protected abstract void showError();

    protected View footerView;

    public AbRefreshMoreView(Context context) {
        this(context, null);
    }

    public AbRefreshMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbRefreshMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // footerView must exist before initViews, which looks its children up.
        footerView = createFooterView(context);
        initViews();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(int id) {
        return (T) footerView.findViewById(id);
    }
}

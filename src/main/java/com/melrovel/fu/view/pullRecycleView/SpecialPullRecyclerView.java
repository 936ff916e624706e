package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 专题页使用的PullRecyclerView，布局中按此类名声明
 */

public class SpecialPullRecyclerView extends PullRecyclerView {

    public SpecialPullRecyclerView(Context context) {
        super(context);
    }

    public SpecialPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialPullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setupLayoutManager(RecyclerView.LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    /**
     * A null animator turns off the row change animations.
     */
    public void setupItemAnimator(RecyclerView.ItemAnimator animator) {
        setItemAnimator(animator);
    }

    public void setupAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Ends the refresh or load-more in progress; a failed load shows the footer's failed state.
     */
    public void completeLoad(boolean success) {
        finishLoading(success);
    }

    public void setNoMore() {
        showNoMoreData();
    }

    /**
     * Footer visibility (View.VISIBLE/INVISIBLE/GONE), e.g. to keep "no more" showing after
     * load-more is turned off.
     */
    public void setFooterState(int visibility) {
        setLoadMoreState(visibility);
    }
}

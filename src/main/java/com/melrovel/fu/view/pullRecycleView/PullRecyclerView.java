package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView。
 * 刷新头部是适配器的第一项，加载更多底部是最后一项，业务适配器由setAdapter包装。
 */

public class PullRecyclerView extends RecyclerView {

    public interface ScrollOffsetListener {
        void onScrollOffsetTo(float offset);
    }

    public interface ScrollTopCallback {
        void onScrollTop();
    }

    /**
     * 已到底部且不再加载更多时继续上拉并松手的回调
     */
    public interface OnPullUpListener {
        void onPullUp();
    }

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;
    /** 手指移动距离与头部拉开高度之比 */
    private static final float DRAG_RATE = 2f;

    private AbRefreshHeadView refreshHeadView;
    private AbRefreshMoreView loadMoreView;
    private FrameLayout footerContainer;
    private PullListener pullListener;
    private ScrollOffsetListener scrollOffsetListener;
    private ScrollTopCallback scrollTopCallback;
    private OnPullUpListener onPullUpListener;
    private WrapAdapter wrapAdapter;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;
    private int scrollOffset;
    /** 触发OnPullUpListener所需的上拉距离(px) */
    private int pullMargin;
    private float pullUpDistance;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullMargin = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && autoLoadMore) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                if (scrollOffsetListener != null) {
                    scrollOffsetListener.onScrollOffsetTo(scrollOffset);
                }
                if (dy < 0 && scrollTopCallback != null && !canScrollVertically(-1)) {
                    scrollTopCallback.onScrollTop();
                }
                if (dy > 0 && autoLoadMore) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void setScrollOffsetListener(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    public void setScrollTopCallback(ScrollTopCallback scrollTopCallback) {
        this.scrollTopCallback = scrollTopCallback;
    }

    public void setOnPullUpListener(OnPullUpListener onPullUpListener) {
        this.onPullUpListener = onPullUpListener;
    }

    /**
     * 设置到底后上拉多远(px)松手才回调OnPullUpListener
     */
    public void setPullMargin(int pullMargin) {
        this.pullMargin = pullMargin;
    }

    /**
     * 设置刷新头部；传null表示无下拉刷新
     */
    public void setRefreshHeadView(AbRefreshHeadView headView) {
        this.refreshHeadView = headView;
        if (headView != null) {
            headView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (wrapAdapter != null) {
            getRecycledViewPool().setMaxRecycledViews(TYPE_REFRESH_HEADER, 0);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreView(AbRefreshMoreView moreView) {
        footerContainer.removeAllViews();
        this.loadMoreView = moreView;
        if (moreView != null) {
            // 同一底部可交给新建的列表，先离开旧列表的底部容器
            if (moreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) moreView.getParent()).removeView(moreView);
            }
            footerContainer.addView(moreView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moreView.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置手势起点；传-1表示下一次触摸重新记录
     */
    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public boolean hasRefreshHeader() {
        return refreshHeadView != null;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 是否在滑动到底部时自动加载更多；关闭后只由checkLoadMore触发
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * 开启时清除"没有更多"状态并显示底部；关闭时隐藏底部
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (loadMoreView == null) {
            return;
        }
        if (enabled) {
            noMore = false;
            if (!loadingMore) {
                loadMoreView.showNormal();
            }
            loadMoreView.setVisibility(VISIBLE);
        } else {
            loadMoreView.setVisibility(GONE);
        }
    }

    /**
     * 设置底部的可见性（View.VISIBLE/INVISIBLE/GONE），如关闭加载更多后仍显示"没有更多"
     */
    public void setLoadMoreState(int visibility) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(visibility);
        }
    }

    /**
     * 按当前状态重新显示底部：可加载更多时为等待状态，否则为"没有更多"
     */
    public void resetFooter() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setVisibility(VISIBLE);
        if (loadMoreEnabled && !noMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore();
        }
    }

    public void showNoMoreData() {
        noMore = true;
        loadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.showNoMore();
        }
    }

    public void finishLoading() {
        finishLoading(true);
    }

    /**
     * 结束正在进行的刷新或加载更多
     *
     * @param success 加载失败时底部显示失败状态
     */
    public void finishLoading(boolean success) {
        if (refreshing) {
            refreshing = false;
            if (refreshHeadView != null) {
                final AbRefreshHeadView headView = refreshHeadView;
                headView.onRefreshComplete();
                headView.animateVisibleHeight(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!refreshing) {
                            headView.onReset();
                        }
                    }
                }, 300);
            }
        }
        if (loadingMore) {
            loadingMore = false;
            if (loadMoreView != null && !noMore) {
                if (success) {
                    loadMoreView.showComplete();
                } else {
                    loadMoreView.showError();
                }
            }
        }
    }

    /**
     * 显示刷新头部并回调onRefresh
     */
    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        scrollToPosition(0);
        scrollOffset = 0;
        if (scrollOffsetListener != null) {
            scrollOffsetListener.onScrollOffsetTo(scrollOffset);
        }
        if (refreshHeadView != null) {
            refreshHeadView.onRefreshing();
            refreshHeadView.animateVisibleHeight(refreshHeadView.getRefreshHeight());
        }
        refreshing = true;
        if (pullListener != null) {
            pullListener.onRefresh();
        }
    }

    /**
     * 最后一项可见且可以加载更多时回调onLoadMore
     */
    public void checkLoadMore() {
        if (!loadMoreEnabled || noMore || loadingMore || refreshing || pullListener == null
                || loadMoreView == null || wrapAdapter == null) {
            return;
        }
        if (findLastVisiblePosition() < wrapAdapter.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        loadMoreView.showLoading();
        pullListener.onLoadMore();
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = -1;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    private boolean canPullDown() {
        return refreshEnabled && refreshHeadView != null && pullListener != null && !loadingMore
                && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (e.getRawY() - lastY) / DRAG_RATE;
                lastY = e.getRawY();
                if (delta < 0 && !canScrollVertically(1)) {
                    pullUpDistance -= delta;
                }
                if (canPullDown() && (delta > 0 || refreshHeadView.getVisibleHeight() > 0)) {
                    int height = Math.max(0, (int) (refreshHeadView.getVisibleHeight() + delta));
                    refreshHeadView.setVisibleHeight(height);
                    if (!refreshing) {
                        if (height >= refreshHeadView.getRefreshHeight()) {
                            refreshHeadView.onReleaseToRefresh();
                        } else {
                            refreshHeadView.onPulling();
                        }
                    }
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (onPullUpListener != null && pullUpDistance > 0 && pullUpDistance >= pullMargin
                        && (!loadMoreEnabled || noMore) && !loadingMore && !refreshing) {
                    onPullUpListener.onPullUp();
                }
                pullUpDistance = 0;
                if (refreshHeadView != null && refreshHeadView.getVisibleHeight() > 0) {
                    releaseHead();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void releaseHead() {
        int refreshHeight = refreshHeadView.getRefreshHeight();
        if (refreshing) {
            refreshHeadView.animateVisibleHeight(refreshHeight);
        } else if (refreshEnabled && refreshHeadView.getVisibleHeight() >= refreshHeight) {
            refreshing = true;
            refreshHeadView.onRefreshing();
            refreshHeadView.animateVisibleHeight(refreshHeight);
            if (pullListener != null) {
                pullListener.onRefresh();
            }
        } else {
            refreshHeadView.animateVisibleHeight(0);
            refreshHeadView.onReset();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        scrollOffset = 0;
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null) {
                        return inner.getSpanSize(position);
                    }
                    if (wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - wrapAdapter.headerCount());
                }
            });
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 在业务适配器前后加上刷新头部和加载更多底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        private final AdapterDataObserver observer;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int headerCount() {
            return refreshHeadView != null ? 1 : 0;
        }

        boolean isHeader(int position) {
            return refreshHeadView != null && position == 0;
        }

        boolean isFooter(int position) {
            return loadMoreView != null && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + headerCount() + (loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - headerCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                detach(refreshHeadView);
                return new FixedViewHolder(refreshHeadView);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                detach(footerContainer);
                return new FixedViewHolder(footerContainer);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - headerCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}

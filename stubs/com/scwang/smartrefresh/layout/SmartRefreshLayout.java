// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): a layout with a header above and a footer below its content; pulling past the content's edge (or autoRefresh/autoLoadMore, or scrolling to the end) starts a refresh or a load.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.Gravity;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** True for SmartRefreshHorizontal: header at the left, footer at the right, dragged sideways. */
    protected boolean horizontal;

    private RefreshInternal header;
    private RefreshInternal footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetExplicitly;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private int headerHeight;
    private int footerHeight;

    private int spinner; // > 0: header shown, < 0: footer shown
    private float downPos;
    private boolean dragging;
    private final int touchSlop;
    private final RefreshKernel kernel = () -> SmartRefreshLayout.this;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        classifyChildren();
    }

    private void classifyChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (header == null) {
                    header = (RefreshInternal) child;
                }
            } else if (child instanceof RefreshFooter) {
                if (footer == null) {
                    footer = (RefreshInternal) child;
                }
            } else if (content == null) {
                setContent(child);
            }
        }
    }

    private void setContent(View child) {
        content = child;
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkAutoLoadMore());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        classifyChildren();
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new TextFooter(getContext()));
        }
        header.onInitialized(kernel, headerHeight, headerHeight * 2);
        footer.onInitialized(kernel, footerHeight, footerHeight * 2);
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setNoMoreData(noMoreData);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            }
        }
        measureEdge(header, headerHeight, width, height);
        measureEdge(footer, footerHeight, width, height);
        setMeasuredDimension(width, height);
    }

    private void measureEdge(RefreshInternal part, int size, int width, int height) {
        if (part == null) {
            return;
        }
        View v = part.getView();
        if (horizontal) {
            v.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int dx = horizontal ? spinner : 0;
        int dy = horizontal ? 0 : spinner;
        if (content != null) {
            int left = getPaddingLeft() + dx;
            int top = getPaddingTop() + dy;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            if (horizontal) {
                v.layout(dx - v.getMeasuredWidth(), 0, dx, h);
            } else {
                v.layout(0, dy - v.getMeasuredHeight(), w, dy);
            }
        }
        if (footer != null) {
            View v = footer.getView();
            if (horizontal) {
                v.layout(w + dx, 0, w + dx + v.getMeasuredWidth(), h);
            } else {
                v.layout(0, h + dy, w, h + dy + v.getMeasuredHeight());
            }
        }
    }

    private void moveSpinner(int value) {
        spinner = value;
        requestLayout();
        if (value > 0 && header != null) {
            header.onMoving(dragging, value / (float) headerHeight, value, headerHeight, headerHeight * 2);
        } else if (value < 0 && footer != null) {
            footer.onMoving(dragging, -value / (float) footerHeight, -value, footerHeight, footerHeight * 2);
        }
    }

    // ---------------------------------------------------------------- touch

    private boolean canScrollBack() {
        return content != null && (horizontal ? content.canScrollHorizontally(-1) : content.canScrollVertically(-1));
    }

    private boolean canScrollForward() {
        return content != null && (horizontal ? content.canScrollHorizontally(1) : content.canScrollVertically(1));
    }

    private float pos(MotionEvent e) {
        return horizontal ? e.getX() : e.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (state != RefreshState.None) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(e);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = pos(e) - downPos;
                if (d > touchSlop && enableRefresh && !canScrollBack()) {
                    dragging = true;
                } else if (d < -touchSlop && canLoadMore() && !canScrollForward()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((pos(e) - downPos) / 2);
                if (offset > 0 && enableRefresh) {
                    moveSpinner(offset);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && canLoadMore()) {
                    moveSpinner(offset);
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    header.onReleased(this, headerHeight, headerHeight * 2);
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    footer.onReleased(this, footerHeight, footerHeight * 2);
                    startLoadMore();
                } else {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- states

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        moveSpinner(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, footerHeight * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (enableAutoLoadMore && canLoadMore() && state == RefreshState.None && content != null
                && !canScrollForward() && (enableLoadMoreWhenContentNotFull || canScrollBack())) {
            startLoadMore();
        }
    }

    private void finish(RefreshState finishing, RefreshInternal part, boolean success) {
        setState(finishing);
        int delay = part != null ? part.onFinish(this, success) : 0;
        postDelayed(() -> {
            if (state == finishing) {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, Math.max(delay, 0));
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetExplicitly = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetExplicitly) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            finish(RefreshState.RefreshFinish, header, success);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            finish(RefreshState.LoadFinish, footer, success);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore() || state != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    /** The footer used when the layout declares none: a line of text. */
    private static final class TextFooter extends InternalAbstract implements RefreshFooter {

        private final TextView text;
        private boolean noMore;

        TextFooter(Context context) {
            super(context, null, 0);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText("上拉加载更多");
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(text, lp);
        }

        @Override
        public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
            if (noMore) {
                return;
            }
            if (newState == RefreshState.Loading) {
                text.setText("正在加载...");
            } else if (newState == RefreshState.None || newState == RefreshState.PullUpToLoad) {
                text.setText("上拉加载更多");
            } else if (newState == RefreshState.ReleaseToLoad) {
                text.setText("释放立即加载");
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            noMore = noMoreData;
            text.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            return true;
        }
    }
}

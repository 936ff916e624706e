package com.melrovel.ui.xlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.melrovel.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with pull-to-refresh (XHeaderView) and load-more (XFooterView).
 * Callers stop each action with stopRefresh / stopLoadMore once their request ends.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Footer pull distance (px) past which a release loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Drag is damped so the header trails the finger. */
    private static final float OFFSET_RADIO = 1.8f;

    private Scroller scroller;
    private OnScrollListener externalScrollListener;
    private IXListViewListener listener;

    private XHeaderView headerView;
    private View headerContent;
    private TextView headerTimeText;
    private int headerContentHeight;

    private XFooterView footerView;
    private LinearLayout footerContainer;
    private boolean footerAdded = false;

    private float lastRawY = -1;
    private int scrollBack;
    private int totalItemCount;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private boolean pullLoadEnabled = false;
    private boolean loadingMore = false;
    private boolean autoLoadEnabled = false;

    private final List<Integer> itemHeights = new ArrayList<>();

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        headerView = new XHeaderView(context);
        headerContent = headerView.findViewById(R.id.header_content);
        headerTimeText = (TextView) headerView.findViewById(R.id.header_hint_time);
        addHeaderView(headerView);

        footerView = new XFooterView(context);
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, lp);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerContent != null) {
                    headerContentHeight = headerContent.getHeight();
                }
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The footer is added on the first setAdapter only.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (headerContent != null) {
            headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loadingMore = false;
            footerView.setPadding(0, 0, 0, 0);
            footerView.show();
            footerView.setState(XFooterView.NORMAL_STATE);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerView.setBottomMargin(0);
            footerView.hide();
            footerView.setPadding(0, 0, 0, 0);
            footerView.setOnClickListener(null);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    /**
     * Shows the text in the footer (e.g. "no more data"); empty text is ignored.
     */
    public void setNoMoreData(String text) {
        if (!TextUtils.isEmpty(text)) {
            footerView.setPadding(0, 0, 0, 0);
            footerView.show();
            footerView.setOnClickListener(null);
            footerView.setNoMoreData(text);
        }
    }

    public void setRefreshTime(String time) {
        if (headerTimeText != null) {
            headerTimeText.setText(time);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /**
     * Ends the refresh: the header scrolls back.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * Ends the load-more: the footer goes back to its normal hint.
     */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(XFooterView.NORMAL_STATE);
        }
    }

    /**
     * Opens the header and refreshes as if the user had pulled it down.
     */
    public void autoRefresh() {
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        setSelection(0);
        int target = headerContentHeight > 0 ? headerContentHeight : headerView.getVisibleHeight();
        headerView.setVisibleHeight(target);
        refreshing = true;
        headerView.setState(XHeaderView.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Measures and records the height of every adapter row, for scroll offset computation.
     */
    public void computeScrollY() {
        itemHeights.clear();
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0),
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeights.add(item.getMeasuredHeight());
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        externalScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled && pullLoadEnabled
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    if (pullRefreshEnabled) {
                        moveHeader(deltaY / OFFSET_RADIO);
                    }
                    notifyXScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    moveFooter(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing && headerView.getVisibleHeight() > headerContentHeight) {
                        refreshing = true;
                        headerView.setState(XHeaderView.STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    private void moveHeader(float delta) {
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            headerView.setState(headerView.getVisibleHeight() > headerContentHeight
                    ? XHeaderView.STATE_READY : XHeaderView.STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * While refreshing the header settles at its content height, otherwise it closes.
     */
    private void resetHeader() {
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void moveFooter(float delta) {
        int height = (int) delta + footerView.getBottomMargin();
        if (pullLoadEnabled && !loadingMore) {
            footerView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XFooterView.LOAD_MORE_READY_STATE : XFooterView.NORMAL_STATE);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setState(XFooterView.LOAD_MORE_STATE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void notifyXScrolling() {
        if (externalScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) externalScrollListener).onXScrolling(this);
        }
    }

    /**
     * Refresh and load-more callbacks.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Scroll listener also told while the header or footer moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}

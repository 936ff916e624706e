/*
 * Extends ListView with pull-to-refresh and pull-to-load-more. onTouchEvent tracks raw Y between
 * move events: at the top it grows the XHeaderView height, and at the bottom it grows the
 * PullFooterView bottom margin, each by the finger distance divided by 1.8. On release it may call
 * the IXListViewListener and then starts a Scroller animation, which computeScroll applies to the
 * header or the footer as chosen by scrollTarget. The list is its own ListView scroll listener: it
 * records child heights per position for getComputedScrollY and forwards events to the listener
 * given to setOnScrollListener.
 */
package com.melrovel.ui.xlist;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melrovel.base.R;

import java.util.ArrayList;

/**
 * @des  ListView,支持下拉刷新，上拉加载及相关接口。
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener{

    /**
     * One scroller serves both return animations; scrollTarget says which view receives its
     * current Y.
     */
    private Scroller scroller;
    private XHeaderView headerView;
    private LinearLayout footerContainer;
    private OnScrollListener externalScrollListener;
    private IXListViewListener listener;

    /**
     * 底部。使用容器支持居中显示View
     */
    private PullFooterView footerView;
    /**
     * Stays 0 until the first global layout, so before that any positive header height counts as
     * fully pulled.
     */
    private int headerContentHeight;
    private RelativeLayout headerContent;
    private TextView headerTimeText;
    /**
     * 0 sends scroller values to the header height; any other value sends them to the footer
     * bottom margin.
     */
    private int scrollTarget;

    // 列表高度
    private int listHeight;

    // 每项Item的高度
    private ArrayList<Integer> itemHeights;

    // 列表项总数
    private int totalItemCount;

    // 前一次的RawY，-1表示未记录
    private float lastRawY = -1;

    /**
     * Difference between the last two move events, positive when the finger moves down.
     */
    private float deltaY;

    // 底部是否已添加
    private boolean footerAdded = false;

    // 下拉刷新标识
    private boolean pullRefreshEnabled = true;

    // 刷新状态标识
    private boolean headerRefreshing = false;

    // 自动加载标识
    private boolean autoLoadEnabled = false;

    // 上拉加载标识
    private boolean pullLoadEnabled = false;

    /**
     * 简单构造器
     * @param context
     */
    public PullListView(Context context) {
        this(context, null);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     */
    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 简单构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 重点构造
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public PullListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        /*
         * 配置滑动工具
         */
        scroller = new Scroller(context, new DecelerateInterpolator());

        /*
         * 监听列表滚动
         */
        super.setOnScrollListener(this);

        /*
         * 配置头部控件
         */
        // 构造并添加头部控件
        headerView = new XHeaderView(context);
        // Kept so setPullRefreshEnable can hide the content and so its measured height can serve
        // as the refresh threshold.
        headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
        // 配置刷新时间TextView
        headerTimeText = (TextView) headerView.findViewById(R.id.header_hint_time);
        // Added in init, so the header is always adapter position 0 and getFirstVisiblePosition()
        // == 0 means it is on screen.
        addHeaderView(headerView);

        // 构造容器，添加并居中。
        footerView = new PullFooterView(context);
        // The container is only built here; setAdapter attaches it as the list footer.
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, layoutParams);

        // 布局完成后记录头部内容高度
        ViewTreeObserver viewTreeObserver = headerView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Removes itself after the first call, so the threshold is measured once and later
            // size changes of the header content are not picked up.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerContentHeight = headerContent.getHeight();
                    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        // Below Jelly Bean only the older removeGlobalOnLayoutListener name
                        // exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                        } else {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        // 初始化保存每个Item高度的集合
        initItemHeights();
    }

    /**
     * 第一次设置Adapter时添加底部，只允许添加一次。
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 添加底部
        if (!footerAdded) {
            // The flag prevents a second addFooterView on later setAdapter calls, which would add
            // the container again.
            footerAdded = true;
            addFooterView(footerContainer);
        }

        // 调用父类方法
        super.setAdapter(adapter);
    }

    /**
     * 每次计算结束调用这里
     */
    @Override
    public void computeScroll() {
        // 滚动未结束时更新头部或底部
        if (scroller.computeScrollOffset()) {
            // When a header reset runs from 300 to 0, getCurrY falls from 300 to 0 with
            // deceleration over 400 ms.
            if (scrollTarget == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another frame, so computeScroll keeps running until computeScrollOffset
            // returns false.
            postInvalidate();

            // 滚动的时候
            notifyXScrollListener();
        }
        super.computeScroll();
    }

    /**
     * 得到当前Y位置
     * @return
     */
    public int getComputedScrollY(){
        // 第一个的位置
        int position = getFirstVisiblePosition();

        // Needs at least one attached child. Recorded heights above the first visible position are
        // summed and the child's top is subtracted: heights 0, 100, 100 and a top of -40 give 200
        // + 40 = 240. Positions passed without being shown count as 0.
        int pointTop = getChildAt(0).getTop();
        int height = 0;
        for (int index = 0; index < position; index++){
            height += itemHeights.get(index);
        }

        return height - pointTop;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public int getListHeight() {
        return listHeight;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        // Cached for onTouchEvent, which uses it to decide whether the footer is reachable.
        this.totalItemCount = totalItemCount;
        recordItemHeights(firstVisibleItem, visibleItemCount);
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer container on screen.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled && getLastVisiblePosition() == getCount() - 1) {
            updateFooterState();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Seeds the reference when a gesture's first event is not ACTION_DOWN, so the first move
        // yields a delta of 0 instead of a jump from -1.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;

            // Extra fingers are ignored; getRawY follows the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();

                // Also entered when the finger moves up while the header is open, so a negative
                // delta shrinks it.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {

                    if (pullRefreshEnabled) {
                        // Dividing by 1.8 gives resistance: 90 px of finger travel adds 50 px of
                        // header. The int cast in moveHeader truncates, so a 1 px move (0.55) adds
                        // nothing.
                        moveHeader(deltaY / 1.8F);
                    }

                    notifyXScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {

                    // The sign is flipped because pulling up yields a negative delta but must
                    // enlarge the margin.
                    moveFooter(-deltaY / 1.8F);
                }

                break;

            // Covers ACTION_UP, ACTION_CANCEL and any other action.
            default:

                // Clears the reference so the next gesture starts fresh.
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled) {
                        // A refresh starts only if the header was pulled past its full content
                        // height.
                        if (headerView.getVisibleHeight() > headerContentHeight) {
                            headerRefreshing = true;
                            headerView.setState(XHeaderView.STATE_REFRESHING);
                            startRefresh();
                            // headerRefreshing is true only while startRefresh runs, so
                            // resetHeader sees it false and animates the header back to 0.
                            headerRefreshing = false;
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled) {
                        // Same 50 px threshold that moveFooter uses to show the ready state.
                        if (footerView.getBottomMargin() > 50) {
                            updateFooterState();
                        }
                    }
                    resetFooter();
                }
                break;

        }

        // Always passed to ListView, so ordinary scrolling and clicks keep working alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 移动头部
     * @param deltaY 移动距离
     */
    private void moveHeader(float deltaY){

        // 移动
        headerView.setVisibleHeight((int) deltaY + headerView.getVisibleHeight());

        // 可以下拉刷新且不处于刷新状态
        if (pullRefreshEnabled && !headerRefreshing) {

            // 如果头部完全显示切换到释放刷新状态
            if (headerView.getVisibleHeight() > headerContentHeight) {
                // READY once the pulled height exceeds the content height, matching the refresh
                // condition on release.
                headerView.setState(XHeaderView.STATE_READY);
            } else { // 切换到普通状态
                headerView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at the top while the header grows; otherwise the list could scroll
        // the header away.
        setSelection(0);
    }

    /**
     * 头部复位：刷新中且超过头部高度时回到头部高度，否则回到最初位置。
     */
    private void resetHeader(){

        // 获取可视高度
        int height = headerView.getVisibleHeight();

        // 如果是初始状态就不复位
        if (height == 0){
            // Nothing to animate when the header is already closed.
            return;
        }

        // 下方已经显示出一个刷新控件，就不复位
        if (headerRefreshing && height <= headerContentHeight){
            return;
        }

        // 刷新中回到点时高度，其他回到头。
        // 初始化目标值
        int finalHeight = 0;
        // 如果是刷新中且头部显示了切回到计算完的状态下终点。(计算头部完全显示为终点)
        if (headerRefreshing && height > headerContentHeight){
            // While refreshing, the header settles at exactly its content height instead of
            // closing.
            finalHeight = headerContentHeight;
        }

        // 定位，开始滑动
        scrollTarget = 0;
        // Animates from the current height by finalHeight - height; for example, 300 down to 0 is
        // a delta of -300 over 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    /**
     * 页边移动
     * @param deltaY 移动距离
     */
    private void moveFooter(float deltaY) {
        // Example: a margin of 40 plus a scaled delta of 30 gives 70, which is over 50, so the
        // ready state is shown. Negative results are dropped by setBottomMargin.
        int height = (int) deltaY + footerView.getBottomMargin();
        // 等待状态
        if (pullLoadEnabled) {
            if (height > 50) {
                footerView.setState(PullFooterView.LOAD_MORE_READY_STATE);
            } else {
                footerView.setState(PullFooterView.NORMAL_STATE);
            }
        }
        footerView.setBottomMargin(height);
    }

    /**
     * 更新底部状态并加载更多
     */
    private void updateFooterState() {

        if (pullLoadEnabled) {
            // With auto-load on, the progress view is shown; otherwise the hint returns to normal.
            // Both paths then call onLoadMore.
            if (autoLoadEnabled) {
                // 正在载入
                footerView.setState(PullFooterView.LOAD_MORE_STATE);
            } else {
                footerView.setState(PullFooterView.NORMAL_STATE);
            }

            // 通知实现者需要加载数据
            startLoadMore();
        }
    }

    private void resetFooter() {

        // 获取当前的高度
        int height = footerView.getBottomMargin();

        // 如果当前高度大于0
        if (height > 0){
            // Points computeScroll at the footer, then animates the margin from its current value
            // to 0.
            scrollTarget = 1;
            scroller.startScroll(0, height, 0, -height, 400);
            invalidate();
        }
    }

    /**
     * 设置是否允许下拉刷新
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        // 设置可以下拉刷新
        pullRefreshEnabled = enable;

        // Hiding the content also hides the header, but dragging still changes its height through
        // onTouchEvent.
        headerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling clears the margin and collapses the footer, so a leftover pull distance does
        // not stay visible.
        if (pullLoadEnabled) {
            footerView.setPadding(0, 0, 0, 0);
            footerView.show();
        } else {
            footerView.setBottomMargin(0);
            footerView.hide();
            footerView.setPadding(0, 0, 0, 0);
            footerView.setOnClickListener(null);
        }
    }

    public void setNoMoreData(String text) {
        // TextUtils.isEmpty is true for null as well as "", so neither changes the footer.
        if(!TextUtils.isEmpty(text)){
            footerView.setPadding(0, 0, 0, 0);
            footerView.show();
            footerView.setOnClickListener(null);
            footerView.setNoMoreData(text);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setComputed(boolean computed) {
    }

    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    /**
     * Stores the listener instead of calling super, because the list itself must stay the
     * registered ListView listener; onScroll and onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        externalScrollListener = l;
    }

    /**
     * 尝试进行刷新回调
     */
    private void startRefresh(){
        // Called while headerRefreshing is true; the flag is cleared once this returns.
        if (pullRefreshEnabled && listener != null){
            listener.onRefresh();
        }
    }

    /**
     * 尝试进行加载更多
     */
    private void startLoadMore() {
        if (pullLoadEnabled && listener != null) {
            listener.onLoadMore();
        }
    }

    private void notifyXScrollListener(){
        // Only an OnXScrollListener receives onAttach; a plain OnScrollListener gets just the
        // forwarded scroll events.
        if (externalScrollListener instanceof OnXScrollListener){
            OnXScrollListener xScrollListener = (OnXScrollListener) externalScrollListener;
            xScrollListener.onAttach(this);
        }
    }

    private void initItemHeights(){
        itemHeights = new ArrayList<>();
    }

    private void recordItemHeights(int firstVisibleItem, int visibleItemCount){
        // Bounded by getChildCount as well, since the reported visible count can exceed the
        // attached children.
        for (int i = 0; i < visibleItemCount && i < getChildCount(); i++) {
            int position = firstVisibleItem + i;
            // Pads with zeros so set() never indexes past the end when a position is seen for the
            // first time.
            while (itemHeights.size() <= position) {
                itemHeights.add(0);
            }
            itemHeights.set(position, getChildAt(i).getHeight());
        }
    }

    /**
     * 指定刷新与加载更多的监听接口
     */
    public interface IXListViewListener {
        /**
         * Called from onTouchEvent when the header is released past its content height, if pull
         * refresh is enabled.
         */
        void onRefresh();

        /**
         * Called when the footer is released more than 50 px out, or on idle at the bottom with
         * auto-load on; only while pull load is enabled.
         */
        void onLoadMore();
    }

    /**
     * ListView 附加的监听
     */
    public interface OnXScrollListener extends OnScrollListener {

        /**
         * 头部或底部滚动时回调
         *
         * @param listView 当前列表
         */
        void onAttach(View listView);
    }
}

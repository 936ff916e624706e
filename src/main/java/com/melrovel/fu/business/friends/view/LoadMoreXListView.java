/*
 * A ListView with a stretchable header for pull-to-refresh and a footer for load-more. In
 * onTouchEvent, finger moves grow the header's visible height or the footer's bottom margin,
 * scaled down by offsetRatio. On release it may fire onRefresh or onLoadMore on
 * IXListViewListener, then animates header and footer back with one shared Scroller;
 * scrollDirection picks which of the two computeScroll updates. The view registers itself as its
 * own scroll listener to record item heights for getComputedScrollY, and forwards scroll events to
 * the listener given to setOnScrollListener. Callers end a cycle with stopRefresh or stopLoadMore,
 * and the footer is added only on the first setAdapter call.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.melrovel.fu.R;
import com.melrovel.ui.xlist.XFooterView;
import com.melrovel.ui.xlist.XHeaderView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class LoadMoreXListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * -1 means no touch is being tracked. onTouchEvent seeds it from the current event in that
	 * case, and resets it to -1 for every action other than DOWN and MOVE.
	 */
	private float lastTouchY = -1;
	/**
	 * Finger travel is divided by this before it moves the header or footer: a 90 px drag at 1.8
	 * moves the header 50 px. setOffsetRadio ignores 0, so the division never uses zero.
	 */
	private float offsetRatio = 1.8f;
	/**
	 * 0 makes computeScroll drive the header's visible height; 1 makes it drive the footer's
	 * bottom margin. Both animations share one Scroller.
	 */
	private int scrollDirection;
	private Scroller scroller;
	private AbsListView.OnScrollListener scrollListener;
	private IXListViewListener listener;

	private XHeaderView headerView;
	private RelativeLayout headerContent;
	private TextView headerTimeText;
	/**
	 * Visible header height that must be exceeded to start a refresh. It stays 0 until the first
	 * global layout measures headerContent.
	 */
	private int headerHeight;

	private XFooterView footerView;
	/**
	 * Guards addFooterView so repeated setAdapter calls add footerContainer only once.
	 */
	private boolean footerAdded = false;

	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;

	private boolean pullLoadEnabled = true;
	private boolean autoLoadEnabled = false;
	private boolean loadingMore = false;

	private int autoLoadThreshold = 1;
	/**
	 * Count last reported by onScroll, which includes header and footer rows. Comparing
	 * getLastVisiblePosition() with this minus one tells whether the last row is on screen.
	 */
	private int totalItemCount;
	/*
	 * 每个item在滑动过程中的高度 offset： 一个item在滑动过程中，因部分滑出，其中未滑出的部分高度
	 */
	private ArrayList<Integer> itemHeights;
	private int listHeight;
	private LinearLayout footerContainer;

	/**
	 * Raw pixel change of the last ACTION_MOVE, positive when the finger moves down; exposed
	 * through getDeltaY.
	 */
	private float deltaY;

	public LoadMoreXListView(Context context) {
		this(context, null);
	}

	private void initItemHeights() {
		itemHeights = new ArrayList<Integer>();
	}

	public void setComputed(boolean isComputed) {
	}

	/**
	 * 在滑动过程中，notifyXScroll()可以发送滑动事件
	 */
	private void notifyXScroll() {
		// Only a listener that also implements OnXScrollListener receives onXScroll; a plain
		// OnScrollListener gets just the forwarded scroll events.
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}

	private void dispatchLoadMore() {
		if (pullLoadEnabled && listener != null) {
			listener.onLoadMore();
		}
	}

	private void dispatchRefresh() {
		if (pullRefreshEnabled && listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Animates the bottom margin from its current value to 0 over 400 ms. It does nothing when the
	 * margin is already 0 or below.
	 */
	private void smoothHideFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollDirection = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * The target is 0 unless a refresh is running; then the header shrinks only back to
	 * headerHeight. Example: refreshing, visible 180, headerHeight 120 gives a scroll of -60
	 * ending at 120.
	 */
	private void smoothResetHeader() {
		int visibleHeight = headerView.getVisibleHeight();
		if (visibleHeight == 0) {
			return;
		}
		if (refreshing && visibleHeight <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && visibleHeight > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollDirection = 0;
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight,
				400);
		invalidate();
	}

	/**
	 * loadingMore is set before dispatching, so auto-load and release checks skip further loads
	 * until stopLoadMore. Footer state 2 is set even when dispatchLoadMore skips the callback.
	 */
	private void startLoadMore() {
		loadingMore = true;
		footerView.setState(2);
		dispatchLoadMore();
	}

	@Override
	public void computeScroll() {
		// While the Scroller is running, each frame applies its current Y to the target chosen by
		// scrollDirection. postInvalidate schedules the next frame until computeScrollOffset
		// returns false.
		if (scroller.computeScrollOffset()) {
			if (scrollDirection == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// 当滑动事件调用notifyXScroll(),notifyXScroll()回调到onXScroll(),此时就可实时获取滑动距离
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	/**
	 * 根据第一个元素的top距离计算滑动距离
	 */
	public int getComputedScrollY() {
		// Adds the recorded heights of every position above the first visible one, plus how far
		// the first child's top sits above the list. Example: heights 100, 80, 80, first visible
		// 3, top -30 gives 260 + 30 = 290. It needs at least one child on screen.
		int firstVisiblePosition = getFirstVisiblePosition();
		int top = getChildAt(0).getTop();
		int firstItemOffset = 0;
		for (int i = 0; i < firstVisiblePosition; i++) {
			firstItemOffset += itemHeights.get(i);
		}
		return firstItemOffset - top;
	}

	public float getDeltaY() {
		return deltaY;
	}

	public int getListHeight() {
		return listHeight;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved for onTouchEvent's last-row checks.
		this.totalItemCount = totalItemCount;
		for (int i = 0; i < getChildCount(); i++) {
			int position = firstVisibleItem + i;
			// Pads the list with zeros so set() can write any position that appears on screen,
			// even one beyond the current size.
			while (itemHeights.size() <= position) {
				itemHeights.add(0);
			}
			itemHeights.set(position, getChildAt(i).getHeight());
		}
		// The outer listener sees every event only after the heights are recorded.
		if (scrollListener != null) {
			scrollListener.onScroll(absListView, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(absListView, scrollState);
		}
		// Auto-load fires only when scrolling stops, no load is running, and the list is not at
		// the top. The last visible row must also be within autoLoadThreshold of the end. Example:
		// getCount 20, threshold 1 triggers once the last visible position reaches 18.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && autoLoadEnabled
				&& !loadingMore
				&& getFirstVisiblePosition() != 0 && getCount() > autoLoadThreshold
				&& getLastVisiblePosition() >= getCount() - 1
				- autoLoadThreshold) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Covers a gesture whose ACTION_DOWN never reached this method, so the first MOVE gives a
		// delta of 0 instead of jumping from -1.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				deltaY = ev.getRawY() - lastTouchY;
				lastTouchY = ev.getRawY();
				// The header follows the finger when the top row is shown and the header is
				// already open, or the finger moves down. Closing an open header works too,
				// because negative deltas shrink it.
				if (getFirstVisiblePosition() == 0
						&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeader(deltaY / offsetRatio);
					notifyXScroll();
				} else if (getLastVisiblePosition() == totalItemCount - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooter(-deltaY / offsetRatio);
				}
				break;
			// UP, CANCEL and any other action end the gesture, so refresh and load-more are
			// decided here.
			default:
				lastTouchY = -1;
				if (getFirstVisiblePosition() == 0) {
					// A refresh starts only if the header was pulled past its measured height and
					// none is already running.
					if (pullRefreshEnabled && !refreshing
							&& headerView.getVisibleHeight() > headerHeight) {
						refreshing = true;
						headerView.setState(2);
						dispatchRefresh();
					}
					smoothResetHeader();
					// When the whole list fits on screen, the top and bottom are both visible, so
					// the footer is also checked on release.
					if (getLastVisiblePosition() == totalItemCount - 1) {
						if (pullLoadEnabled
								&& footerView.getBottomMargin() > 50) {
							startLoadMore();
						}
						smoothHideFooter();
					}
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
						startLoadMore();
					}
					smoothHideFooter();
				}
				break;
		}
		// The event always reaches ListView too, so normal scrolling and clicks keep working
		// beside the pull handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置是否启用自动加载更多。
	 * <p>当设置为启用的时候，会在ListView的相关地方监听滚动事件，如果当前显示的为最后一项，则回调到onLoadMore()方法</p>
	 * @param isAutoLoadEnable 传入false表示不需要自动加载更多，否则自动加载
	 */
	public void setAutoLoadEnable(boolean isAutoLoadEnable) {
		autoLoadEnabled = isAutoLoadEnable;
	}


	/**
	 * null or empty text is ignored. Otherwise the footer shows the message and loses its click
	 * listener, so tapping it no longer loads.
	 */
	public void setNoMoreData(String text) {
		if (!TextUtils.isEmpty(text)) {
			footerView.setPadding(0, 0, 0, 0);
			footerView.show();
			footerView.setOnClickListener(null);
			footerView.setNoMoreData(text);
		}
	}

	public void setOffsetRadio(float ratio) {
		if (ratio == 0) {
			return;
		}
		this.offsetRatio = ratio;
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Disabling collapses and hides the footer and drops its click listener. Enabling clears
	 * loadingMore, resets the footer to state 0, and makes a tap on the footer start a load.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.setBottomMargin(0);
			footerView.hide();
			footerView.setPadding(0, 0, 0, 0); // 彻底收起底部视图
			footerView.setOnClickListener(null);

		} else {
			loadingMore = false;
			footerView.setPadding(0, 0, 0, 0); // 显示底部视图
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NBSActionInstrumentation.onClickEventEnter(arg0,this);
					startLoadMore();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE keeps the content's space, so headerHeight stays measurable. updateHeader
		// still stretches the header even when refresh is off.
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setRefreshTime(String time) {
		headerTimeText.setText(time);
	}

	public void setXListViewListener(IXListViewListener listViewListener) {
		this.listener = listViewListener;
	}

	public LoadMoreXListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Clearing refreshing first lets smoothResetHeader collapse the header to 0 instead of
	 * stopping at headerHeight.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			smoothResetHeader();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer must be added before super.setAdapter so ListView wraps the adapter with it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}
	
	public LoadMoreXListView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers this view as the real scroll listener, so item heights are recorded no matter
		// which listener a caller sets.
		super.setOnScrollListener(this);
		headerView = new XHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.header_content);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.header_hint_time);
		addHeaderView(headerView);
		footerView = new XFooterView(context);
		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		footerParams.gravity = Gravity.CENTER;
		footerContainer.addView(footerView, footerParams);

		// headerHeight is read after the first layout pass, when headerContent has a size. The
		// listener then removes itself, so the value is measured once.
		ViewTreeObserver viewTreeObserver = headerView.getViewTreeObserver();

		if (viewTreeObserver != null) {
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							headerHeight = headerContent.getHeight();
							ViewTreeObserver viewTreeObserver = getViewTreeObserver();
							if (viewTreeObserver != null) {
								if (Build.VERSION.SDK_INT < 16) {
									viewTreeObserver
											.removeGlobalOnLayoutListener(this);
								} else {
									viewTreeObserver
											.removeOnGlobalLayoutListener(this);
								}
							}
						}
					});
		}
		initItemHeights();

	}

	public LoadMoreXListView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		// All shorter constructors chain to this one, so initView runs exactly once per instance.
		super(context, attrs, defStyle, defStyleRes);

		initView(context);
	}

	/**
	 * Adds the scaled delta to the visible height. Example: visible 100, headerHeight 120, delta
	 * 30 gives 130 and state 1. The state is left alone during a refresh. setSelection(0) keeps
	 * the list pinned to the top while the header changes size.
	 */
	private void updateHeader(float delta) {
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * 设置是否可以自动加载更多以及自动加载的触发范围（距底部多少条数据）。
	 * <p>当ListView的底部距离最后一条数据的可视的条数少于设置的值时，将自动调用加载更多</p>
	 */
	public void setAutoLoad(boolean autoLoadEnabled, @IntRange(from = 0) int threshold) {
		this.autoLoadEnabled = autoLoadEnabled;
		// Negative thresholds are clamped to 0, which means auto-load waits until the very last
		// row is visible.
		this.autoLoadThreshold = threshold > 0 ? threshold : 0;
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	/**
	 * Returns early when pull-load is off, so the footer margin never grows then. The footer state
	 * stays frozen while a load runs, and the margin still follows the finger.
	 */
	private void updateFooter(float delta) {
		if (!pullLoadEnabled) {
			return;
		}
		int bottomMargin = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (bottomMargin > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(bottomMargin);
	}

	/**
	 * onRefresh and onLoadMore are called only while the matching pull mode is enabled.
	 */
	public interface IXListViewListener {

		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Pass an implementation to setOnScrollListener to get onXScroll on each header drag step and
	 * each Scroller animation frame.
	 */
	public interface OnXScrollListener extends OnScrollListener {

		void onXScroll(View view);
	}

}

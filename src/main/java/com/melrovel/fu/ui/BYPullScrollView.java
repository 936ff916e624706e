/*
 * A ScrollView that reports through OnScrollListener, 200 ms after the finger lifts, whether its
 * content is at the bottom, at the top or in between. getView must be called after the child is
 * attached: it caches the first child and only then installs the touch listener and creates the
 * Handler that runs the position check. Before getView, contentView is null and no check is
 * posted. The view scrolls down one pixel on construction, on every measure, on every lift and
 * whenever the top is reached.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melrovel.helper.BYLogHelper;

public class BYPullScrollView extends ScrollView {

	private View contentView;

	/**
	 * This listener runs before onTouchEvent and posts the check on every ACTION_UP, including
	 * after a drag. Returning false lets the event continue on to onTouchEvent.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (contentView != null && scrollListener != null) {
					scrollHandler.sendMessageDelayed(
							scrollHandler.obtainMessage(1), (long) 200);
				}
				break;
			}
			return false;
		}

	}; // ScrollView滚动监听器

	/**
	 * Set on ACTION_MOVE and cleared on ACTION_DOWN, so onTouchEvent can tell whether the gesture
	 * that just ended moved.
	 */
	boolean dragging = false;

	public void getView() {
		contentView = getChildAt(0);
		if (contentView != null) {
			initListeners();
		}
	}

	public BYPullScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nudgeScroll();
	}

	public BYPullScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		nudgeScroll();
	}

	public BYPullScrollView(Context context) {
		super(context);
		nudgeScroll();
	}

	// Scrolls down by one pixel
	void nudgeScroll() {
		scrollBy(0, 1);
	}

	public void initListeners() {
		setOnTouchListener(touchListener);
		scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 判断是否到低端

					if (contentView.getMeasuredHeight() <= getScrollY()
							+ getHeight()) {
						BYLogHelper.logInfoDefault("view.getMeasuredHeight()====="
								+ contentView.getMeasuredHeight());
						BYLogHelper.logInfoDefault("getScrollY()=====" + getScrollY());
						BYLogHelper.logInfoDefault("getHeight()=====" + getHeight());
						if (scrollListener != null) {
							scrollListener.onReachBottom();
						}
					} else if (getScrollY() == 0) {// 判断滚动到顶部
						// The nudge happens before the callback, so the view has already moved off
						// the top edge when onReachTop runs.
						nudgeScroll();
						if (scrollListener != null) {
							scrollListener.onReachTop();
						}
					} else {// 中间部分
						if (scrollListener != null) {
							scrollListener.onScrollMiddle();
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public interface OnScrollListener {
		public void onReachBottom();

		public void onScrollMiddle();

		public void onReachTop();
	}

	private OnScrollListener scrollListener;
	private Handler scrollHandler;

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every measure pass scrolls one more pixel down.
		scrollBy(0, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// When the touch listener is installed, a lift without a drag posts message 1 twice,
			// once from the listener and once here, so the callback can run twice for a single
			// tap.
			if (contentView != null && scrollListener != null && !dragging) {
				scrollHandler.sendMessageDelayed(
						scrollHandler.obtainMessage(1), (long) 200);
			}

			nudgeScroll();
			break;
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}
}

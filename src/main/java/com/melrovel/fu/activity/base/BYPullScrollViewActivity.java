/*
 * Places a pull-to-refresh scroll view in BYActivity's content area with pulling disabled.
 * Overlays and body views both go into the fl_content FrameLayout found in that layout. Subclasses
 * reach the scroll view through getPullScrollView and add their page with setBodyView.
 */
package com.melrovel.fu.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class BYPullScrollViewActivity extends BYActivity {
	
	private FrameLayout contentView;
	private PullToRefreshScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.layout_pull_to_refresh_scrollview);
		// setContent must run first, because mFindViewById searches only the content container.
		scrollView = (PullToRefreshScrollView) mFindViewById(R.id.ptsv);
		contentView = (FrameLayout) mFindViewById(R.id.fl_content);
		scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
	}
	
	protected void setEmptyView(int imgResID, int titleResID, View.OnClickListener listener) {
		super.setEmptyView(contentView, imgResID, titleResID, listener);
	}

	protected void setNetErrView(View.OnClickListener listener) {
		super.setNetErrView(contentView, listener);
	}
	
	protected void setLoadingView() {
		super.setLoadingView(contentView);
	}
	
	protected PullToRefreshScrollView getPullScrollView(){
		return scrollView;
	}
	
	/**
	 * Inflates the layout into the same FrameLayout that holds the overlays and appends it with
	 * flp sizing. Each call adds another view. Call it before the overlay set methods so that the
	 * overlays, appended later, draw above the body.
	 */
	protected View setBodyView(int layoutResID) {
		View view = View.inflate(ct, layoutResID, null);
		contentView.addView(view, flp);
		return view;
	}

}

/*
 * Places a pull-to-refresh list in BYActivity's content area with pulling disabled. The empty,
 * network-error and loading overlays go into the fl_content FrameLayout inside that layout.
 * Subclasses get the list from getListView and can set another mode to enable pulling.
 */
package com.melrovel.fu.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BYPullListViewActivity extends BYActivity {
	
	private FrameLayout contentView;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.layout_pull_to_refresh_listview);
		// setContent must run first, because mFindViewById searches only the content container.
		listView = (PullToRefreshListView) mFindViewById(R.id.ptlv);
		contentView = (FrameLayout) mFindViewById(R.id.fl_content);
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
	}
	
	protected PullToRefreshListView getListView(){
		return listView;
	}
	
	/**
	 * These overloads fill in the inner fl_content as the overlay container, so callers pass only
	 * ids and listeners.
	 */
	protected void setEmptyView(int imgResID, int titleResID, View.OnClickListener listener) {
		super.setEmptyView(contentView, imgResID, titleResID, listener);
	}

	protected void setNetErrView(View.OnClickListener listener) {
		super.setNetErrView(contentView, listener);
	}
	
	protected void setLoadingView() {
		super.setLoadingView(contentView);
	}

}

/*
 * Inflates a scroll view from a layout and exposes the linear layout inside it, so callers add
 * page content to that container while placing the scroll view itself in their own hierarchy.
 */
package com.melrovel.fu.ui.design;

import com.melrovel.fu.ui.BYScrollView;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melrovel.fu.R;

/** 要被操作的滚动布局 */
public class BYPager {
	private BYScrollView rootView;
	private LinearLayout pagerContainer;
	private boolean isUpdated = false;
	
	public BYPager(Context ct) {
		rootView = (BYScrollView) View.inflate(ct, R.layout.layout_product_editor_pager, null);
		// The layout must hold this id; otherwise the container is null and every add or remove
		// call fails.
		pagerContainer = (LinearLayout) rootView.findViewById(R.id.ll_pager_container);
	}
	
	public void addView(View view) {
		pagerContainer.addView(view);
	}
	
	public void addView(View view, int index) {
		pagerContainer.addView(view, index);
	}
	
	public void removeAllViews() {
		pagerContainer.removeAllViews();
	}
	
    /** 返回滚动区对象 */
	public BYScrollView getRootView() {
		return rootView;
	}
	/** 获取滚动区里的内容容器(线性布局) */
	public LinearLayout getPagerContainer() {
		return pagerContainer;
	}

}

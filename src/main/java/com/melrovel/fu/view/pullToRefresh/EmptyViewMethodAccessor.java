/*
 * Declares two setters that each take an Android View for an empty view.
 */
package com.melrovel.fu.view.pullToRefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
	
}

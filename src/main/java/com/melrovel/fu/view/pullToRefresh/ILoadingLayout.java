/*
 * Setters for a pull-to-refresh loading indicator: labels for pulling, releasing and refreshing, a
 * last-updated label, a loading drawable and a text typeface.
 */
package com.melrovel.fu.view.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLoadingDrawable(Drawable loadingDrawable);

	public void setTextTypeface(Typeface tf);
	
	public void setLastUpdatedLabel(CharSequence label);
}

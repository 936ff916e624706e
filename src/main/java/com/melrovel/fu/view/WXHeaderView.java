/*
 * Pull-down header whose inflated content starts at zero height; callers grow it through
 * setVisibleHeight. Bottom gravity keeps the content pinned to the header's bottom edge as it
 * grows.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melrovel.fu.R;

/**
 * 下拉显示刷新
 */
public class WXHeaderView extends LinearLayout
{
	private LinearLayout contentView;

	public WXHeaderView(Context context)
	{
		super(context);
		init(context);
	}

	public WXHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.vw__wx_header, null);
		addView(contentView, lp);
		setGravity(Gravity.BOTTOM);
	}

	public int getVisibleHeight()
	{
		// Returns the height from the last layout pass, so it can lag a setVisibleHeight call
		// until the view is laid out again.
		return contentView.getHeight();
	}

	public void setVisibleHeight(int height)
	{
		// Negative distances are clamped to 0, which collapses the content completely.
		if (height < 0)
		{
			height = 0;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}
}

/*
 * Header whose pull distance is the layout height of an inflated content layout, which starts at 0
 * and is aligned to the bottom. As PullListView raises that height, the content appears to slide
 * in from above. setVisibleHeight clamps negative values to 0, and at 0 it calls startPlay and
 * restores the default image. setState calls stopPlay for refreshing and startPlay for ready or
 * normal.
 */
package com.melrovel.ui.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.ui.AnimationImageView;

/**
 * 列表下拉刷新头部
 */
public class XHeaderView extends LinearLayout {

	private LinearLayout contentLayout;
	private int state = STATE_NORMAL;

	public AnimationImageView imageView;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private boolean stateSet;

	private int defaultImage = R.drawable.melrovel_29;

	public XHeaderView(Context context) {
		this(context, null);
	}

	public XHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}



	public XHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initView();
	}


	public XHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		// 内容初始高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,0);
		contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.header_xlistview_refresh, null);
		addView(contentLayout,lp);
		// Bottom gravity keeps the content attached to the list edge while the height changes.
		setGravity(Gravity.BOTTOM);

		imageView = (AnimationImageView) findViewById(R.id.imgvi_melrovel);


	}


	public int getVisibleHeight() {
		// Reads the layout param, not the measured height, so it reflects the last
		// setVisibleHeight at once, before any layout pass.
		return contentLayout.getLayoutParams().height;
	}


	public void setState(int newState) {
		if (newState == state && stateSet){
			stateSet = true;
			return;
		}

		if (newState == state){
			return;
		}



		// Refreshing calls stopPlay; ready and normal call startPlay and reset to the default
		// image; other values only update the state.
		if (newState == STATE_REFRESHING) {
			imageView.stopPlay();
		}else if (newState == STATE_READY || newState == STATE_NORMAL) {
			imageView.startPlay();
			imageView.setImageResource(defaultImage);
		}


		state = newState;
	}

	public void setVisibleHeight(int height) {
		// Clamping keeps a shrinking drag from passing a negative height to the layout.
		if (height < 0)
			height = 0;

		LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);

		// Reaching 0 restarts the image and restores the default, as when the header closes after
		// a reset.
		if (0 == height) {
			imageView.startPlay();
			imageView.setImageResource(defaultImage);
		}
	}

}

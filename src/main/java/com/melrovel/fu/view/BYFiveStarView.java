/*
 * A five-star rating control inflated from comment_five_star, where a star's selected state means
 * it is lit. Each star's click handler updates the lit stars, stores the new count in starCount
 * and reports it to the optional OnStarChangeListener. setStarCount sets the same state from code
 * without notifying the listener, and setStarSize resizes every star. getStarCount returns the
 * last value set by either path, and 0 until one of them runs.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 五星评论控件
 */
public class BYFiveStarView extends LinearLayout {
	// 星级
	private int starCount;

	// 显示5个星级按钮的容器
	private ViewGroup starContainer;
	private ImageButton star1;
	private ImageButton star2;
	private ImageButton star3;
	private ImageButton star4;
	private ImageButton star5;

	// 星级回调接口
	private OnStarChangeListener starChangeListener;

	/**
	 * 星级回调接口
	 */
	public interface OnStarChangeListener {
		void onStarChanged(int count);
	}

	/**
	 * The layout is inflated into this LinearLayout (attachToRoot true) before initStars, which
	 * looks up the stars by id and needs them to be present already.
	 */
	public BYFiveStarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 加载控件布局
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_five_star, this, true);
		initStars();
	}

	private void initStars() {
		starContainer = (ViewGroup) findViewById(R.id.cfs_root);

		star1 = (ImageButton) findViewById(R.id.star1);
		star2 = (ImageButton) findViewById(R.id.star2);
		star3 = (ImageButton) findViewById(R.id.star3);
		star4 = (ImageButton) findViewById(R.id.star4);
		star5 = (ImageButton) findViewById(R.id.star5);

		// Stars 1 and 5 set all five states outright; stars 2 to 4 branch on their own current
		// state.
		star1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				star1.setSelected(true);
				star2.setSelected(false);
				star3.setSelected(false);
				star4.setSelected(false);
				star5.setSelected(false);

				starCount = 1;
				if (starChangeListener != null) {
					starChangeListener.onStarChanged(starCount);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		star2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// If this star is already lit, only the stars above it are cleared; otherwise it
				// and every star below it are lit. Example: with 4 lit, tapping star 2 clears
				// stars 3 to 5 and gives count 2; with only star 1 lit, tapping star 2 lights
				// stars 1 and 2.
				if (v.isSelected()) {
					star3.setSelected(false);
					star4.setSelected(false);
					star5.setSelected(false);
				} else {
					star1.setSelected(true);
					star2.setSelected(true);
				}

				// The count is reported on every tap, even when it equals the previous value.
				starCount = 2;
				if (starChangeListener != null) {
					starChangeListener.onStarChanged(starCount);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		star3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (v.isSelected()) {
					star4.setSelected(false);
					star5.setSelected(false);
				} else {
					star1.setSelected(true);
					star2.setSelected(true);
					star3.setSelected(true);
				}

				starCount = 3;
				if (starChangeListener != null) {
					starChangeListener.onStarChanged(starCount);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		star4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (v.isSelected()) {
					star5.setSelected(false);
				} else {
					star1.setSelected(true);
					star2.setSelected(true);
					star3.setSelected(true);
					star4.setSelected(true);
				}

				starCount = 4;
				if (starChangeListener != null) {
					starChangeListener.onStarChanged(starCount);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		star5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(true);
				star5.setSelected(true);

				starCount = 5;
				if (starChangeListener != null) {
					starChangeListener.onStarChanged(starCount);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * @return 获取星级
	 */
	public int getStarCount() {
		return starCount;
	}

	/**
	 * @param l
	 *            设置星级回调接口
	 */
	public void setOnStarChangeListener(OnStarChangeListener l) {
		this.starChangeListener = l;
	}

	/**
	 * @param count
	 *            设置星级
	 */
	public void setStarCount(int count) {
		// A count of 0 or less is ignored: the stars and starCount stay unchanged. Children are
		// lit by index, so count 3 lights children 0 to 2; a count above the child count lights
		// them all while starCount keeps the larger number. The listener is not called here.
		if (count > 0) {
			starCount = count;
			for (int i = 0; i < starContainer.getChildCount(); i++) {
				if (i < count) {
					starContainer.getChildAt(i).setSelected(true);
				} else {
					starContainer.getChildAt(i).setSelected(false);
				}
			}
		}
	}

	/**
	 * @param childSize
	 *            设置星级按钮大小
	 */
	public void setStarSize(int childSize) {
		// Makes each child a childSize-pixel square and stretches its image with FIT_XY; every
		// child of the container must be an ImageButton or the cast fails.
		for (int i = 0; i < starContainer.getChildCount(); i++) {
			ImageButton child = (ImageButton) starContainer.getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.width = childSize;
			params.height = childSize;
			child.setLayoutParams(params);
			child.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}

/*
 * Lays out children in a single left-to-right row and stops at the first child that would pass the
 * right edge. onMeasure takes the width offered by the parent and the height of the tallest child.
 * onLayout then places children from x = 0, and wrapped records whether the row was cut short.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 适用于在一行内显示多个组件的页面，如果一行容不下，将隐藏部分组件 </br>
 * 注：控件未处理padding
 */
public class SingleLineLayout extends LinearLayout {

	private boolean wrapped;
	
	public SingleLineLayout(Context context) {
		this(context, null);
	}
	
	public SingleLineLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SingleLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private boolean fitsInLine(int left, View child) {
		int totalWidth = child.getMeasuredWidth() + left;
		if (totalWidth <= getMeasuredWidth()) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: with width 300 and children 120 wide, two are placed at 0 and 120. The
			// third would end at 360, so it and every later child get no layout call in this pass.
			if (!fitsInLine(left, child)) {
				wrapped = true;//剩余位置不足以显示后面的View
				return;
			} else {
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		wrapped = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// UNSPECIFIED lets each child take its natural size, and the size value is ignored in this
		// mode. Margins and gravity are applied neither here nor in onLayout.
		int childMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childMeasureSpec, childMeasureSpec);
			if (getChildAt(i).getMeasuredHeight() > maxHeight) {
				maxHeight = getChildAt(i).getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, maxHeight);
	}
}

/*
 * Edit text with two controls at its right edge: the right compound drawable acts as a toggle that
 * selects the view and notifies a listener, and a clear bitmap drawn left of a divider line
 * empties the text. The clear bitmap shows only while the field has focus and holds text; focus
 * and text callbacks drive it by changing right padding and redrawing, and touch handling
 * hit-tests both areas on finger up.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class BYClickableEditText extends EditText   implements View.OnFocusChangeListener, TextWatcher {
	
	private Drawable mSwitchDrawable;
	private boolean isClickable = true;
	private OnRightDrawableClickListener listener;
	private boolean flag;
	private Paint paint;
	
	
	private int vertPadding = 11,horiPadding = 11,defaultRightPadding= 24;

	public BYClickableEditText(Context ct,AttributeSet attr, int defStyle) {
		super(ct,attr,defStyle);
		init(ct);
	}

	public BYClickableEditText(Context ct) {
		this(ct, null);
	}

	public BYClickableEditText(Context ct, AttributeSet attrs) {
		this(ct, attrs, android.R.attr.editTextStyle);
	}

	private void init(Context ctx) {
		// Captured before the padding below is applied, so hiding the clear icon restores the
		// padding from before init.
		defaultRightPadding = this.getPaddingRight();
		vertPadding = BYSystemHelper.dp2px(ctx, 6);
		horiPadding = BYSystemHelper.dp2px(ctx, 6);
		mSwitchDrawable = getCompoundDrawables()[2];
		if (null == mSwitchDrawable) {
	  		  mSwitchDrawable = getResources().getDrawable(R.drawable.selector_passport_pwd_visable_icon);		 	
	    }	
		if (null != mSwitchDrawable) {
			  setPadding(BYSystemHelper.dp2px(getContext(), 13), 0,BYSystemHelper.dp2px(getContext(), 13), 0);
			  mSwitchDrawable.setBounds(0, 0, mSwitchDrawable.getIntrinsicWidth(),mSwitchDrawable.getIntrinsicHeight());
			  setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mSwitchDrawable, getCompoundDrawables()[3]);
	    }
		paint = new Paint();
		paint.setColor(ctx.getResources().getColor(R.color.passport_edittext_divider_bbbbbb));
		paint.setStrokeWidth(3);
		deleteBmp = NBSBitmapFactoryInstrumentation.decodeResource(ctx.getResources(), R.drawable.icon_input_delete);
		setClearIconVisible(false);
		// The view is its own focus and text listener; calling setOnFocusChangeListener from
		// outside replaces this one and stops the clear icon from following focus.
		super.setOnFocusChangeListener(this);
		super.addTextChangedListener(this);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(isDeleteDrawableVisible){
				int y0 = getWidth()-getTotalPaddingRight();
				// Example: width 600, total right padding 100, bitmap 40 wide and horiPadding 18
				// give y0 500 and y 424, so taps between 424 and 500 clear; the bitmap is drawn
				// from 442 to 482, so the hit area reaches one horiPadding further left.
				int y = y0 - deleteBmp.getWidth() - horiPadding*2;
				boolean isClearEnable = event.getX() > y && event.getX() < y0;
				Log.i("", "delete touchable "+ isClearEnable);
				if (isClearEnable) {
					// This fires onTextChanged, which hides the clear icon while the field is
					// focused.
					this.setText("");
					return true;
				}
			}
		    if (null != this.getCompoundDrawables()[2]) {	
				// The toggle hit area is the band between the edge of the text area and the plain
				// padding, where the compound drawable sits.
				boolean isInnerWidth = (event.getX() > (getWidth() - this.getTotalPaddingRight())) && (event.getX() < (getWidth()-this.getPaddingRight()));
				Log.i("", "switch touchable "+ isInnerWidth);
			    if (isInnerWidth && isClickable) {	
			    	switchStatus();
			    	return true;
			    }
             }
	    }
	    return super.onTouchEvent(event);
	}
	private Bitmap deleteBmp;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The divider is drawn on every pass, 3 px wide and inset by vertPadding at top and
		// bottom; the bitmap is centred vertically.
		int xPosi = getWidth()-getTotalPaddingRight();
		canvas.drawLine(xPosi, vertPadding, xPosi,	getHeight()-vertPadding, paint);
		int left = xPosi -deleteBmp.getWidth()- horiPadding;
		int top = (getHeight() - deleteBmp.getHeight())/2;
		if (isDeleteDrawableVisible) {
			canvas.drawBitmap(deleteBmp, left, top, new Paint());
		}
	}
	
	private void switchStatus() {
	    flag = !flag;
		this.setSelected(flag);	
		if (null != listener) {
			listener.onClick(flag);
		  }
	 }
	
	public void setRightClickListener(OnRightDrawableClickListener listener) {
		  this.listener = listener;
	 }
			
	public interface OnRightDrawableClickListener {
		public void onClick(boolean status);
	}
	
	public boolean getClickStatus() {
		return flag;
	}
	
	public boolean isClickable() {
		return isClickable;
	}

	/**
	 * Replaces View's clickable flag with a local one that only gates the toggle tap.
	 */
	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}
	
	private boolean hasFoucs;
	private boolean isDeleteDrawableVisible;
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
	
	protected void setClearIconVisible(boolean visible) {
		// Acts only on a change, so repeated text events do not keep resetting the padding.
		if(isDeleteDrawableVisible!=visible){
			isDeleteDrawableVisible = visible;
			if (isDeleteDrawableVisible) {
				setPadding(getPaddingLeft(),getPaddingTop(),getTotalPaddingRight()-deleteBmp.getWidth()-horiPadding * 2, getPaddingBottom());
			} else {
				setPadding(getPaddingLeft(),getPaddingTop(),defaultRightPadding, getPaddingBottom());
			}
			this.postInvalidate();
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}
	


}

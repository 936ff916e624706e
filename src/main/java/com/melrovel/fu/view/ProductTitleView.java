/*
 * Shows a product title either as a row of radio tabs or as a single line of text, and reports
 * which tab was tapped. initViews stores every RadioGroup child in child order. That array index
 * is the position passed to the listener and the index that setSelectedTitleItem expects.
 * showRadioGroup and showTitleText swap which of the two is visible.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProductTitleView extends FrameLayout implements View.OnClickListener{
	
	private RadioButton[] mButtons;
	private RadioGroup mRadioGroup;
	private TextView mAutoMatchText;
	private OnTitleItemClickListener mItemClickListener;
	
	public ProductTitleView(Context context) {
		this(context, null);
	}
	
	public ProductTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ProductTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_title, this);
		mRadioGroup = (RadioGroup) findViewById(R.id.vpt_rdogp);
		// Every child of the group is cast to RadioButton, so this part of the layout must hold
		// only radio buttons.
		mButtons = new RadioButton[mRadioGroup.getChildCount()];
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			mButtons[i] = (RadioButton) mRadioGroup.getChildAt(i);
			mButtons[i].setOnClickListener(this);
		}
		mAutoMatchText = (TextView) findViewById(R.id.vpt_txt_title);
	}
	
	public void showRadioGroup() {
		mRadioGroup.setVisibility(View.VISIBLE);
		mAutoMatchText.setVisibility(View.GONE);
	}
	
	public void showTitleText(String searchTitle) {
		mRadioGroup.setVisibility(View.GONE);
		mAutoMatchText.setText(searchTitle);
		mAutoMatchText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every exit from onClick calls onClickEventExit once to pair with this call, which is why
		// the early return below makes that call first.
		NBSActionInstrumentation.onClickEventEnter(v,this);
		if (mItemClickListener != null) {
			// Buttons are matched by identity. A tap is ignored when no listener is set or when
			// the view is not in the array.
			for (int i = 0; i < mButtons.length; i++) {
				if (mButtons[i] == v) {
					mItemClickListener.onItemClick(v, i);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	
	public void setItemClickable(boolean clickable) {
		for (RadioButton button : mButtons) {
			button.setClickable(clickable);
		}
	}
	
	public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
		this.mItemClickListener = listener;
	}
	
	public static interface OnTitleItemClickListener {
		public void onItemClick(View v, int position);
	}

	public void setSelectedTitleItem(int index) {
		// index must be in 0 to mButtons.length - 1, or an ArrayIndexOutOfBoundsException is
		// thrown. setChecked does not run onClick, so the listener is not told.
		mButtons[index].setChecked(true);
	}
}

/*
 * Compound view that inflates a label and a detail text, sets the label from a layout attribute,
 * and can recolour or hide the detail. initViews must run before the attributes are applied,
 * because setText and highlightDetail both need the inflated children.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 详情页中的view，用于展示带着标题的红色信息
 * 
 */
public class DetailView extends FrameLayout {
	private TextView infoView;
	private TextView detailView;

	public DetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();

		// Attributes are read by position in the styleable array: entry 1 as the label text, entry
		// 0 as a flag that defaults to false; recycle frees the array once both are read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailView);
		//标题文字
		CharSequence info = a.getText(1);
		//内容是否改颜色
		boolean changeColor = a.getBoolean(0, false);
		a.recycle();

		if (infoView != null) {
			infoView.setText(info);
		}
		
		if(changeColor) {
			//内容是否需要改颜色
			highlightDetail();
		}
		
	}


	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.deatil_info_view, this);
		infoView = (TextView) findViewById(R.id.tv_info);
		detailView = (TextView) findViewById(R.id.tv_detail_info);
	}
	
	
	public void highlightDetail(){
		if(detailView != null) {
			detailView.setTextColor(getResources().getColor(R.color.ff3333));
		}
		
	}
	
	public TextView getDetailTV() {
		return detailView;
	}
	
	public void setDetailText(CharSequence content) {
		detailView.setText(content);
	}

	public void setDetailTextWithVisibility(CharSequence content) {
		// Null or empty content hides the whole view and leaves the earlier detail text in place.
		if (TextUtils.isEmpty(content)) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			detailView.setText(content);
		}
	}
}

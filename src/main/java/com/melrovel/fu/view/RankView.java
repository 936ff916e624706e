/*
 * Displays a fixed rating as an icon and a label. The strings "1" and "3" select the bad and
 * middle icons with the bad-review and neutral-review labels. Any other value, null included,
 * shows the good icon and label. initViews calls setRank("5"), so a new view shows the good rating
 * until setRank is called.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;

public class RankView extends FrameLayout {

	private ImageView icon;
	private TextView description;
	
	public RankView(Context context) {
		super(context);
		initViews();
	}
	
	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_rank, this, true);
		icon = (ImageView) findViewById(R.id.imgvi_icon);
		description = (TextView) findViewById(R.id.txt_des);
		
		setRank("5");
	}
	
	public void setRank(String rank) {
		if ("1".equals(rank)) {
			icon.setImageResource(R.drawable.icon_bad_sel);
			description.setText("差评");
		} else if ("3".equals(rank)) {
			icon.setImageResource(R.drawable.icon_m_sel);
			description.setText("中评");
		} else {
			icon.setImageResource(R.drawable.icon_good_sel);
			description.setText("好评");
		}
	}

}

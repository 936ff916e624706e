/*
 * Feeds a grid keypad from a list of maps, with each map's "name" entry as the key label. Position
 * 9 is a labeled key on a flat grey background, position 11 is the delete key with its icon layout
 * shown and the text hidden, and every other position is a normal key. Each ViewHolder keeps the
 * key's original background so a recycled cell can restore it.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 键盘adapter
 */
public class KeyBoardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> data;

	public KeyBoardAdapter(Context context,
			ArrayList<Map<String, String>> data) {
		super();
		this.context = context;
		// Kept by reference and must be non-null, because getCount calls size on it.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.grid_item_virtual_keyboard, null);
			viewHolder = new ViewHolder();
			viewHolder.keyText = (TextView) convertView
					.findViewById(R.id.btn_keys);
			// Saved once per inflated cell, so the last branch can undo the grey or delete
			// background another position left on a recycled cell.
			viewHolder.keyBackground = viewHolder.keyText.getBackground();
			viewHolder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.imgDelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The positions are fixed, so data needs at least 12 entries for the delete key to appear;
		// position 11's "name" is never read.
		if (position == 9) {
			viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
			viewHolder.keyText.setVisibility(View.VISIBLE);
			viewHolder.keyText.setText(data.get(position).get("name"));
			String colorStr = "#" + "e0e0e0";
			int color = Color.parseColor(colorStr);
			viewHolder.keyText.setBackgroundColor(color);
		} else if (position == 11) {// 删除按钮
			// 显示删除按钮
			viewHolder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
			viewHolder.deleteLayout.setVisibility(View.VISIBLE);
			viewHolder.keyText.setVisibility(View.INVISIBLE);
		} else {
			// Puts back the drawable saved at inflation.
			viewHolder.keyText.setBackgroundDrawable(viewHolder.keyBackground);
			viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
			viewHolder.keyText.setVisibility(View.VISIBLE);
			viewHolder.keyText.setText(data.get(position).get("name"));
		}
		return convertView;
	}

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
		public Drawable keyBackground;
	}
}

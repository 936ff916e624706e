/*
 * Supplies centred text rows, one per refund reason, to a list dialog. The constructor copies the
 * given reasons into its own list, and getView shows each reason's refundReasonDescribe.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonListAdapter extends BaseAdapter {
	private List<RefundReason> reasons = new ArrayList<RefundReason>();

	private Context context;

	/**
	 * A null list makes addAll throw; later changes to the caller's list are not seen here.
	 */
	public RefundReasonListAdapter(Context context,
			List<RefundReason> reasonList) {
		this.context = context;
		reasons.clear();
		reasons.addAll(reasonList);
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	/**
	 * Returns null, and getItemId returns 0, so callers index their own list by position, as the
	 * reason dialog does.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Styling is applied only when a row is created; recycled rows keep it and only get new
		// text.
		if (convertView == null) {
			textView = new TextView(context);
			textView.setPadding(0, BYSystemHelper.dp2px(context, 20), 0,
					BYSystemHelper.dp2px(context, 20));
			textView.setTextSize(16);
			textView.setTextColor(context.getResources().getColor(
					R.color.color_333333));
			textView.setGravity(Gravity.CENTER);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
		} else {
			textView = (TextView) convertView;
		}

		textView.setText(reasons.get(position).refundReasonDescribe);

		return textView;
	}

}

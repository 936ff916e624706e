/*
 * A horizontal row of fixed-size text buttons for one group order, pushed to the right edge and
 * rebuilt on every bind. bindButtons clears the row, reads the order's ToolButtons flags, and adds
 * one button for each flag equal to "1" in a fixed order. Each click forwards to OnOperateListener
 * with the group's position and the ids captured at bind time. hasButtons tells the caller whether
 * that bind produced anything.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.GroupOrderListAdapter.OnOperateListener;
import com.melrovel.fu.domain.orderlist.GroupOrderListInfo.GroupOrder;
import com.melrovel.fu.domain.orderlist.GroupOrderListInfo.ToolButtons;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class GroupOrderListButtonView extends LinearLayout {

	public GroupOrderListButtonView(Context context) {
		super(context);
		initLayout();
	}
    /**
     * Called from every constructor, so inflated and code-created instances lay buttons out the
     * same way.
     */
    private void initLayout(){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

	public GroupOrderListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

	public GroupOrderListButtonView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public void setShowButton(boolean showButton){
	}

	/**
	 * Rebuilds the buttons of one group order from its toolButtons flags ("1" shows a button);
	 * each click goes to the listener with the order's position in the list.
	 */
	public void bindButtons(final List<GroupOrder> orders, final GroupOrder group, final OnOperateListener listener) {
		// Clearing first keeps a reused view from stacking the previous order's buttons; a null
		// toolButtons then leaves the row empty and hasButtons false.
		removeAllViews();
		ToolButtons buttons = group.toolButtons;
		if (buttons == null) {
			return;
		}
		// orderId and groupId are read once when binding and stay null when their info object is
		// missing, in which case the listener receives null.
		final String orderId = group.groupOrderInfo == null ? null : group.groupOrderInfo.orderId;
		final String groupId = group.groupInfo == null ? null : group.groupInfo.groupId;
		// Buttons are appended in the order of these checks, so delete sits leftmost and confirm
		// receive rightmost; a null flag or any value other than "1" adds nothing.
		if ("1".equals(buttons.deleteOrder)) {
			addButton("删除订单", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDelete(orders, group.position);
				}
			});
		}
		if ("1".equals(buttons.refund)) {
			addButton("退货/退款", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike orderId, the status is read when the button is clicked, so it
					// reflects the group object at that moment.
					String status = group.groupOrderInfo == null ? null : group.groupOrderInfo.orderStatus;
					listener.onApplyRefund(group.position, orderId, status);
				}
			});
		}
		if ("1".equals(buttons.orderTrack)) {
			addButton("订单跟踪", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onOpenUrl(group.groupOrderInfo == null ? null : group.groupOrderInfo.traceUrl);
				}
			});
		}
		if ("1".equals(buttons.groupDetail)) {
			addButton("拼团详情", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onOrderDetail(group.position, orderId, groupId);
				}
			});
		}
		if ("1".equals(buttons.checkComment)) {
			addButton("查看评价", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCommentDone(group.position, orderId);
				}
			});
		}
		if ("1".equals(buttons.appendComment)) {
			addButton("去追评", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAddComment(group.position, orderId);
				}
			});
		}
		if ("1".equals(buttons.toComment)) {
			addButton("去评价", new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onComment(group.position, orderId);
				}
			});
		}
		if ("1".equals(buttons.confirmReceive)) {
			addButton("确认收货", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This callback gets the whole group object rather than orderId.
					listener.onOrderOperate(group.position, group, groupId);
				}
			});
		}
	}

	/** Whether the last bind added any button. */
	public boolean hasButtons() {
		return getChildCount() > 0;
	}

	private void addButton(String text, OnClickListener clickListener) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextSize(14f);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(getResources().getColor(R.color.color_4a4a4a));
		button.setBackground(getResources().getDrawable(R.drawable.common_bg_round_corner_2px_bbbbbb));
		button.setOnClickListener(clickListener);
		// Each button is 77 by 32 dp with a 9 dp right margin, so each takes 86 dp of width; for
		// example, three buttons need 258 dp.
		LayoutParams params = new LayoutParams(BYSystemHelper.dp2px(getContext(), 77), BYSystemHelper.dp2px(getContext(), 32));
		params.setMargins(0, 0, BYSystemHelper.dp2px(getContext(), 9), 0);
		addView(button, params);
	}
}

/*
 * Renders each Order as a list row showing supplier name, goods image, order number, price, date
 * and state label, plus up to five action buttons, and forwards every tap to the OnOperateListener
 * supplied by the host. getView reuses a ViewHolder stored in the row's tag and binds the order's
 * data. It then picks which buttons show from orderStatus and commentStatus and attaches click
 * handlers that capture the current Order and position. The logged-in user's id, read once in the
 * constructor, is shared by those handlers: it decides whether a toast is passed on and whether a
 * refund tap acts or only reports through onShopClick. The adapter works directly on the caller's
 * list, so removeItem and onDeleteOrder change that same list.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.orderlist.Order;
import com.melrovel.fu.domain.orderlist.OrderBase;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.BYBASE64Encoder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class BYOrderListAdapter extends BaseAdapter {
	/**
	 * Receives every action tapped in a row; toast arguments that go through filterToast arrive as
	 * null when the order belongs to the logged-in user.
	 */
	public static interface OnOperateListener {
		void onSupplierClick(String supplierID);

		void onOrderStatusClick(String orderID, int orderStatus);

		void onRefundDetail(String refundId, int position);

		void onCommentOrder(int position, String toast, long customerId,
				String orderID, int orderStatus, boolean isOldOrder);

		void onPayOrder(String toast, String orderID, int position);

		void onDeleteOrder(List<Order> orders, int position, String toast);

		void onProductClick(String productID, int position, int orderType);

		void onShopClick(String toast);

		void onTrackLogistics(String data);

		void onRefundAction(int position, String orderID, boolean isOldOrder,
				long customerId, int orderStatus);

		void onViewRefund(Order order, String toast,
				String orderID, boolean isOldOrder);

		void onBuyAgain(String orderID, boolean isCurrentUserOrder,
				long customerId);
	}

	private Context context;
	/**
	 * Kept as given, so removals through removeItem change the caller's list as well.
	 */
	private List<Order> orders;
	private OnOperateListener listener;
	/**
	 * Stays 0 when nobody is logged in, so in that case only an order whose customerId is 0 counts
	 * as the user's own.
	 */
	private long currentUserId;

	/**
	 * Reads the user id once; a userID that is not a numeric string makes Long.parseLong throw
	 * NumberFormatException during construction.
	 */
	public BYOrderListAdapter(Context context, List<Order> orders,
			OnOperateListener listener) {
		this.context = context;
		this.orders = orders;
		this.listener = listener;
		if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
			currentUserId = Long.parseLong(LoginUser.getInstance(BYApplication.getContext())
					.getUserInfo().userID);
		}
	}

	/**
	 * Caches a row's views so they are looked up only once per inflated row, and handles taps on
	 * the supplier name, shop area and goods area by reading what getView stored in each view's
	 * tag.
	 */
	@NBSInstrumented
	public class ViewHolder implements OnClickListener {

		private View shopView;

		private TextView supplierNameView;
		private ImageView goodsImageView;
		private TextView orderNumberView;
		private TextView orderPriceView;

		private TextView orderStateView;
		private TextView orderDateView;
		private TextView deleteOrderButton;
		private TextView detailButton;
		private TextView detailButton2;
		private TextView detailButton3;
		private TextView refundButton;
		private View goodsContainer;
		private TextView replaceTagView;
		private View lineTwoView;
		private View operateContainer;

		public ViewHolder(View convertView) {
			shopView = convertView.findViewById(R.id.shopView);
			goodsContainer = convertView.findViewById(R.id.goodsContainer);
			supplierNameView = (TextView) convertView
					.findViewById(R.id.tv_orderlist_title);
			goodsImageView = (ImageView) convertView
					.findViewById(R.id.iv_order_good_img);
			orderNumberView = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			orderPriceView = (TextView) convertView
					.findViewById(R.id.tv_order_price);

			orderStateView = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			orderDateView = (TextView) convertView
					.findViewById(R.id.tv_orderlist_date);
			deleteOrderButton = (TextView) convertView
					.findViewById(R.id.btn_delete_order);
			detailButton = (TextView) convertView
					.findViewById(R.id.bt_goto_detail);
			detailButton2 = (TextView) convertView
					.findViewById(R.id.bt_goto_detail2);
			detailButton3 = (TextView) convertView
					.findViewById(R.id.bt_goto_detail3);
			refundButton = (TextView) convertView
					.findViewById(R.id.bt_goto_refund);
			replaceTagView = (TextView) convertView
					.findViewById(R.id.tv_order_replace_tag);
			lineTwoView = convertView.findViewById(R.id.lineTwoView);
			operateContainer = convertView.findViewById(R.id.operateContainer);

			// Only these three views use the holder as their listener; the buttons get new
			// listeners on every getView call.
			supplierNameView.setOnClickListener(this);
			shopView.setOnClickListener(this);
			goodsContainer.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			Object tag = v.getTag();
			// The instanceof checks skip the callback when a tag is missing or of another type,
			// for example when supplierID was null.
			switch (v.getId()) {
			case R.id.tv_orderlist_title:
				if (tag instanceof String) {
					String supplierID = (String) tag;
					listener.onSupplierClick(supplierID);
				}
				break;
			case R.id.shopView:
			// Both areas report the same data, including order.position, which getView writes just
			// before tagging these views with the order.
			case R.id.goodsContainer:
				if (tag instanceof Order) {
					Order order = (Order) tag;
					listener.onRefundAction(order.position,
							order.orderBase.orderId, order.orderBase.isOld,
							order.orderBase.customerId,
							order.orderBase.orderStatus);
				}
				break;
			}
			// Every path through onClick must reach this exit call to pair with the enter call
			// above.
			NBSActionInstrumentation.onClickEventExit();
		}

	}

	/**
	 * Shows the button only when isShowDelete is exactly "1". The whole list goes to the listener
	 * so it can remove the entry at position, for example through removeItem.
	 */
	private void bindDeleteButton(TextView deleteOrderButton,
								  final int position, final List<Order> orders) {
		final OrderBase orderBase = orders.get(position).orderBase;
		if ("1".equals(orderBase.isShowDelete)) {
			deleteOrderButton.setVisibility(View.VISIBLE);

		} else {
			deleteOrderButton.setVisibility(View.GONE);
		}
		deleteOrderButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// A tap with no listener does nothing.
						if (listener != null) {
							String toast = filterToast(orderBase.customerId,
									orderBase.toast);
							listener.onDeleteOrder(orders, position, toast);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});

	}

	/**
	 * For statuses 5 and 7, any commentStatus other than 0, 10 or 20 hides the button whatever
	 * isShowRefundV2 says; for example, status 5 with commentStatus 30 gives GONE. Otherwise "2"
	 * selects the second label, "1" the first, and any other value, including null, hides it.
	 */
	private void bindRefundButton(TextView refundButton, OrderBase orderBase) {
		if (orderBase.orderStatus == 5 || orderBase.orderStatus == 7) {
			if (orderBase.commentStatus != 0 && orderBase.commentStatus != 10
					&& orderBase.commentStatus != 20) {
				refundButton.setVisibility(View.GONE);
				return;
			}
		}
		if ("2".equals(orderBase.isShowRefundV2)) {
			refundButton.setVisibility(View.VISIBLE);
			refundButton
					.setText(R.string.order_list_refund_button2);
		} else if ("1".equals(orderBase.isShowRefundV2)) {
			refundButton.setVisibility(View.VISIBLE);
			refundButton.setText(R.string.order_list_refund_button);
		} else {
			refundButton.setVisibility(View.GONE);
		}
	}

	private void bindOptionalText(TextView textView, String text) {
		// Null and empty strings both hide the view.
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	/**
	 * Returns null for the user's own orders, so a toast reaches the listener only for orders
	 * placed by another customer. For example, with currentUserId 42, customerId 42 gives null,
	 * while customerId 7 returns the toast unchanged.
	 */
	protected String filterToast(long customerId, String toast) {
		if (customerId == currentUserId) {
			toast = null;
		}
		return toast;
	}

	public void removeItem(int position) {
		// Positions at or past the end are ignored; otherwise the entry is dropped and the list
		// redrawn.
		if (position < getCount()) {
			orders.remove(position);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift after removeItem.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps the holder it was inflated with, and still carries the last row's
		// visibilities and texts until this bind overwrites them.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_order_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order order = orders.get(position);

		holder.supplierNameView.setText(order.supplierInfo.supplierUsername);
		holder.supplierNameView.setTag(order.supplierInfo.supplierID);

		ImageLoaderUtil.displayDefaultImage(order.orderBase.imageUrl, holder.goodsImageView);
		holder.orderNumberView.setText(order.orderBase.orderId);
		// realPriceStr is shown as given, with only the yuan sign prefixed.
		holder.orderPriceView.setText("¥" + order.orderPrice.realPriceStr);
		bindOptionalText(holder.replaceTagView, order.orderBase.replaceOrderTag);
		// 只保留日期部分，去掉时分秒
		holder.orderDateView.setText(order.orderBase.createTime.split(" ")[0]);
		// Bound before the status switch, which never touches the refund button.
		bindRefundButton(holder.refundButton, order.orderBase);
		// detailButton carries the state's main action, detailButton2 tracks logistics and
		// detailButton3 buys again. detailButton3 shows only for an order that is not old and has
		// isShowBuy equal to 1; for example, isOld false with isShowBuy 1 gives VISIBLE, and
		// isShowBuy 0 gives GONE.
		switch (order.orderBase.orderStatus) {
		case 1:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state1);
			holder.detailButton.setVisibility(View.VISIBLE);
			holder.detailButton.setBackgroundResource(R.drawable.bg_button_ff3333);
			holder.detailButton.setTextColor(context.getResources().getColor(R.color.color_ff3333));
			holder.detailButton.setText(R.string.order_list_state1_button);
			holder.detailButton2.setVisibility(View.GONE);
			holder.detailButton3.setVisibility(View.GONE);
			break;
		case 2:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state2);
			holder.detailButton.setVisibility(View.GONE);
			holder.detailButton2.setVisibility(View.GONE);
			holder.detailButton3.setVisibility(order.orderBase.isOld
							|| order.orderBase.isShowBuy != 1 ? View.GONE
							: View.VISIBLE);
			break;
		case 3:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state3);
			holder.detailButton.setVisibility(View.GONE);
			holder.detailButton2.setVisibility(View.GONE);
			holder.detailButton3.setVisibility(order.orderBase.isOld
					|| order.orderBase.isShowBuy != 1 ? View.GONE
					: View.VISIBLE);
			break;
		case 4:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state4);
			holder.detailButton.setVisibility(View.VISIBLE);
			holder.detailButton.setBackgroundResource(R.drawable.bg_button_7f4395);
			holder.detailButton.setTextColor(context.getResources().getColor(R.color.color_7f4395));
			holder.detailButton.setText(R.string.order_list_state4_button);
			holder.detailButton2.setVisibility(View.VISIBLE);
			holder.detailButton3.setVisibility(View.GONE);
			break;
		case 5:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state5);
			holder.detailButton.setVisibility(View.VISIBLE);
			holder.detailButton3.setVisibility(order.orderBase.isOld
					|| order.orderBase.isShowBuy != 1 ? View.GONE
					: View.VISIBLE);
			// commentStatus picks the style and label: 0 gets the purple style, 10 and 20 the gray
			// style with their own labels, and any other value hides the main button.
			switch (order.orderBase.commentStatus) {
			case 0:
				holder.detailButton.setBackgroundResource(R.drawable.bg_button_7f4395);
				holder.detailButton.setTextColor(context.getResources().getColor(R.color.color_7f4395));
				holder.detailButton.setText(R.string.order_list_state5_button);
				break;
			case 10:
				holder.detailButton.setBackgroundResource(R.drawable.order_operation_one_shape);
				holder.detailButton.setTextColor(context.getResources()
						.getColor(R.color.common_text_gray_808080));
				holder.detailButton.setText(R.string.order_list_state7_button);
				break;
			case 20:
				holder.detailButton.setBackgroundResource(R.drawable.order_operation_one_shape);
				holder.detailButton.setTextColor(context.getResources().getColor(R.color.common_text_gray_808080));
				holder.detailButton.setText(R.string.order_list_state7_button2);
				break;
			default:
				holder.detailButton.setVisibility(View.GONE);
				break;
			}
			holder.detailButton2.setVisibility(View.GONE);
			break;
		case 6:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.common_text_gray_808080));
			holder.orderStateView.setText(R.string.order_list_state6);
			holder.detailButton.setVisibility(View.GONE);
			holder.detailButton2.setVisibility(View.GONE);
			holder.detailButton3.setVisibility(order.orderBase.isOld
					|| order.orderBase.isShowBuy != 1 ? View.GONE
					: View.VISIBLE);
			break;
		case 7:
			holder.orderStateView.setTextColor(context.getResources().getColor(
					R.color.color_7f4395));
			holder.orderStateView.setText(R.string.order_list_state7);
			holder.detailButton.setVisibility(View.VISIBLE);
			// Same commentStatus mapping as for status 5, but here the logistics button stays
			// visible.
			switch (order.orderBase.commentStatus) {
			case 0:
				holder.detailButton.setBackgroundResource(R.drawable.bg_button_7f4395);
				holder.detailButton.setTextColor(context.getResources().getColor(R.color.color_7f4395));
				holder.detailButton.setText(R.string.order_list_state5_button);
				holder.detailButton.setText(R.string.order_list_state5_button);
				break;
			case 10:
				holder.detailButton.setBackgroundResource(R.drawable.order_operation_one_shape);
				holder.detailButton.setTextColor(context.getResources().getColor(R.color.common_text_gray_808080));
				holder.detailButton.setText(R.string.order_list_state7_button);
				break;
			case 20:
				holder.detailButton.setBackgroundResource(R.drawable.order_operation_one_shape);
				holder.detailButton.setTextColor(context.getResources().getColor(R.color.common_text_gray_808080));
				holder.detailButton.setText(R.string.order_list_state7_button2);
				break;
			default:
				holder.detailButton.setVisibility(View.GONE);
				break;
			}
			holder.detailButton3.setVisibility(order.orderBase.isOld
					|| order.orderBase.isShowBuy != 1 ? View.GONE
					: View.VISIBLE);
			holder.detailButton2.setVisibility(View.VISIBLE);
			break;

		}
		// Listeners are reassigned on every bind so that they capture this row's final order and
		// position rather than whatever the recycled view showed before.
		holder.detailButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onBuyAgain(order.orderBase.orderId, order.orderBase.customerId == currentUserId,
						order.orderBase.customerId);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		holder.detailButton.setOnClickListener(new OnClickListener() {
			// Created on the first pay tap and then kept by this listener instance, which lasts
			// until the row is bound again.
			private BYBASE64Encoder encoder;

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The branch is chosen from orderStatus at tap time. Statuses 2 and 3 hide this
				// button in getView, so they have no case.
				switch (order.orderBase.orderStatus) {
				case 1:
					if (encoder == null) {
						encoder = new BYBASE64Encoder();
					}
					// The order id is passed Base64-encoded from its bytes in the platform default
					// charset, not as plain text.
					listener.onPayOrder(filterToast(order.orderBase.customerId, order.orderBase.toast),
							encoder.encodeBytes(order.orderBase.orderId.getBytes()),
							position);
					break;
				case 4:
					listener.onViewRefund(order, filterToast(order.orderBase.customerId, order.orderBase.toast),
							order.orderBase.orderId, order.orderBase.isOld);
					break;
				case 5:
					listener.onCommentOrder(position, filterToast(order.orderBase.customerId, order.orderBase.toast),
							order.orderBase.customerId, order.orderBase.orderId,
							order.orderBase.commentStatus, order.orderBase.isOld);
					break;
				case 6:
					listener.onBuyAgain(order.orderBase.orderId,
							order.orderBase.customerId == currentUserId,
							order.orderBase.customerId);
					break;
				case 7:
					listener.onCommentOrder(position, filterToast(order.orderBase.customerId, order.orderBase.toast),
							order.orderBase.customerId, order.orderBase.orderId,
							order.orderBase.commentStatus, order.orderBase.isOld);
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		holder.detailButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onTrackLogistics(order.orderBase.traceUrl);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The handler is attached even when the button is hidden; it can fire only while
		// bindRefundButton shows it.
		holder.refundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Another customer's order only reaches onShopClick, with its toast unfiltered;
				// the exit call runs before the early return so enter and exit stay paired.
				if (order.orderBase.customerId != currentUserId) {
					listener.onShopClick(order.orderBase.toast);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				// Within the user's own orders, a refund in progress opens the refund detail when
				// refundID is present and otherwise the order status. Without a refund in
				// progress, a present productID opens the product and otherwise the order status.
				if (order.orderBase.hasAcceptanceInProgress) {
					// 查看退款状态
					if (BYStringHelper.isEmpty(order.orderBase.refundID)) {
						listener.onOrderStatusClick(order.orderBase.orderId, order.orderBase.orderStatus);
					} else {
						listener.onRefundDetail(order.orderBase.refundID,
								position);
					}
				} else {
					if (BYStringHelper.isEmpty(order.orderBase.productID)) {
						listener.onOrderStatusClick(order.orderBase.orderId, order.orderBase.orderStatus);
					} else {
						listener.onProductClick(order.orderBase.productID, position, order.orderBase.orderStatus);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Written before tagging so that ViewHolder.onClick can report the row's current position
		// from the tagged order.
		order.position = position;
		holder.shopView.setTag(order);
		holder.goodsContainer.setTag(order);
		// Bound after the status switch so that every button's visibility is final before the
		// check below.
		bindDeleteButton(holder.deleteOrderButton, position, orders);

		// The action bar and its divider hide only when none of the five buttons is visible, which
		// leaves no empty strip under the order.
		if (holder.deleteOrderButton.getVisibility() == View.VISIBLE
				|| holder.detailButton.getVisibility() == View.VISIBLE
				|| holder.detailButton2.getVisibility() == View.VISIBLE
				|| holder.detailButton3.getVisibility() == View.VISIBLE
				|| holder.refundButton.getVisibility() == View.VISIBLE) {
			holder.lineTwoView.setVisibility(View.VISIBLE);
			holder.operateContainer.setVisibility(View.VISIBLE);
		} else {
			holder.lineTwoView.setVisibility(View.GONE);
			holder.operateContainer.setVisibility(View.GONE);
		}

		// Runs as the last step, after all of this adapter's own binding.
		OrderUtils.getInstance().bindOrderView(convertView, order);
		return convertView;
	}
}

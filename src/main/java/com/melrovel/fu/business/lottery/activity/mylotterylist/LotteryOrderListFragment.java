/*
 * Shows the user's lottery orders as a paged list. A remembered row index, position, lets
 * single-row actions update, re-fetch or remove just that row. Those actions come from
 * LotteryOrderEvent posts on EventBus and from activity results that the host activity forwards to
 * handleActivityResult. The fragment registers on EventBus in onCreate and unregisters in
 * onDestroy. refreshData loads page 1, loadMore appends later pages, and refreshList re-fetches
 * one order using a page size of 1. Every successful response is passed through stampLotteryTime
 * before it reaches the adapter.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.business.lottery.adapter.mylottery.LotteryOrderListAdapter;
import com.melrovel.fu.business.lottery.model.LotteryOrderListModel;
import com.melrovel.fu.business.lottery.view.LotteryOrderListButtonView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class LotteryOrderListFragment extends MyLotteryListBaseFragment {

	private View emptyView;

	private LotteryOrderListAdapter adapter;

	/**
	 * Index of the row last acted on; every event overwrites it, and refreshList,
	 * removeCurrentOrder and handleActivityResult all act on it.
	 */
	private int position;


	private void removeCurrentOrder() {
		// Removes only when the index is inside the list; for example, position 5 with three
		// orders changes nothing.
		if (adapter != null && adapter.lotteryOrders != null && adapter.lotteryOrders.size() > position) {
			adapter.lotteryOrders.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	protected void refreshList() {
		// Resets the state views the same way refreshData does before requesting.
		loadingBar.setVisible(true);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		// Reloads only the single order at the current position (page size 1)
		Net.postWithTag(API.LOTTERY_ORDER_LIST, buildSignParams(position + 1, "1"), new GsonCallback2<LotteryOrderListModel>(LotteryOrderListModel.class) {
			@Override
			public void onSuccess(LotteryOrderListModel data){
				loadingBar.setVisible(false);
				onRequestFinished();
				stampLotteryTime(data);
				if (data.orderList != null && data.orderList.size() > 0) {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// With a page size of 1, page position + 1 is exactly that row: row 2 is
					// fetched as page 3. The row is replaced in place only when the orderIds
					// match; if the list has shifted so the ids differ, the whole list is reloaded
					// from page 1.
					if (adapter != null && adapter.lotteryOrders != null
							&& adapter.lotteryOrders.size() > position
							&& adapter.lotteryOrders.get(position).orderInfo.orderId.equals(
							data.orderList.get(0).orderInfo.orderId)) {
						adapter.lotteryOrders.set(position, data.orderList.get(0));
						adapter.notifyDataSetChanged();
					} else {
						refreshData();
					}
				} else {
					// 显示无数据
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// An empty single-order response (for example, the row no longer exists) shows
					// the empty view, then reloads the full list, whose result sets the final
					// visibility.
					refreshData();
				}

			}

			@Override
			public void onFail(BYError error){
				loadingBar.setVisible(false);
				onRequestFinished();
				if (!TextUtils.isEmpty(error.getMessage())) {
					BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
				}
			}
		},getRequestTag());

	}

	protected void updateEmptyView() {
		// Shows errorView only when no orders are loaded, so a failed refresh keeps rows that are
		// already shown.
		if (adapter.getCount() <= 0) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe
	public void onOrderEvent(LotteryOrderListButtonView.LotteryOrderEvent event) {
		if (event == null) {
			return;
		}
		// Stored before the switch, so even ignored or incomplete events change the remembered
		// row.
		position = event.position;
		switch (event.action) {
			case "toComment":
				if (event.orderInfo == null) {
					return;
				}
				// The comment screen opens only after PhoneBindChecker reports a bound phone;
				// otherwise the bind URL is passed to showMessage. The 5011 result later comes
				// back through handleActivityResult and re-fetches this row.
				new PhoneBindChecker(getContext()) {
					@Override
					public void onPhoneBound() {
						Intent intent = new Intent(LotteryOrderListFragment.this.getContext(), BYBuyerCommentActivity.class);
						intent.putExtra("orderId", event.orderInfo.orderId);
						intent.putExtra("isOld", false);
						intent.putExtra("origin_class", LotteryOrderListFragment.this.getContext().getClass().getSimpleName());
						BYPageJumpHelper.startActivityForResultWithSlide(LotteryOrderListFragment.this.getContext(),intent, 5011);
					}
					@Override
					public void onPhoneNotBound(String bindUrl) {
						showMessage(bindUrl);
					}
				}.checkBindPhone(loadingBar);
				return;
			case "appendComment":
				if (event.orderInfo == null) {
					return;
				}
				new PhoneBindChecker(getContext()) {
					@Override
					public void onPhoneBound() {
						Intent intent = new Intent(LotteryOrderListFragment.this.getContext(), BYAddCommentActivity.class);
						intent.putExtra("orderId", event.orderInfo.orderId);
						intent.putExtra("isOld", false);
						// Passed as a fixed extra; 5012 comes back through handleActivityResult
						// and re-fetches this row.
						intent.putExtra("commentState", 10);
						BYPageJumpHelper.startActivityForResultWithSlide(LotteryOrderListFragment.this.getContext(),intent, 5012);
					}
					@Override
					public void onPhoneNotBound(String bindUrl) {
						showMessage(bindUrl);
					}
				}.checkBindPhone(loadingBar);
				return;
			case "refresh":
				refreshList();
				return;
			case "delete":
				removeCurrentOrder();
				return;
			case "orderPosition":
				position = event.position;
				return;
			default:
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	protected void loadMore() {
		// Uses the base class pageSize; pageIndex is updated only on success, so a failed call is
		// retried for the same page.
		Net.postWithTag(API.LOTTERY_ORDER_LIST, buildSignParams(pageIndex + 1, pageSize), new GsonCallback2<LotteryOrderListModel>(LotteryOrderListModel.class) {
			@Override
			public void onSuccess(LotteryOrderListModel data){
				onRequestFinished();
				pageIndex = data.pageIndex;
				updatePullLoadEnable(data.pageCount);
				// The timestamp is set before the orders reach the adapter, so every appended row
				// carries its fetch time.
				stampLotteryTime(data);
				adapter.appendLotteryOrders(data.orderList);
			}

			@Override
			public void onFail(BYError error){
				onRequestFinished();
				// 报错信息 MyToast(if message not empty)
				if (!TextUtils.isEmpty(error.getMessage())) {
					BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
				}
			}
		},getRequestTag());
	}

	@Override
	protected void refreshData() {
		loadingBar.setVisible(true);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		Net.postWithTag(API.LOTTERY_ORDER_LIST, buildSignParams(1, pageSize), new GsonCallback2<LotteryOrderListModel>(LotteryOrderListModel.class) {
			@Override
			public void onSuccess(LotteryOrderListModel data) {
				loadingBar.setVisible(false);
				onRequestFinished();
				pageIndex = 1;
				updatePullLoadEnable(data.pageCount);
				stampLotteryTime(data);
				if (data.orderList != null && data.orderList.size() > 0) {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.setLotteryOrders(data.orderList);
				} else {
					// 显示无数据
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(BYError error) {
				loadingBar.setVisible(false);
				onRequestFinished();
				updateEmptyView();
				if (!TextUtils.isEmpty(error.getMessage())) {
					BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
				}
			}
		},getRequestTag());
	}

	@Override
	protected void initShake() {
		adapter = new LotteryOrderListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		refreshData();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		emptyView = view.findViewById(R.id.layoutNull);
	}

	/**
	 * Both values are sent as strings; for example, pageIndex 3 becomes "3".
	 */
	protected TextSignParams buildSignParams(int pageIndex, String pageSize) {
		TextSignParams params = new TextSignParams();
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected View createHeaderView(LayoutInflater inflater) {
		emptyView = inflater.inflate(R.layout.layout_my_lottery_null_order, null);
		return emptyView;
	}

	/**
	 * Writes one SystemClock.elapsedRealtime reading into every order whose lotteryInfo is
	 * non-null; this clock is monotonic and does not move when the wall clock changes.
	 */
	private void stampLotteryTime(LotteryOrderListModel data) {
		if (data != null && data.orderList != null && data.orderList.size() != 0) {
			int listSize = data.orderList.size();
			for (int i = 0; i < listSize; i++) {
				if (data.orderList.get(i).lotteryInfo != null) {
					data.orderList.get(i).lotteryInfo.getDataTime = SystemClock.elapsedRealtime();
				}
			}
		}
	}

	/**
	 * Called from MyLotteryListActivity.onActivityResult. Codes 4001, 5011, 5012, 5015 and 5016
	 * re-fetch the remembered row. For 5013, resultCode 6009 removes that row locally without a
	 * request; any other result re-fetches it. All other request codes are ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 4001:
			case 5011:
			case 5012:
			case 5015:
			case 5016:
				refreshList();
				break;
			case 5013:
				if (resultCode != 6009) {
					refreshList();
				} else {
					removeCurrentOrder();
				}
				break;
		}
	}
}

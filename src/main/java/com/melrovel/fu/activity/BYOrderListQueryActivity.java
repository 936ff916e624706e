/*
 * Shows a scrolling list of the user's orders, optionally filtered by an order status passed in
 * the launching Intent, with per-row actions that depend on each order's status. onResume resets
 * paging and calls initData, which goes through requestData to record the requested page and build
 * its query parameters. setData binds the shared orderList to OrderListAdapter and installs a
 * scroll listener that asks for the next page near the bottom while isLoading is false. Row
 * buttons open tracking or payment screens or post cancel and confirm requests, whose callbacks
 * change the order's status in orderList and refresh the adapter. A title-bar button toggles a
 * dropdown dialog placed just below the measured title bar.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYOrder;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.fu.utils.BYStringUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYOrderListQueryActivity extends BYBaseActivity implements View.OnClickListener {
	private static final String TAG = "BYOrderListQueryActivity";

	/** 分页大小 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Shared by every instance because it is static; the load-more check fires only while
	 * PAGE_INDEX is below this value, and it starts at 1.
	 */
	private static int PAGE_COUNT = 1;// 分页总数
	/** 当前分页下标 */
	private int PAGE_INDEX = 0;

	/** 数据加载时刷新操作 -- 下拉刷新 */
	private static int OPERATION_PULL_DOWN_REFRESH = 0;
	/** 数据加载时刷新操作-- 上拉加载更多 */
	private static int OPERATION_PULL_UP_LOAD = 1;

	/**
	 * Set by requestData and cleared at the end of setData's non-empty branch; while true, the
	 * scroll listener asks for no further page.
	 */
	private boolean isLoading = false;

	/** Volley请求队列 */
	private RequestQueue reqQueue;

	private Context ct;
	/**
	 * Request codes passed to startActivityForResult; the row-click detail screen reuses
	 * REQUEST_GO_TRACK.
	 */
	private static final int REQUEST_GO_COMMENT = 5;
	private static final int REQUEST_GO_TRACK = 7;

	@ViewInject(R.id.empty_view)
	private LinearLayout emptyView;
	// 订单项List
	private List<BYOrder> orderList;
	// 订单项列表
	@ViewInject(R.id.lv_order)
	private ListView orderListView;
	// 订单列表适配器
	private OrderListAdapter orderListAdapter;

	@ViewInject(R.id.tv_titlebar_title)
	private TextView titleBarTitle;
	@ViewInject(R.id.fl_goback)
	private FrameLayout backContainer;
	@ViewInject(R.id.iv_goback)
	private ImageView backBtn;
	@ViewInject(R.id.fl_more)
	private FrameLayout moreContainer;
	@ViewInject(R.id.iv_more)
	private ImageView moreBtn;
	@ViewInject(R.id.rl_titlebar)
	private RelativeLayout titleBar;
	/**
	 * Title bar height in pixels, taken once by the pre-draw listener and used to place the
	 * dropdown dialog below the bar.
	 */
	private int titleBarHeight;
	private boolean ifTitleBarMeasured = false;
	
	@ViewInject(R.id.pb)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.ll_net_error)
	private LinearLayout LayoutNetError;
	/** 本地的HTTP请求对象 */
	private HttpUtils_2 httpUtils;

	//从哪个页面点击进入订单列表
	private int queryOrderStatus = -1;

	//我的必要弹出窗口
	private Dialog popupDialog;
	
	@ViewInject(R.id.btn_next)
	private Button goShoppingBtn;
	@ViewInject(R.id.text_noorder)
	private TextView textPrompt;
	
	@Override
	protected void setLayout() {

	}

	@Override
	protected void setGlobalData() {

	}

	@Override
	protected void setEvent() {

	}
	private long t4;
	/**
	 * The last page index and size given to requestData, kept so onRetry can repeat that same
	 * request.
	 */
	private int CurrentPageIndex;
	private int CurrentPageSize;
	/**
	 * Kept as a field so setData can remove this exact footer view later.
	 */
	private View footEmptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_query);
		// Injection must run before any @ViewInject field is used; every view lookup below depends
		// on it.
		ViewUtils.inject(this);
		ct = this;
		
		ViewTreeObserver titleBarViewTreeObserver = titleBar
				.getViewTreeObserver();
		// The listener stays registered and runs before every frame, but the flag means the height
		// is read only once, from the first pass after layout; returning true lets drawing go
		// ahead.
		titleBarViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (!ifTitleBarMeasured) {
							titleBarHeight = titleBar.getMeasuredHeight();
							ifTitleBarMeasured = true;
						}
						return true;
					}
				});
		// An empty divider is added above and below the rows; the footer copy is later removed by
		// setData when only one order is shown.
		orderListView.addHeaderView(View.inflate(ct, R.layout.view_divider_empty,
				null));
		footEmptyView = View.inflate(ct, R.layout.view_divider_empty,
				null);
		orderListView.addFooterView(footEmptyView);
		initListener();

		// 接收进入查询订单前的页面的请求订单状态参数值
		queryOrderStatus = getIntent().getIntExtra("queryOrderStatus", -1);
		
		/** 初始化网络请求器 */
		httpUtils = new HttpUtils_2().configRequestRetryCount(2).configSoTimeout(5000);

		/** 获取请求队列 */
		try {
			// If this throws, reqQueue stays null, which onStop checks before cancelling.
			reqQueue = BYVolleyHelper.getRequestQueue();
		} catch (Exception e) {
			e.printStackTrace();
			BYLogHelper.LogE(TAG, "Error in get init reqQueue.");
		}
		
		// Only statuses 1, 3 and 4 get their own title; -1 (no filter) and any other value keep
		// the title from the layout.
		switch (queryOrderStatus) {
		case 1:// 待付款
			titleBarTitle.setText("待付款订单");
			break;
		case 3:// 生产中
			titleBarTitle.setText("生产中订单");
			break;
		case 4:// 待签收
			titleBarTitle.setText("待收货订单");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Resetting to 0 and then pre-incrementing makes every return to the screen request page
		// 1, so the list reloads after pay, track or detail screens close.
		PAGE_INDEX = 0;
		initData(++PAGE_INDEX,PAGE_SIZE);
		super.onResume();
	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		backContainer.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		moreContainer.setOnClickListener(this);
		goShoppingBtn.setOnClickListener(this);
	}
	

	/**
	 * Repeats the last request with the stored page index and size, showing the progress bar
	 * again.
	 */
	public void onRetry(View v) {
		mProgressBar.setVisibility(View.VISIBLE);
		initData(CurrentPageIndex,CurrentPageSize);
	}

	private void initData(int pageIndex,int pageSize) {
		mProgressBar.setVisibility(View.VISIBLE);
		requestData(pageIndex, pageSize,OPERATION_PULL_DOWN_REFRESH);
	}

	/**
	 * Here operation tells a pull-down refresh (0) from a pull-up load (1).
	 */
	private void requestData(int pageIndex, int pageSize,int operation) {
		// Records the page first, so a later onRetry asks for this same page.
		CurrentPageIndex = pageIndex;
		CurrentPageSize = pageSize;
		isLoading = true;
		long t1 = System.currentTimeMillis();
		/** 获取通用请求报头参数， token等 */
		BYHttpHelper.getCommonHeaderParams();
		// Example: filter 4 and page 2 give orderStatus=4, pageIndex=2, pageSize=10, all as
		// strings; with no filter (-1) the orderStatus key is left out.
		Map<String,String> httpParams = new HashMap<String,String>();
		if (queryOrderStatus != -1) {
			BYLogHelper.LogI(TAG, "queryOrderStatus   "+queryOrderStatus);
			httpParams.put("orderStatus", queryOrderStatus + "");
		}
		httpParams.put("pageIndex", pageIndex+"");
		httpParams.put("pageSize", pageSize+"");
		
		long t2 = System.currentTimeMillis();
		BYLogHelper.LogI(TAG, "组装orderList请求参数用时 ： " + (t2 - t1));
	}
	protected void setData() {
		// A null or empty list falls to the else branch, which shows the empty view with a
		// status-specific message.
		if (orderList != null && orderList.size() > 0) {
			// With exactly one order the footer spacer is removed; removeFooterView returns
			// whether the view was found, which the next line logs.
			if (orderList.size() == 1) {
				// 没有更多可加载的数据的时候
				BYLogHelper.LogI("BYOrderListQueryActivity", "removeFootView foot count : " + orderListView.getFooterViewsCount());
				boolean removeFootView = orderListView.removeFooterView(footEmptyView);
				BYLogHelper.LogI(TAG,"removeFootView : "+removeFootView);
			}
			//设置可见
			orderListView.setVisibility(View.VISIBLE);
			// The adapter and scroll listener are created only on the first non-empty bind; later
			// binds just refresh the adapter already attached.
			if (orderListAdapter == null) {
				/** 第一次加载时设置订单列表Adapter */
				orderListAdapter = new OrderListAdapter(ct);
				orderListView.setAdapter(orderListAdapter);
				// 设置滚动监听
				orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						/***
						 * 滑动监听加载更多逻辑 注释：滑动到最底部时，全屏无法显示的item数*visibleItemCount <
						 * 每一页加载的item总数，此时是不生效的
						 */
						//不在加载状态，根据当前页数和最大页数决定
						if (isLoading
								|| !isFillScreenItem(orderListView)) {
							// Skips loading while a request is running or when the rows do not
							// overflow the screen, since a list that fits on screen has no hidden
							// rows to scroll to.
							return;
						}
						ListAdapter adapter = view.getAdapter();
						// Example: PAGE_INDEX 1, PAGE_COUNT 3, firstVisibleItem 5,
						// visibleItemCount 7 and adapter count 12 give 12 >= 12, so page 2 is
						// requested; the count includes the header and footer views.
						if ((PAGE_INDEX < PAGE_COUNT)
								&& (firstVisibleItem + visibleItemCount >= adapter
										.getCount())) {
							requestData(++PAGE_INDEX, PAGE_SIZE,OPERATION_PULL_UP_LOAD);
						}
					}
				});
			} else {
				orderListAdapter.notifyDataSetChanged();
			}
			// Lets the scroll listener ask for the next page again once this bind is done.
			isLoading = false;
			long t5 = System.currentTimeMillis();
			BYLogHelper.LogI(TAG, "设置订单列表用时--" + (t5 - t4));
		} else {
			// Status 1, 3 and 4 choose a message; any other status shows the empty view with the
			// layout's own text.
			emptyView.setVisibility(View.VISIBLE);
			switch (queryOrderStatus) {
			case 1:
				textPrompt.setText(getString(R.string.no_order_watting_to_pay));
				break;
			case 4:
				textPrompt.setText(getString(R.string.no_order_no_received));
				break;
			case 3:
				textPrompt.setText(getString(R.string.no_order_producting));
				break;
			}
		}
	}
	/**
	 * 订单List项的ViewHolder
	 * 
	 */
	private static class OrderItemViewHolder {
		/**
		 * Holds one row's child views, found once when the row is inflated and stored as its tag,
		 * so recycled rows skip the findViewById calls.
		 */
		TextView titleTv;
		TextView statusTv;
		NetworkImageView iconIv;
		TextView numTv;
		TextView priceTv;
		// 左侧的订单跟踪 / 右侧的支付、确认收货按钮
		Button leftBtn;
		Button rightBtn;
		//上分割线
		ImageView divider;
		RelativeLayout footerView;
	}

	/**
	 * 列表项是否将屏幕的高度填满，若不是，则代表没有下一页数据，无需请求
	 * 
	 * @param lv
	 * @return
	 */
	private boolean isFillScreenItem(ListView lv) {
		int first = lv.getFirstVisiblePosition();
		// Example: first 0, last visible position 8 and one footer give last 7, so 8 rows fit on
		// screen; a count of 12 with one footer gives allCount 11, and 8 < 11 returns true. Header
		// views are not taken off either count.
		int last = lv.getLastVisiblePosition() - lv.getFooterViewsCount();
		/** 全屏可显示的ListViewItem数量 */
		int screenAll = last - first + 1;

		int allCount = lv.getCount() - lv.getFooterViewsCount();
		return screenAll < allCount;
	}

	// ------------------------- 跳转处理相关函数------------------
	private int currentCommentPosition = 0;

	/**
	 * 跳转到评价
	 * 
	 */
	private void goToComment(long orderID, int position) {
		// Saves the row position before opening the comment screen; the result comes back with
		// REQUEST_GO_COMMENT.
		currentCommentPosition = position;
		Intent commentIntent = new Intent(ct, BYCommentActivity.class);
		commentIntent.putExtra("orderID", orderID);
		startActivityForResult(commentIntent,REQUEST_GO_COMMENT);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	/**
	 * activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only hands off to the superclass; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转到支付
	 * 
	 */
	private void goToPay(long orderID) {
		Intent payIntent;
		try {
			payIntent = new Intent(ct, BYPreparePayActivity.class);
			// The order ID is made decimal text, for example 123 becomes "123", and its UTF-8
			// bytes are Base64-encoded into the orderIds extra; the catch covers getBytes with a
			// named charset.
			payIntent.putExtra("orderIds", new BYBASE64Encoder().encodeBytes((orderID+"").getBytes("utf-8")));
			payIntent.putExtra("fromOrder", true);
			// Request code 1 is used here, apart from the named request-code constants.
			startActivityForResult(payIntent, 1);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 取消订单 */
	private void goToCancel(long orderID, final int position) {
		// The progress dialog is closed in both onSuccess and onFailure, so it does not stay up
		// after the request ends.
		BYPromptManager.showProgressDialog(ct, "",
				"正在取消订单...");
		RequestParams params = new RequestParams();
		params = BYHttpHelper.addCommonHeader(params);
		params.addQueryStringParameter("orderId", orderID+"");
		// orderId and reason travel as query-string parameters although the method is POST.
		params.addQueryStringParameter("reason", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.CANCEL_ORDER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BYLogHelper.LogI("TAG", "cancel order response :" + responseInfo.result);
				BYPromptManager.closeProgressDialog();
				try {
					JSONObject responseJs = new JSONObject(responseInfo.result);
					// Only success equal to 1 counts as done; then the row at position is set to
					// status 6, which hides its buttons and footer in getView. A body that is not
					// JSON, or has no success key, ends in the server-error toast.
					if (responseJs.getInt("success") == 1) { // 操作成功
						BYMyToast.getToast(ct, "恭喜，取消订单成功").show();
						orderList.get(position).setOrderStatus(6);
						orderListAdapter.notifyDataSetChanged();
					}else{
						BYMyToast.getToast(ct, "取消订单失败").show();
					}
				} catch (JSONException e) {
					BYLogHelper.LogI(TAG,"cancel order err : "+getString(R.string.server_err));
					BYMyToast.getToast(ct,
							getString(R.string.server_err)).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				BYLogHelper.LogI(TAG,"cancel order err : "+getString(R.string.net_err));
				BYPromptManager.closeProgressDialog();
				BYMyToast.getToast(ct, getString(R.string.net_err)).show();
			}
		});
	}
	
	/**
	 * 确认收货
	 */
	private void goToConfirm(long orderId,final int position) {
		// Unlike goToCancel, no progress dialog is shown and the order ID is sent as a body
		// parameter.
		RequestParams params = new RequestParams();
		params = BYHttpHelper.addCommonHeader(params);
		params.addBodyParameter("orderId", orderId+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.ORDER_CONFIRM_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BYLogHelper.LogI("BYOrderListQueryActivity", "goConfirm response : " + responseInfo.result);
				try {
					JSONObject responseJs = new JSONObject(responseInfo.result);
					if (responseJs.getInt("success") == 1) { // 操作成功
						// On success the page index goes back to 0, the row is set to status 5
						// (completed) and the message at data.json.msg is shown.
						PAGE_INDEX = 0;
						orderList.get(position).setOrderStatus(5);
						orderListAdapter.notifyDataSetChanged();
						BYMyToast.getToast(ct,responseJs.getJSONObject("data").getJSONObject("json").getString("msg")).show();
					}else{
						BYMyToast.getToast(ct,getString(R.string.order_confirm_fail)).show();
					}
				} catch (Exception e) {
					// Any exception, such as a missing data, json or msg key or a bad position,
					// shows the generic failure toast.
					BYMyToast.getToast(ct,getString(R.string.order_confirm_fail)).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * The order ID goes as text, while the status goes as an int.
	 */
	private void goToOrderTrack(long orderID, String freightID,String expressCompany, int orderStatus, int produceProgress, String createTime) {
		Intent intent = new Intent(ct,BYOrderTrackActivity.class);
		intent.putExtra("orderID",orderID+"");
		intent.putExtra("freightID", freightID);
		intent.putExtra("expressCompany", expressCompany);
		intent.putExtra("orderStatus", orderStatus);
		// produceProgress is added only when it is not -1; every call in this class passes -1, so
		// the extra is left out.
		if(produceProgress != -1){
			intent.putExtra("produceProgress", produceProgress);
		}
		intent.putExtra("orderCreateTime", createTime);
		startActivityForResult(intent, REQUEST_GO_TRACK);
		overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
	}

	// ------------------------- 跳转处理相关函数结束------------------

	class OrderListAdapter extends BaseAdapter {
		/**
		 * Reads orderList directly, so the list must be set before this adapter is attached;
		 * setData creates it only once the list is non-empty.
		 */
		private Context ct;

		public OrderListAdapter(Context ct) {
			super();
			this.ct = ct;
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the order; click handlers read orderList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// The view type is the order status, so every status must fall in 0 to 8; ListView
			// needs each type below getViewTypeCount.
			return 9;
		}

		@Override
		public int getItemViewType(int position) {
			// Keying recycling on status means a reused row normally comes from a row with the
			// same status, so settings that some cases leave untouched, such as the status color
			// for 6 and 7, stay consistent.
			return orderList.get(position).getOrderStatus();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final OrderItemViewHolder holder;
			/** 本order对象，用于创建列表项的OnClickListener的事件 */
			final BYOrder orderItem = orderList.get(position);

			// convertView is null only when ListView has no recycled row of this type; otherwise
			// the holder stored as the tag is reused.
			if (convertView == null) {
				// 第一次加载时创建View 和 ViewHolder
				convertView = View.inflate(ct,
						R.layout.layout_order_list_query_item, null);
				holder = new OrderItemViewHolder();

				holder.titleTv = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.statusTv = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.iconIv = (NetworkImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.numTv = (TextView) convertView.findViewById(R.id.tv_num);
				holder.priceTv = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.leftBtn = (Button) convertView
						.findViewById(R.id.btn_left);
				holder.rightBtn = (Button) convertView
						.findViewById(R.id.btn_right);
				holder.divider = (ImageView) convertView
						.findViewById(R.id.divider);
				holder.footerView = (RelativeLayout) convertView
						.findViewById(R.id.rl_footer);
				convertView.setTag(holder);
			} else {
				holder = (OrderItemViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind, so a recycled row always opens the order it now
			// shows; the detail screen starts with REQUEST_GO_TRACK.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BYPageJumpHelper.startActivityForResult(ct,new Intent(ct,BYOrderDetailActivity.class).putExtra("orderId", orderItem.getOrderId()),REQUEST_GO_TRACK);
				}
			});
			{
				// 设置订单项内容
				String merchantName = orderItem.getMerchantInfo().getMerchantName();
				holder.titleTv.setText(TextUtils.isEmpty(merchantName) ? "" : merchantName);
				// The icon is the first product's image; an empty product list throws in get(0),
				// which the catch logs, and the item count is left unchanged when the list is
				// null.
				if(orderItem.getProductList() != null){
					try {
						holder.iconIv.setImageUrl(orderItem.getProductList().get(0)
								.getProductImgUrl(), BYVolleyHelper.getImageLoader());
					} catch (Exception e) {
						e.printStackTrace();
						BYLogHelper.LogI(TAG,"Error in loading orderListItem icon.");
					}
					holder.numTv.setText("共" + orderItem.getProductList().size() + "件商品");
				}
				holder.priceTv.setText("￥ "+BYStringUtils.getFormatNumberString(orderItem.getPaidPrice()));
				// 重置复用View的显示属性
				holder.rightBtn.setTag("");
				// The first switch sets visibility and colors by status, and the second sets texts
				// and click listeners; statuses outside 1 to 7 change nothing in either.
				switch (orderItem.getOrderStatus()) {
				case 1:// 待付款
					holder.statusTv.setTextColor(ct.getResources().getColor(
							R.color.main_text_color_f49f26));
					showView(holder.divider);
					showView(holder.footerView);
					showView(holder.rightBtn);
					holder.rightBtn.setBackgroundResource(R.drawable.selector_button_bg_orange);
					showView(holder.leftBtn);
					break;
				case 2:// 已付款
				case 3:// 生产中
					holder.statusTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_b768a5));
					showView(holder.divider);
					showView(holder.footerView);
					hideView(holder.rightBtn);
					showView(holder.leftBtn);
					break;
				case 4:// 派送中
					holder.statusTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_b768a5));
					showView(holder.divider);
					showView(holder.footerView);
					showView(holder.rightBtn);
					holder.rightBtn
							.setBackgroundResource(R.drawable.selector_button_bg_main);
					showView(holder.leftBtn);
					break;
				case 5:// 已完成
					holder.statusTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_b768a5));
					showView(holder.divider);
					showView(holder.footerView);
					hideView(holder.rightBtn);
					showView(holder.leftBtn);
					break;
				case 6:// 已取消
					// Cancelled orders hide both buttons, so listeners left over from an earlier
					// binding cannot be clicked.
					hideView(holder.divider);
					hideView(holder.footerView);
					hideView(holder.leftBtn);
					hideView(holder.rightBtn);
					break;
				case 7:// 已评价
					showView(holder.divider);
					showView(holder.footerView);
					hideView(holder.rightBtn);
					showView(holder.leftBtn);
					break;
				}
				// 订单状态 1:待付款 2:已付款 3:生产中 4:派送中 5:已完成 6:已取消 7:完成（已评论）
				switch (orderItem.getOrderStatus()) {
				// Only status 1 (pay) and status 4 (confirm receipt) set a right-button listener;
				// every status except 6 opens tracking from the left button.
				case 1:// 待付款
					holder.statusTv.setText(getString(R.string.order_status_need_pay));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(),orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					holder.rightBtn.setText(getString(R.string.go_pay));
					holder.rightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToPay(orderItem.getOrderId());
						}
					});
					break;
				case 2:// 已付款
					holder.statusTv.setText(getString(R.string.order_status_paied));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(),orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					break;
				case 3:// 生产中
					holder.statusTv.setText(getString(R.string.order_status_producing));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(),orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					break;
				case 4:// 派送中
					holder.statusTv.setText(getString(R.string.order_status_deliverying));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(),orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					holder.rightBtn.setText(getString(R.string.go_confirm));
					holder.rightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The adapter position is captured so the confirm callback can update
							// that same entry in orderList.
							goToConfirm(orderItem.getOrderId(), position);
						}
					});
					break;
				case 5:// 已完成
					holder.statusTv.setText(getString(R.string.order_status_completed));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(), orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					break;
				case 6:// 已取消
					holder.statusTv.setText(getString(R.string.order_status_canceled));
					break;
				case 7:// 完成（已评论）
					holder.statusTv.setText(getString(R.string.order_status_commented));
					holder.leftBtn.setText(getString(R.string.go_track));
					holder.leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToOrderTrack(orderItem.getOrderId(), orderItem.getFreightID(),orderItem.getExpressCompany(), orderItem.getOrderStatus(), -1, orderItem.getCreateTime());
						}
					});
					break;
				}
			}
			return convertView;
		}

	}

	@Override
	protected void onStop() {
		if (reqQueue != null) {
			// cancelAll cancels only Volley requests whose tag equals this activity's context.
			reqQueue.cancelAll(ct);
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		if(httpUtils != null){
			httpUtils = null;
		}
		super.onDestroy();
	}

	//监听点击事件
	@Override
	public void onClick(View v) {
		// The back icon and its container share one handler, as do the more icon and its
		// container, so tapping either one acts the same.
		switch (v.getId()) {
		case R.id.fl_goback:
		case R.id.iv_goback:
			this.finish();
			overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
			break;
		case R.id.iv_more:
		case R.id.fl_more:
			// The first tap builds and shows the dialog; later taps show it if it is hidden and
			// dismiss it if it is showing.
			if(popupDialog == null)showPop();
			else if(popupDialog != null && !popupDialog.isShowing()){popupDialog.show();}
			else if(popupDialog != null){popupDialog.dismiss();};
			break;
		// Opens the main screen with action 0, the same value the dropdown's first item sends.
		case R.id.btn_next:
			// 跳转到首页
			BYPageJumpHelper.startActivity(ct, new Intent(ct, BYMainActivity.class).putExtra("action",0));
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("RtlHardcoded")
	private void showPop() {
		// Each map gives one row its icon resource and title; SimpleAdapter maps the keys icon and
		// title to R.id.icon and R.id.tv_merchant_title.
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		Map<String,Object> item = new HashMap<String,Object>();
		item.put("icon", R.drawable.icon_dropdownmenu_home);
		item.put("title", "首页");
		data.add(item);
		item = new HashMap<String,Object>();
		item.put("icon", R.drawable.icon_dropdownmenu_cart);
		item.put("title", "购物车");
		data.add(item);
		item = new HashMap<String,Object>();
		item.put("icon", R.drawable.icon_dropdownmenu_personalcenter);
		item.put("title", "我的必要");
		data.add(item);
		ListView lv = new ListView(ct);
		lv.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		lv.setScrollbarFadingEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.main_divider_color_dcdcdc)));
		lv.setDividerHeight(BYSystemHelper.dp2px(ct, 1));
		lv.setAdapter(new SimpleAdapter(ct,data , R.layout.layout_dialog_content_item,new String[] { "icon", "title" }, new int[] { R.id.icon, R.id.tv_merchant_title }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The dialog is dismissed before navigating; rows 0, 1 and 2 send action 0, 1 and
				// 3, each with FLAG_ACTIVITY_CLEAR_TOP.
				if(popupDialog != null){
					popupDialog.dismiss();
				}
				// 1 跳转到首页 2.跳转到购物车3.跳转到我的必要
				switch (position) {
				case 0:
					Intent hintIntent = new Intent(ct, BYMainActivity.class);
					hintIntent.putExtra("action",0);
					hintIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BYPageJumpHelper.startActivity(ct, hintIntent);
					break;
				case 1://跳转到购物车
					hintIntent = new Intent(ct, BYMainActivity.class);
					hintIntent.putExtra("action",1);
					hintIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BYPageJumpHelper.startActivity(ct, hintIntent);
					break;
				case 2://跳转到我的必要
					hintIntent = new Intent(ct, BYMainActivity.class);
					hintIntent.putExtra("action",3);
					hintIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BYPageJumpHelper.startActivity(ct, hintIntent);
					break;
				}
			}
		});
		//自定义Dialog对象的属性，position
		popupDialog = new Dialog(ct,R.style.dialog);
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		// requestWindowFeature must come before setContentView, since Android rejects window
		// features requested after content is added.
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dropdown is 148 dp wide and as tall as its three rows.
		popupDialog.setContentView(lv,new LinearLayout.LayoutParams(BYSystemHelper.dp2px(ct,148),LinearLayout.LayoutParams.WRAP_CONTENT));
        
		WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = 10;   //x position
        // With TOP|RIGHT gravity, x is an offset from the right edge and y places the dialog 4
        // pixels below the title bar; titleBarHeight is 0 if the bar has not yet been drawn.
        wmlp.y = titleBarHeight+4;   //y position
        popupDialog.getWindow().setAttributes(wmlp);
		
		// Touching outside the dialog closes it, and the more button can then show it again.
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.show();
	}
}

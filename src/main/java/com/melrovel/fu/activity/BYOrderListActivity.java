/*
 * Shows the user's orders for one status filter in a pull-to-refresh list, paging first through
 * new orders and then, on the same list, through old orders. Each successful page passes through
 * updateUI or updatePayUI into setAdapter, whose addPageIndex call moves pageIndex on for the next
 * load-more. Row actions from the adapter record currentPosition and sometimes isNeedRefresh
 * before opening another screen. onActivityResult then either patches that row in place,
 * re-requests just that order as a one-item page, or resets and reloads the whole list.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.adapter.BYOrderListAdapter;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.domain.orderlist.Order;
import com.melrovel.fu.domain.orderlist.OrderBase;
import com.melrovel.fu.domain.orderlist.Users;
import com.melrovel.fu.helper.BYDialogHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.utils.BYCookieUtils;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BYOrderListActivity extends BYBaseActivity implements View.OnClickListener, 
									XListView.IXListViewListener {
	
	/**
	 * Tab indices handed to BYTabSwitchHelper; PAGE_HOME also serves as the default filter value 0
	 * (all orders).
	 */
	private static final int PAGE_HOME = 0;
	private static final int PAGE_SHOPCAR = 1;
	
	/**
	 * Sent with every request and picks the title and the update path; a successful payment resets
	 * it to 0.
	 */
	private int orderStatus; 				// 0：所有订单，1：待支付，4：待接收，5：待评价
	private long oldPageCount;				// 旧单的页数
	private long newPageCount;				// 新单的页数
	/**
	 * False while new orders are being paged, true once paging has moved on to old orders;
	 * pageIndex restarts at 1 on each switch.
	 */
	private boolean startOld;				// 是否开始旧单
	/**
	 * Despite its name, this is set when the last new page held more than five orders; the next
	 * response then only probes the old-order page count and is not added to the list.
	 */
	private boolean isNewListTen;			// 新单少于10条
	private boolean isPullToRefresh;		// 是否下拉刷新
	private boolean isNewListNUll;			// 新单没有内容
	/**
	 * Set by adapter callbacks before leaving for another screen; it makes the next successful
	 * response replace one row instead of going through paging.
	 */
	private boolean isNeedRefresh;			// 是否刷新订单
	private boolean canLoadMore;			// 是否可以加载更多
	/**
	 * Number of leading rows that are new orders, fixed when the last new page arrives;
	 * refreshCurrentOrder uses it to tell new rows from old ones.
	 */
	private long newOrderCount;				// 用户新订单的数量
	private int currentPosition;			// 当前的position
	private long pageIndex;
	private long pageSize;
	
	private FrameLayout mOrderListLayout;
	private RelativeLayout mErrLayout;
	private RelativeLayout mListNullLayout;
	private TextView mNullTitleTV;
	private Button mRetryBtn;
	private Button mGoShopButton;
	private BYLoadingProgressBar mLoadingPB;
	private TextView mTitleView;
	private ImageButton mBackButton;
	private XListView mListView;
	private Dialog loadingProgressBar;
	
	/**
	 * Stays null until a non-empty response arrives; new orders come first, then old ones, in
	 * request order.
	 */
	private List<Order> orderList;
	private BYOrderListAdapter mListAdapter;
	private BYOrderListServiceI orderListService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		setSwipeBackEnable(false);
		
		orderListService = new BYOrderListServiceImpl();
		
		orderStatus = getIntent().getIntExtra("orderStatus", PAGE_HOME);
		// initView must run before initListener, which registers on those views; init then sends
		// the first request.
		initView();
		initListener();
		init();
	}

	@Override
	protected void setLayout() {
		
	}

	@Override
	protected void setGlobalData() {
		
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (ImageButton) findViewById(R.id.bt_back);
		mListView = (XListView) findViewById(R.id.lv_order_list);
		mOrderListLayout = (FrameLayout) findViewById(R.id.fl_order_list);
		mErrLayout = (RelativeLayout) findViewById(R.id.ll_order_list_net_err);
		mRetryBtn = (Button) findViewById(R.id.btn_retry);
		mListNullLayout = (RelativeLayout) findViewById(R.id.layout_orderlsit_null);
		mGoShopButton = (Button) findViewById(R.id.btn_go_shopping);
		mNullTitleTV = (TextView) findViewById(R.id.tv_null_list_title);
		mLoadingPB = (BYLoadingProgressBar) findViewById(R.id.pb_order_list);
		loadingProgressBar = BYDialogHelper.createLoadingDialog(this);
		
		initTitle();
	}
	
	/**
	 * 标题显示
	 */
	private void initTitle() {
		// 待支付
		if (orderStatus == 1) {
			mTitleView.setText(R.string.order_list_paymentdue_title);
			mNullTitleTV.setText(R.string.order_list_null_pay_totast);
		}
		// 待接收
		else if(orderStatus == 4) {
			mTitleView.setText(R.string.order_list_recev_title);
			mNullTitleTV.setText(R.string.order_list_null_recev_totast);
		}
		// 所有
		else {
			mTitleView.setText(R.string.order_list_title);
			mNullTitleTV.setText(R.string.order_list_null_totast);
		}
		
		switch (orderStatus) {
		case 1:
			mTitleView.setText(R.string.order_list_paymentdue_title);
			mNullTitleTV.setText(R.string.order_list_null_pay_totast);
			break;
		case 4:
			mTitleView.setText(R.string.order_list_recev_title);
			mNullTitleTV.setText(R.string.order_list_null_recev_totast);
			break;
		case 5:
			mTitleView.setText(R.string.order_list_comment_title);
			mNullTitleTV.setText(R.string.order_list_null_comment_totast);
			break;
		default:
			mTitleView.setText(R.string.order_list_title);
			mNullTitleTV.setText(R.string.order_list_null_totast);
			break;
		}
	}

	private void initListener() {
		mBackButton.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		mGoShopButton.setOnClickListener(this);

		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a first page reports more than one page.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
	}
	
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
	
	/**
	 * startOld is still false here, so the first request is page 1 of new orders.
	 */
	private void init() {
		mLoadingPB.setVisibility(View.VISIBLE);
		mOrderListLayout.setVisibility(View.GONE);
		
		pageIndex = 1;
		pageSize = 10;
		refresh();
	}
	
	private void refresh() {
		// While a request is in flight, onLoadMore does nothing; onFail or addPageIndex sets this
		// back to true.
		canLoadMore = false;
		requestOrderList(startOld, pageIndex, pageSize);
	}
	
	/**
	 * 请求订单列表
	 * @param isOldOrder 是否是旧单
	 * @param pageIndex 页号
	 * @param pageSize 一页显示几条数据
	 */
	private void requestOrderList(boolean isOldOrder, long pageIndex, long pageSize) {
		mErrLayout.setVisibility(View.GONE);
		orderListService.getOrderList(this, new 
				BYBaseService.OnServiceRespListener<BYOrderListInfo>() {

			@Override
			public void onSuccess(BYOrderListInfo data) {
				mLoadingPB.setVisibility(View.GONE);
				mListNullLayout.setVisibility(View.GONE);
				mOrderListLayout.setVisibility(View.VISIBLE);
				if (mOrderListLayout.getVisibility() == View.GONE) {
					mOrderListLayout.setVisibility(View.VISIBLE);
				}
				// Page counts are only stored from page 1 of each phase; addPageIndex compares
				// pageIndex against them.
				setNewPageCount(data);
				setOldPageCount(data);
				onLoad();

				// A single-order refresh takes priority; the pay filter pages without an old-order
				// phase; every other filter goes through the two-phase updateUI.
				if (isNeedRefresh) {
					updateCurrentOrder(data);
				} else if (orderStatus == 1) {
					updatePayUI(data);
				} else {
					updateUI(data);
				}
			}

			@Override
			public void onFail(BYError e) {
				onLoad();
				// addPageIndex is not reached on failure, so pageIndex stays put and the next
				// load-more asks for the same page again.
				canLoadMore = true;
				isPullToRefresh = false;
				showToast(e.getMessage());

				mLoadingPB.setVisibility(View.GONE);
				mListNullLayout.setVisibility(View.GONE);
				networkUnavailable();
			}
		}, isOldOrder, orderStatus, pageIndex, pageSize);
	}
	
	/**
	 * 显示断网页面
	 */
	private void networkUnavailable() {
		// The error page replaces the list only when nothing has loaded yet or a single-order
		// refresh failed; otherwise the loaded rows stay visible under the toast.
		if(orderList == null || isNeedRefresh) {
			mListNullLayout.setVisibility(View.GONE);
			mErrLayout.setVisibility(View.VISIBLE);
			mOrderListLayout.setVisibility(View.GONE);
		}
	}
	
	/**更新当前页面的订单
	 */
	private void updateCurrentOrder(BYOrderListInfo data) {
		// data comes from a one-item request, so its first order should be the row at
		// currentPosition. A matching id is patched in place; anything else triggers a full
		// reload.
		if(orderList == null || orderList.size() == 0) {
			initRequestParams();
		}
		else if(orderList.get(currentPosition).orderBase.order_id
				.equals(data.orderList.get(0).orderBase.order_id)) {
			orderList.set(currentPosition, data.orderList.get(0));
			mListAdapter.notifyDataSetChanged();
			isNeedRefresh = false;
		}
		else {
			initRequestParams();
		}
	}

	 /**
	  * Resets to page 1 of new orders. isPullToRefresh makes the next new-order response clear
	  * orderList before adding, and it also blocks repeated onRefresh calls.
	  */
	 private void initRequestParams() {
		//初始化变量
		startOld = false;
		isNeedRefresh = false;
		isPullToRefresh = true;
		mListView.setPullLoadEnable(false);
		
		pageIndex = 1;
		pageSize = 10;
		refresh();
	}

	private void setOldPageCount(BYOrderListInfo data) {
		if (pageIndex == 1L && startOld) {
			oldPageCount = data.pageCount;
		}
	}

	private void setNewPageCount(BYOrderListInfo data) {
		if (pageIndex == 1L && !startOld) {
			newPageCount = data.pageCount;
		}
	}

	/**待支付更新UI
	 */
	private void updatePayUI(BYOrderListInfo info) {
		// Simple paging: with pageCount 3, page 1 turns load-more on and page 3 turns it off
		// again.
		if(info.pageCount == 0) {
			mListNullLayout.setVisibility(View.VISIBLE);
			isPullToRefresh = false;
		}
		else {
			if(orderList == null) {
				orderList = new ArrayList<Order>();
			}

			if (isPullToRefresh) {
				orderList.clear();
			}
			orderList.addAll(info.orderList);
			if (pageIndex == 1L && info.pageCount > 1) {
				mListView.setPullLoadEnable(true);
			}
			if (pageIndex >= info.pageCount) {
				mListView.setPullLoadEnable(false);
			}
			setAdapter(info.bindUser);
		}
	}
	
	private void updateUI(BYOrderListInfo info) {
		// No new orders: switch straight to old orders page 1 and remember that the new list was
		// empty.
		if (info.pageCount == 0 && !startOld) {
			pageIndex = 1;
			startOld = true;
			isNewListNUll = true;
			refresh();
		}
		else if (info.pageCount == 0 && startOld && isNewListNUll) {
			mListNullLayout.setVisibility(View.VISIBLE);
			isPullToRefresh = false;
		}
		else {
			if (orderList == null) {
				orderList = new ArrayList<Order>();
			}
			// This is the probe response sent when the last new page was large. Its orders are not
			// added and setAdapter is not called, so pageIndex stays 1 and the next load-more
			// fetches old page 1 for real.
			if (isNewListTen) {//新单少于10条的情况
				if (info.pageCount == 0 ) {  //第一次进来 新列表少于10
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				isNewListTen = false;
				canLoadMore = true;//仍然可以加载更多
			} else {
				// Old orders are flagged so the adapter and later actions can treat them apart
				// from new ones.
				if (startOld) {  //旧单的情况
					for (Order order : info.orderList) {
						order.orderBase.isOld = true;
					}
				}

				if (isPullToRefresh && !startOld) {
					orderList.clear();
				}
				orderList.addAll(info.orderList);
				// Reaching the last new page switches to old orders. For example, with new pages
				// 10 and 3, newOrderCount becomes 13 and, since 3 ≤ 5, old page 1 is requested
				// right away; the adapter is updated when that response arrives.
				if (pageIndex == info.pageCount && !startOld) {  //新单到最后一页
					newOrderCount = orderList.size();
					pageIndex = 1;
					startOld = true;
					if (info.orderList.size() <= 5) {//最后一页不多于5个
						refresh();  //则继续加载旧单的第一页
						return;
					} else {
						// With more than five items on the last page, the list is shown now and
						// only a probe is sent; addPageIndex will not advance while this flag is
						// set.
						isNewListTen = true;//最后一页大于5个
						refresh();
					}
				}

				if (pageIndex == 1L && info.pageCount > 1) {
					mListView.setPullLoadEnable(true);
				}

				// In the old phase, reaching the final page (or having none) ends load-more.
				if ((info.pageCount == 0 || pageIndex == info.pageCount) && startOld) {
					mListView.setPullLoadEnable(false);
				}

				setAdapter(info.bindUser);
			}
		}
	}
 
	/**
	 * Advances pageIndex unless the current phase has reached its last page or a probe is pending.
	 * For example, in the new phase with newPageCount 3, page 2 becomes 3, while page 3 stays put.
	 * Clearing isPullToRefresh makes later pages append instead of replacing.
	 */
	private void addPageIndex() {
		isPullToRefresh = false;
		if (pageIndex != newPageCount || startOld) {//新旧单分页判断
			if(pageIndex != oldPageCount || !startOld){
				if (!isNewListTen) { //最后差少于五条分页时
					pageIndex ++;
					canLoadMore = true;
				}
			}
		}
	}
	
	/**设置Adapter
	 */
	private void setAdapter(Users bindUser) {
		// The adapter is built once around orderList; later pages only notify it of changes.
		if (mListAdapter == null) {
			mListAdapter = new BYOrderListAdapter(ct, orderList, bindUser, new BYOrderListAdapter.OnOperateListener() {
				@Override
				public void onLoadUrl(String str, int position, int orderStatus) {
					// Rows in status 4 or 1 are re-fetched when the web page returns (request
					// 1001).
					if(orderStatus == 4 || orderStatus == 1) {
						isNeedRefresh = true;
					}
					currentPosition = position;
					loadmUrl(str);
				}
				@Override
				public void onLoadUrl(String str) {
					loadmUrl(str);
				}

				@Override
				public void onGotoPay(String toastStr, String orderIds, int position) {
					if(toastStr != null) {
						showLongToast(toastStr);
					}
					else {
						currentPosition = position;
						gotoPay(orderIds);
					}
				}

				@Override
				public void onViewRefund(final Order order, String toastStr, final String orderId, final boolean isOldOrder) {
					if (toastStr != null) {
						showLongToast(toastStr);
					} else {
						// Receipt is only confirmed after the user accepts the dialog.
						BYPromptManager.createTitleConfirmCancelDialog(BYOrderListActivity.this, 
								null, 
								getResources().getString(R.string.order_list_confirm_receive_msg), 
								null, 
								new BYPromptManager.OnPostiveButtonClickListener() {
									@Override
									public void onPositiveClick(Dialog dialog) {
										requestComfirmOrder(order, orderId, isOldOrder);
									}
								}, 
								null, 
								null).show();
					}
				}
				
				@Override
				public void onGotoComment(int position, String toastStr, long ownerUid, String orderId, int commentState, boolean isOldOrder) {
					currentPosition = position;
					gotoComment(orderId, commentState, ownerUid, isOldOrder, toastStr);
				}
				
				@Override
				public void onBuyAgain(String orderId, boolean isCurrentUser, long ownerUid) {
					requestReBuy(orderId, isCurrentUser, ownerUid);
				}
				
				@Override
				public void onGotoOrderDetail(int positon, String order_id, boolean old_order, 
						Users bind_user, long order_ower_uid, int orderStatus) {
					// Rows in status 2 or 3 are re-fetched if the detail screen returns with no
					// change.
					if(orderStatus == 2 || orderStatus == 3) {
						isNeedRefresh = true;
					}
					currentPosition = positon;
					gotoOrderDetail(order_id, old_order, bind_user, order_ower_uid);
				}
			});
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
		addPageIndex();
	}

	/** 
	 * 跳转到订单详情页面
	 * @param order_id 订单ID
	 * @param old_order 是否是旧订单
	 * @param bind_user 绑定用户
	 * @param currentOrderUid 当前的用户ID
	 */
	protected void gotoOrderDetail(String order_id, boolean old_order, 
			Users bind_user, long currentOrderUid) {
		Intent i2 = new Intent(this, OrderDetailActivity.class);
		i2.putExtra("orderId", order_id);
		i2.putExtra("old_order", old_order);
		i2.putExtra("bind_user", bind_user);
		i2.putExtra("order_ower_uid", currentOrderUid);
		BYPageJumpHelper.startActivityForResult(this, i2, 5013);
	}

	/**
	 * 请求再次购买
	 * @param orderId 订单ID
	 * @param isCurrentUser	是否当前用户
	 * @param ownerUid 用户ID
	 */
	protected void requestReBuy(final String orderId, boolean isCurrentUser, long ownerUid) {
		showLoadProgress();
		// The owner uid is sent only when the order belongs to another user; otherwise null is
		// passed.
		String ownerUidStr = null;
		if(!isCurrentUser) {
			ownerUidStr = String.valueOf(ownerUid);
		}
		orderListService.buyAgain(this, new BYBaseService.OnServiceRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				hideLoadProgress();
				// On success, switches to the shopping-cart tab and closes this screen.
				BYTabSwitchHelper.getInstance().notifyTabSwitch(PAGE_SHOPCAR);
				BYPageJumpHelper.finishActivity(ct);
			}
			@Override
			public void onFail(BYError e) {
				hideLoadProgress();
				showToast(e.getMessage());
			}
		}, orderId, ownerUidStr);
	}
	
	/**跳转到评价或者晒图界面
	 */
	protected void gotoComment(String orderId, int commentState, long ownerUid, boolean isOldOrder, String toastStr) {
		switch (commentState) {
		case 0://待评价状态
			if(toastStr != null) {
				showLongToast(toastStr);
			}
			else {
				BYPageJumpHelper.startActivityForResult(ct, 
						new Intent(ct, BYBuyerCommentActivity.class)
					.putExtra("orderId", orderId)
					.putExtra("isOld", isOldOrder), 
					5011);
			}
			break;
		// State 10 with no toast falls through into case 20 and opens the same add-comment screen,
		// carrying its own commentState; other states do nothing.
		case 10://待晒图
			if(toastStr != null){
				showLongToast(toastStr);
				return;
			}
		case 20://待追评
			Intent intent = new Intent(ct, BYAddCommentActivity.class)
						.putExtra("orderId", orderId)
						.putExtra("isOld", isOldOrder)
						.putExtra("commentState",commentState);
			// Only state 20 can get here with a toast, and in that case the owner uid is passed
			// on.
			if(toastStr != null) {
				intent.putExtra("uid", ownerUid);
			}
			BYPageJumpHelper.startActivityForResult(ct, intent, 5012);
			break;
		}
	}

	/**
	 * 请求确认收货
	 * @param order 订单
	 */
	protected void requestComfirmOrder(final Order order, String orderId, boolean isOldOrder) {
		String url = null;
		// Old and new orders are confirmed through different endpoints.
		if(isOldOrder) {
			url = BYAPI.COMFIRM_RECEIVE_OLD;
		}
		else {
			url = BYAPI.COMFIRM_RECEIVE_NEW;
		}
		showLoadProgress();
		orderListService.confirmReceive(this, new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
			@Override
			public void onSuccess(ConfirmReceive data) {
				hideLoadProgress();
				// Only state 1 counts as success; any other state shows the server message.
				if (data.state == 1) {
					// Under the to-receive filter a confirmed order no longer belongs here, so its
					// row is removed.
					if (orderStatus == 4) {
						orderList.remove(order);
						if (orderList.size() == 0) {
							mListNullLayout.setVisibility(View.VISIBLE);
							return;
						}
						mListAdapter.notifyDataSetChanged();
					}
					// The Order object is updated even after removal, moving it to to-comment with
					// commentStatus 0.
					order.orderBase.orderStatus = 5;
					order.orderBase.commentStatus = 0;
					mListAdapter.notifyDataSetChanged();
				} else {
					showToast(data.msg);
				}
			}
			
			@Override
			public void onFail(BYError e) {
				hideLoadProgress();
				showToast(e.getMessage());
			}
		}, url, orderId);
	}
	
	/**
	 * 跳转到支付界面
	 * @param orderId 订单ID
	 */
	protected void gotoPay(String orderId) {
		// Does nothing when the id is empty or the user is not logged in; a payment result comes
		// back as 4001.
		if(BYStringHelper.isNotEmpty(orderId)) {
			if(BYAppCenter.getInstance().isLogin()) {
				BYPageJumpHelper.startActivityForResult(ct,
						new Intent(ct, BYPreparePayActivity.class)
				.putExtra("orderIds", orderId)
				.putExtra("menuType", false), 
				4001);
			}
		}
	}
	
	/**
	 * Ends both the refresh and the load-more animations and stamps the refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
	}
	
	@Override
	protected void onResume() {
		// 复写cookie的gobackuri
		overrideGobackuri();
		// The cookie is written before super.onResume on every resume, so it is set again each
		// time the screen returns.
		super.onResume();
	}

	/**
	 * 复写 cookies
	 */
	private void overrideGobackuri() {
		try {
			// A fixed return path pointing at the order list page; an encoding failure is only
			// printed.
			String gobackuri = "/index" + URLEncoder.encode("~http:", "UTF-8") + "//m.shop.example/orderSU/orderlist";
			BYCookieUtils.setCookie(ct, "gobackuri", gobackuri);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**加载Url
	 */
	private void loadmUrl(String url) {
		// Empty URLs are ignored; the web screen reports back under request code 1001.
		if(!BYStringHelper.isEmpty(url)) {
			BYPageJumpHelper.startActivityForResultNoAnim(this, new Intent(this, H5WebActivity.class)
					.putExtra("mUrl", url)
					.putExtra("fromOrderList", true),
					1001);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every exit path, including the early returns, calls onClickEventExit so it stays paired
		// with this enter.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_go_shopping:
			BYTabSwitchHelper.getInstance().notifyTabSwitch(PAGE_HOME);
			BYPageJumpHelper.finishActivity(ct);
			break;
		case R.id.btn_retry:
			if (!BYNetworkHelper.isNetworkAvailable(ct)) {
				showToast(R.string.network_unavailable);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			mLoadingPB.setVisibility(View.VISIBLE);
			// A failed single-order refresh is retried as one order; otherwise the same page is
			// requested again with the current paging state.
			if(isNeedRefresh) {
				refreshCurrentOrder();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			refresh();
			break;
		case R.id.bt_back:
			BYPageJumpHelper.finishActivity(ct);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// Result 6004 from the web screen also closes this screen.
			if(resultCode == 6004) {
				BYPageJumpHelper.cancelActivity(ct);
			}
			else if(isNeedRefresh) {
				mLoadingPB.setVisibility(View.VISIBLE);
				refreshCurrentOrder();
			}
			break;
		case 4001:
			if (resultCode == RESULT_OK) {
				// After payment, a filtered list switches to all orders and reloads; the
				// all-orders list re-fetches only the paid row.
				if(orderStatus != 0) {
					orderStatus = 0;
					initTitle();
					initRequestParams();
				}
				else {
					mLoadingPB.setVisibility(View.VISIBLE);
					refreshCurrentOrder();
				}
				
			}
			break;
			
		case 5011: //评价
			if (resultCode == RESULT_OK) {
				if(orderStatus != 0) {
					initRequestParams();
				}
				else {
					// The all-orders list keeps the row and marks it commented (10) locally;
					// filtered lists reload instead.
					orderList.get(currentPosition).orderBase.commentStatus = 10;
					mListAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 5012: // 当订单更新的时候只更新部分数据
			if (resultCode == RESULT_OK) {
				orderList.get(currentPosition).orderBase.commentStatus = 20;
				mListAdapter.notifyDataSetChanged();
			}
			break;
			
		case 5013:
			// RESULT_OK means the order changed; 6011 closes this screen; 6009 reloads from the
			// top; any other code re-fetches the row only if it was flagged.
			switch (resultCode) {
			case RESULT_OK:                          //意味着订单内容发生变化
				if(orderStatus != 0) {
					initRequestParams();
				}
				else {
					updateCurrentOrder(data);
				}
				break;
			case 6011:
				BYPageJumpHelper.cancelActivity(ct);
				break;
			case 6009:
				initRequestParams();
				mListView.setSelection(0);
				break;
			default:  //意味着订单内容没有变化
				if(isNeedRefresh) {
					mLoadingPB.setVisibility(View.VISIBLE);
					refreshCurrentOrder();
				}
				break;
			}
		
		default:
			break;
		}
	}
	
	/**更新当前订单
	 */
	private void updateCurrentOrder(Intent data) {
		// Patching in place works only on the all-orders list with a valid position and a matching
		// id. Missing extras keep the row's current status values; anything else reloads
		// everything.
		if(orderStatus == 0 && (orderList != null && orderList.size() > currentPosition)) {
			String order_id = orderList.get(currentPosition).orderBase.order_id;
			String orderId = data.getStringExtra("orderId");
			if(order_id.equals(orderId)) {
				OrderBase order_base = orderList.get(currentPosition).orderBase;
				order_base.orderStatus = data.getIntExtra("orderSatus", order_base.orderStatus);
				order_base.commentStatus = data.getIntExtra("commentStatus", order_base.commentStatus);
				mListAdapter.notifyDataSetChanged();
			}
        	else {
        		initRequestParams();
        	}
		}
		else {
			initRequestParams();
		}
	}
	
	/**
	 * 刷新当前的订单
	 */
	private void refreshCurrentOrder() {
		// Filtered lists are reloaded in full, because a changed order may no longer belong in
		// them.
		if(orderStatus != 0) {
			initRequestParams();
		}
		else {
			// With page size 1, the page number equals the 1-based position in that phase. For
			// example, if newOrderCount is 13, row 4 asks for new page 5 and row 15 asks for old
			// page 15 − 13 + 1 = 3. While new paging has not finished, newOrderCount is 0 and
			// every row counts as new.
			if((newOrderCount == 0 && !startOld) || currentPosition <= newOrderCount-1) {
				requestOrderList(false, currentPosition+1, 1);
			}
			else {
				requestOrderList(true, currentPosition-newOrderCount+1, 1);
			}
			
		}
	}
	
	/**
	 * 显示加载进度条
	 */
	private void showLoadProgress() {
        if (loadingProgressBar != null) {
            loadingProgressBar.show();
        }
    }
    
    /**
     * 隐藏加载进度条
     */
    private void hideLoadProgress() {
        // Dismisses only a dialog that is showing.
        if (loadingProgressBar != null && loadingProgressBar.isShowing()) {
            loadingProgressBar.dismiss();
        }
    }

	@Override
	public void onRefresh() {
		// A pull is ignored while a reset reload is still pending.
		if(!isPullToRefresh) {
			initRequestParams();
		}
	}

	@Override
	public void onLoadMore() {
		// Requests pageIndex as addPageIndex last left it; this is skipped while a request is in
		// flight.
		if(canLoadMore) {
			refresh();
		}
	}

	@Override
	protected void setEvent() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

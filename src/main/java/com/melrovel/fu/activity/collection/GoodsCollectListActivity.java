/*
 * Shows a paged list of collected goods with pull-to-refresh and load-more. Each row can open its
 * goods page, open its supplier, or be removed from the collection. setLayout builds the list,
 * adapter and listeners, and setGlobalData starts the first loadData. loadData asks for page
 * pageIndex+1 and then takes pageIndex from the response. Refresh resets pageIndex to 0, load-more
 * keeps it, and the loading flag drops overlapping requests. Rows removed by the server delete
 * call, or reported by the goods page's result (request code 30), are dropped locally, and the
 * list reloads once it is empty.
 */
package com.melrovel.fu.activity.collection;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.adapter.GoodsCollectAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.collection.GoodsCollectResult;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GoodsCollectListActivity extends TitleBarActivity implements XListView.IXListViewListener {
	private XListView listView;
	private View noDataView;
	private ImageView backToTopButton;
	private TextView homeEntryView;

	private GoodsCollectAdapter adapter;
	/**
	 * Last page number the server reported as loaded; 0 means nothing is loaded yet, so the next
	 * request asks for page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Set when a list request starts and cleared in both its success and failure callbacks; while
	 * true, further loadData calls return at once.
	 */
	private boolean loading = false;

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_goods_collect_list);
		listView = (XListView) findViewById(R.id.lv_collect_list);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_collect_divide, null);
		listView.addHeaderView(view);
		noDataView = findViewById(R.id.noDataView);
		backToTopButton = (ImageView) findViewById(R.id.btnBackToTop);
		homeEntryView = (TextView) findViewById(R.id.homeEntryView);

		setTitle("商品收藏");
		
		List<GoodsCollectResult.GoodsCollectInfo> items = new ArrayList<GoodsCollectResult.GoodsCollectInfo>();
		adapter = new GoodsCollectAdapter(this, items);
		listView.setAdapter(adapter);
		adapter.bindListView(listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The list stays hidden until a response arrives, so onFail can use its visibility to tell
		// whether anything has been shown yet.
		listView.setVisibility(View.INVISIBLE);

		adapter.setListener(new OnClickSlideItemListener() {

			@Override
			public void onItemClick(ISlide obj, View v, int position) {
				UBReportUtils.reportEvent("click.visitsu", null, GoodsCollectListActivity.this);
				// Opens the goods page only when the row has a router URL and shelfStatus is
				// exactly "1". Request code 30 lets onActivityResult apply changes made on that
				// page. The size check guards against a position that no longer exists in the
				// list.
				if (adapter != null && adapter.getGoodsList() != null && position < adapter.getGoodsList().size() && !TextUtils.isEmpty(adapter.getGoodsList().get(position).routerUrl) && !TextUtils.isEmpty(adapter.getGoodsList().get(position).shelfStatus) && adapter.getGoodsList().get(position).shelfStatus.equals("1")) {
					Utils.getRouterUtils().openUrlForResult((Activity) ct, adapter.getGoodsList().get(position).routerUrl, 30);
				}
			}

			@Override
			public void onDeleteClick(ISlide obj, View v, int position) {
				// One callback serves both buttons of the slid-open row; the clicked view's id
				// decides whether to delete or to open the supplier.
				if (v.getId() == R.id.tv_delete) {
					UBReportUtils.reportEvent("click.deletesu", null, GoodsCollectListActivity.this);
					if (adapter != null && adapter.getGoodsList() != null && position < adapter.getGoodsList().size()) {
						deleteCollect(adapter.getGoodsList().get(position).suId, position);
					}
				} else if (v.getId() == R.id.tv_goto_supplier) {
					UBReportUtils.reportEvent("click.visitsupplier1", null, GoodsCollectListActivity.this);
					if (adapter != null && adapter.getGoodsList() != null && position < adapter.getGoodsList().size() && adapter.getGoodsList().get(position).supplierInfo != null && !TextUtils.isEmpty(adapter.getGoodsList().get(position).supplierInfo.routerUrl)) {
						Utils.getRouterUtils().openUrl((Activity) ct, adapter.getGoodsList().get(position).supplierInfo.routerUrl);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Last visible position recorded while the first row is on screen, i.e. how many rows
			// the first screen holds.
			private int topLastVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Skips callbacks that arrive before any child views are laid out.
				if (view.getChildCount() != 0) {
					if (view.getLastVisiblePosition() > 0) {
						if (view.getFirstVisiblePosition() == 0) {
							topLastVisible = view.getLastVisiblePosition();
						}
						// Example: if the top screen shows positions 0 to 6, topLastVisible is 6,
						// and the back-to-top button appears once the first visible item is 7 or
						// more.
						if (firstVisibleItem > topLastVisible) {
							backToTopButton.setVisibility(View.VISIBLE);
						} else {
							backToTopButton.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		backToTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listView.smoothScrollToPosition(0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		homeEntryView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Utils.getRouterUtils().openProductHome(GoodsCollectListActivity.this, "");
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Sends isCollect "0" for the given suId, then removes the row at the position captured when
	 * the delete was clicked.
	 */
	private void deleteCollect(String suId, final int position) {
		if (TextUtils.isEmpty(suId)) {
			BYMyToast.makeShortToast(GoodsCollectListActivity.this, "suId不存在").show();
			return;
		}
		showLoading3();

		TextSignParams params = new TextSignParams();
		params.put("suId", suId);
		params.put("isCollect", "0");
		params.put("clientTime", String.valueOf(System.currentTimeMillis()));

		Net.postWithTag(API.goodsCollect, params,
				new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {
					@Override
					public void onSuccess(GoodsCollectModel model) {
						hideLoading();

						// model is null when parseJson fails, and then the row is kept.
						if (model != null && adapter != null) {
							adapter.removeGoods(position);
							reloadIfEmpty();
						}
					}

					@Override
					public void onFail(BYError error) {
						hideLoading();
						BYMyToast.makeShortToast(GoodsCollectListActivity.this, error.getMessage()).show();
					}

					@Override
					protected GoodsCollectModel parseJson(String json) {
						try {
							// Any parse exception becomes a null result, so onSuccess runs with
							// null instead of failing.
							return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
						} catch (Exception e) {
							return null;
						}
					}
				}, GoodsCollectListActivity.this);
	}
	
	/**
	 * 加载首页数据
	 */
	@Override
	protected void setGlobalData() {
		loadData();
	}

	private TextSignParams buildPageParams(int pageIndex) {
		TextSignParams params = new TextSignParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		return params;
	}

	/**
	 * 加载数据
	 * 
	 */
	private void loadData() {
		if (loading) {
			return;
		}
		loading = true;

		// Example: after page 2 has loaded, pageIndex is 2 and page 3 is requested; after a
		// refresh, pageIndex is 0 and page 1 is requested.
		final int mCurPage = pageIndex + 1;
		
		showLoading3();
		hideNetErrorView();

		// 调用接口
		Net.postWithTag(API.GOODS_COLLECT_LIST, buildPageParams(mCurPage), new GsonCallback2<GoodsCollectResult>(GoodsCollectResult.class) {
					@Override 
					public void onSuccess(GoodsCollectResult data) {
						listView.setVisibility(View.VISIBLE);
						listView.stopRefresh();
						listView.stopLoadMore();

						if (data != null) {
							// The page number comes from the response, not from mCurPage, so the
							// server's value drives the next request.
							pageIndex = data.pageIndex;

							// 设置加载更多可见性
							listView.setPullLoadEnable(data.pageCount > pageIndex);

							// Page 1 replaces the list contents, or shows the no-data view if it
							// is empty; later pages go through the append path.
							if (pageIndex == 1) {
								if (data.list == null || data.list.size() == 0) {
									listView.setVisibility(View.GONE);
									noDataView.setVisibility(View.VISIBLE);
								} else {
									updateList(data.list, true);
								}
							} else {
								updateList(data.list, false);
							}
						} else {
							// A null response turns off both manual and automatic load-more; the
							// empty view is shown only if no page had loaded before.
							listView.stopLoadMore();
							listView.setPullLoadEnable(false);
							listView.setAutoLoadEnable(false);

							if (pageIndex == 0) {
								listView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}
						}

						loading = false;
						hideLoading();
					}

					@Override
					public void onFail(BYError error) {
						listView.stopRefresh();
						listView.stopLoadMore();

						loading = false;
						// The network error view replaces content only when the list has never
						// been shown; otherwise the loaded rows stay and only the error is
						// reported.
						if (listView.getVisibility() != View.VISIBLE) {
							showNetErrorView();
						}
						showError(error);

						hideLoading();
					}
				}, BYBaseActivity.TAG);
	}

	/**
	 * The refresh flag is passed to setGoods inverted: page 1 passes false, and later pages pass
	 * true.
	 */
	private void updateList(List<GoodsCollectResult.GoodsCollectInfo> items, boolean isRefresh) {
		if (isRefresh) {
			adapter.setGoods(items, false);
		} else {
			adapter.setGoods(items, true);
		}
	}

	@Override
	protected void setEvent() {
	}
	
	/**
	 * 无数据时重新加载数据
	 * 
	 */
	private void reloadIfEmpty() {
		// Resetting pageIndex makes the reload fetch page 1. An empty page 1 then shows the
		// no-data view.
		if (adapter != null && (adapter.getGoodsList() == null || adapter.getGoodsList().size() == 0)) {
			pageIndex = 0;
			loadData();
		}
	}
	
	@Override
	protected void onNetRetry() {
		super.onNetRetry();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 30 matches the request code that onItemClick uses to open the goods page.
		if (resultCode == Activity.RESULT_OK && requestCode == 30) {
			if (data != null) {
				boolean isDisCollect = data.getBooleanExtra("dis_collect", false);
				boolean isOffShelf = data.getBooleanExtra("shelve_off", false);
				String goods_id = data.getStringExtra("goods_id");
				
				// 商品取消收藏, 删除列表中对应商品
				if (adapter != null && adapter.getGoodsList() != null && adapter.getGoodsList().size() > 0 && !TextUtils.isEmpty(goods_id)) {

					if (isDisCollect) {
						int position = -1;
						// Finds the first row whose suId equals the returned goods_id.
						for (int i = 0; i < adapter.getGoodsList().size(); i++) {
							if (!TextUtils.isEmpty(adapter.getGoodsList().get(i).suId) && goods_id.equals(adapter.getGoodsList().get(i).suId)) {
								position = i;
								break;
							}
						}
						adapter.removeGoods(position);
						// 当删除后没有数据时自动加载并显示无商品信息
						reloadIfEmpty();
					} else {
						if (isOffShelf) {
							int position = -1;
							for (int i = 0; i < adapter.getGoodsList().size(); i++) {
								if (!TextUtils.isEmpty(adapter.getGoodsList().get(i).suId) && goods_id.equals(adapter.getGoodsList().get(i).suId)) {
									position = i;
									// Setting shelfStatus to "0" stops onItemClick from opening
									// this row again, because it requires "1".
									adapter.getGoodsList().get(position).shelfStatus = "0";
									break;
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Resets paging so the request asks for page 1 and the response replaces the list.
		pageIndex = 0;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Keeps pageIndex, so the request asks for the page after the last one loaded.
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests registered under tag after the activity is destroyed.
		Net.cancelRequests(tag);
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Tracing starts before super.onCreate and is marked finished after it, so the measured
		// span covers the base class setup; the other lifecycle overrides wrap super calls the
		// same way.
		NBSTraceEngine.startTracing(GoodsCollectListActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, GoodsCollectListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(GoodsCollectListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(GoodsCollectListActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(GoodsCollectListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(GoodsCollectListActivity.class.getName());
		super.onStop();
	}

}

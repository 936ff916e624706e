/*
 * Shows a group-buy landing page that loads the group's header, lists the products that can be
 * joined and checks each tapped product before routing onward. setGlobalData reads groupId and
 * calls loadGroupInfo. For a group leader or an ended group that call redirects and closes the
 * page; otherwise it saves groupHeadSuId and fills the header and the sort tabs. Sort changes and
 * load-more scrolls both call loadProducts, which sends groupHeadSuId with the current sort and a
 * page number. Product taps post a check request, and its result code decides between routing,
 * closing the page and dropping that item.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.ActiveJoinGroupProductAdapter;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupCheckBean;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupHeadBean;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupProductListBean;
import com.melrovel.fu.business.friends.view.ActiveJoinGroupHead;
import com.melrovel.fu.business.friends.view.ActiveJoinGroupSortItemView;
import com.melrovel.fu.business.friends.view.ActiveJoinGroupSortLayout;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * description:一起参与 活动拼团页
 */
@Route(path = "/friend/moment/togetherGroup")
@NBSInstrumented
public class ActiveJoinGroupActivity extends TitleBarActivity {

	/**
	 * Also filled from the intent by ARouter injection; setGlobalData reads the same extra again.
	 */
	@Autowired(name = "groupId")
	protected String groupId;

	/**
	 * sortField and sortOrder hold the last choice made in the sort layout and stay null until
	 * onSortChanged runs.
	 */
	private String sortField;
	private String sortOrder;
	/**
	 * Set from the group header response and sent with every product list request, so product
	 * loads depend on loadGroupInfo having succeeded first.
	 */
	private String groupHeadSuId;

	ActiveJoinGroupProductAdapter productAdapter;
	/**
	 * Last page number returned by the server, which is the page already shown; loadProducts adds
	 * 1 to whatever page it is given.
	 */
	private int pageIndex;

	private AppBarLayout appBarLayout;
	private PullRecyclerView recyclerView;
	private ActiveJoinGroupHead groupHead;
	private ActiveJoinGroupSortLayout sortLayout;


	@Override
	protected void setGlobalData() {
		groupId = getIntent().getStringExtra("groupId");
		loadGroupInfo();
	}

	/**
	 * The result branches are checked in order. A leader result wins over an ended-group result,
	 * and the header and sort tabs are filled only when neither applies.
	 */
	private void loadGroupInfo() {
		showLoading3();
		TextSignParams params = new TextSignParams();
		params.put("groupId" , groupId);
		Net.postWithTag(API.ACTIVE_JOIN_GROUP_INFO, params, new GsonCallback2<ActiveJoinGroupHeadBean>(ActiveJoinGroupHeadBean.class) {
			@Override
			public void onSuccess(ActiveJoinGroupHeadBean result) throws Exception {
				ActiveJoinGroupActivity.this.hideLoading();
				ActiveJoinGroupActivity.this.hideNetErrorView();
				if (result == null) {
					return;
				}

				// Only the exact string "1" counts as leader. The group route is opened and this
				// page is finished so it does not stay underneath the new page.
				if (result.getCheckInfo() != null && "1".equals(result.getCheckInfo().getIsGroupLeader())) {
					Utils.getRouterUtils().openUrl(ActiveJoinGroupActivity.this, result.getCheckInfo().getGroupRouter());
					ActiveJoinGroupActivity.this.finish();
					return;
				}

				// A groupValid of "0" means the group has ended: a toast is shown, the out-time
				// route is opened and the page closes.
				if (result.getCheckInfo() != null && "0".equals(result.getCheckInfo().getGroupValid())) {
					BYMyToast.makeShortToast(ActiveJoinGroupActivity.this.getContext() , "拼团已结束").show();
					Utils.getRouterUtils().openUrl(ActiveJoinGroupActivity.this, result.getCheckInfo().getOutTimeRouter());
					ActiveJoinGroupActivity.this.finish();
					return;
				}


				groupHeadSuId = result.getGroupInfo().getSuId();
				groupHead.setData(result.getGroupInfo());
				sortLayout.setData(result.getSortTabList());

			}

			@Override
			public void onFail(BYError error) throws Exception {
				// The error view's retry action calls onNetRetry, which runs this request again.
				ActiveJoinGroupActivity.this.showNetErrorView();
			}
		} , getNetTag());
	}

	@Override
	protected void onNetRetry() {
		loadGroupInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the activity as the BI parameter source only if it implements IBiParamSource,
		// otherwise null. Every tracking call below uses the same pattern.
		Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_back", null , this instanceof IBiParamSource ? (IBiParamSource) this : null);
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_active_join_group);
		this.getTitleBar().setTitle("一起拼");
		this.getTitleBar().setDividerShow(false);
		this.appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		this.groupHead = (ActiveJoinGroupHead) findViewById(R.id.layoutHead);
		this.sortLayout = (ActiveJoinGroupSortLayout) findViewById(R.id.layoutSort);
		this.recyclerView = (PullRecyclerView) findViewById(R.id.pullRecyclerView);

		productAdapter = new ActiveJoinGroupProductAdapter();
		// Each tap asks the server whether the chosen suId can join this group before anything is
		// opened.
		productAdapter.setOnProductItemClickListener(((v, suId) -> {
			Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_listgoods", null , this instanceof IBiParamSource ? (IBiParamSource) this : null);
			showLoading3();
			TextSignParams params = new TextSignParams();
			params.put("suId", suId);
			params.put("groupId", groupId);

			Net.postWithTag(API.ACTIVE_JOIN_GROUP_CHECK, params, new GsonCallback2<ActiveJoinGroupCheckBean>(ActiveJoinGroupCheckBean.class) {
				@Override
				public void onSuccess(ActiveJoinGroupCheckBean result) throws Exception {
					ActiveJoinGroupActivity.this.hideLoading();
					if (result == null) {
						return;
					}
					// checkResult codes work as follows. "0" opens routerUrl and keeps this page.
					// "1" shows a toast and closes. "2" shows a toast and removes only that
					// product. "3" shows a toast, opens routerUrl and closes. Any other value only
					// hides the loading view.
					if ("0".equals(result.checkResult)) {
						Utils.getRouterUtils().openUrl(ActiveJoinGroupActivity.this, result.routerUrl);
					} else if ("1".equals(result.checkResult)) {
						BYMyToast.makeShortToast(ActiveJoinGroupActivity.this.getContext() , result.errorToast).show();
						ActiveJoinGroupActivity.this.finish();
					} else if ("2".equals(result.checkResult)) {
						BYMyToast.makeShortToast(ActiveJoinGroupActivity.this.getContext() , result.errorToast).show();
						productAdapter.removeProduct(suId);
					} else if ("3".equals(result.checkResult)) {
						BYMyToast.makeShortToast(ActiveJoinGroupActivity.this.getContext() , result.errorToast).show();
						Utils.getRouterUtils().openUrl(ActiveJoinGroupActivity.this, result.routerUrl);
						ActiveJoinGroupActivity.this.finish();
					}
				}

				@Override
				public void onFail(BYError error) throws Exception {
					ActiveJoinGroupActivity.this.showError(error);
				}
			} , getNetTag());
		}));

		recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
		recyclerView.setLoadMoreView(new SimpleRefreshMoreView(this.getContext()));
		recyclerView.setLoadMoreEnabled(true);
		// Pull-to-refresh is off, so paging is the only pull action and onRefresh below does
		// nothing.
		recyclerView.setRefreshEnabled(false);

		recyclerView.setPullListener(new PullListener() {
			@Override
			public void onLoadMore() {
				// Before any sort change both fields are null, so the filter string becomes
				// "null,null".
				String filterCode = sortField + "," + sortOrder;
				// Passes the field, so the next page is requested; for example, a field value of 2
				// requests page 3.
				loadProducts(pageIndex, filterCode);
			}

			@Override
			public void onRefresh() {

			}
		});


		recyclerView.setAdapter(productAdapter);

	}

	/**
	 * The pageIndex parameter shadows the field and counts pages already shown, so the server
	 * receives pageIndex + 1. Example: a sort change passes 0, the request sends "1", the adapter
	 * is cleared on success and the field becomes the returned page, say 1. The next load-more
	 * then passes 1 and requests page 2.
	 */
	private void loadProducts(int pageIndex ,String filterCode) {
		showLoading3();
		TextSignParams params = new TextSignParams();
		params.put("pageIndex" , String.valueOf(pageIndex + 1));
		params.put("pageSize" , "20");
		params.put("filterCode", filterCode);
		params.put("groupHeadSuId", groupHeadSuId);
		Net.postWithTag(API.ACTIVE_JOIN_GROUP_PRODUCT_LIST, params, new GsonCallback2<ActiveJoinGroupProductListBean>(ActiveJoinGroupProductListBean.class) {
			@Override
			public void onSuccess(ActiveJoinGroupProductListBean result) throws Exception {
				ActiveJoinGroupActivity.this.hideLoading();
				recyclerView.finishLoading(true);
				// Checks the parameter, not the field, so only a sort-driven load starting from 0
				// replaces the list; later pages are appended.
				if (pageIndex == 0) {
					productAdapter.clearProducts();
				}
				ActiveJoinGroupActivity.this.pageIndex = result.getPageIndex();
				productAdapter.addProducts(result.getProductList());
				// With pageCount 3, the response for page 3 disables load-more and shows the
				// no-more footer. Otherwise load-more is turned back on, which matters when a sort
				// change restarts paging on a list that had already reached its end.
				if (result.getPageIndex() >= result.getPageCount()) {
					recyclerView.setLoadMoreEnabled(false);
					recyclerView.showNoMoreData();
					recyclerView.setLoadMoreState(0);
				} else {
					recyclerView.setLoadMoreEnabled(true);
				}
			}

			@Override
			public void onFail(BYError error) throws Exception {
				recyclerView.finishLoading(true);
				ActiveJoinGroupActivity.this.showError(error);
			}
		} , getNetTag());
	}

	@Override
	protected void setEvent() {

		sortLayout.setListener(new ActiveJoinGroupSortLayout.OnSortClickListener() {
			@Override
			public void onSortChanged(String sortField, String sortOrder) {
				// Stored so that later load-more calls reuse the same sort.
				ActiveJoinGroupActivity.this.sortField = sortField;
				ActiveJoinGroupActivity.this.sortOrder = sortOrder;
				String filterCode = sortField + "," + sortOrder;
				// Passing 0 restarts paging: page 1 is requested and the current list is replaced.
				loadProducts(0 , filterCode);

			}

			@Override
			public void onSortItemClicked(ActiveJoinGroupSortItemView itemView) {
				// Category tabs open the category flow on the sort layout; the tracking below runs
				// whether or not that happens.
				if (sortLayout != null && itemView.isCategory()) {
					sortLayout.showCategoryFlow(itemView.tabBean);
				}

				if (itemView.isCategory()) {
					Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_sort_category", null , ActiveJoinGroupActivity.this instanceof IBiParamSource ? (IBiParamSource) ActiveJoinGroupActivity.this : null);
				} else if (itemView.isOneWay()) {
					Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_sort_default", null , ActiveJoinGroupActivity.this instanceof IBiParamSource ? (IBiParamSource) ActiveJoinGroupActivity.this : null);
				} else {
					// Price-sort tracking sends "sort=0" when the item's current state is 2 and
					// "sort=1" for any other state.
					Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_sort_price", "sort=" + (itemView.getCurrentState() == 2 ? "0" : "1"), ActiveJoinGroupActivity.this instanceof IBiParamSource ? (IBiParamSource) ActiveJoinGroupActivity.this : null);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The NBS calls bracket the base onCreate, so the layout and data setup run between the
		// start and end markers.
		NBSTraceEngine.startTracing(ActiveJoinGroupActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ActiveJoinGroupActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ActiveJoinGroupActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ActiveJoinGroupActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ActiveJoinGroupActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ActiveJoinGroupActivity.class.getName());
		super.onStop();
	}

}

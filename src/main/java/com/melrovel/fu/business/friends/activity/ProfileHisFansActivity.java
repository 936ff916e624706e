/*
 * Shows a paged list of another user's fans, chosen by the friendId that ARouter injects from the
 * route intent. loadFans posts to HIS_FANS_LIST with the adapter's last userId and updateTime as
 * the paging cursor and appends each page to HisFansAdapter. Initial data, network retry and the
 * list's load-more callback all run that same method, so each call continues from wherever the
 * adapter currently ends. Tapping a fan runs checkFanIdentity, which asks the server what to do
 * and then shows a toast, opens a router URL, or both. The lifecycle overrides only wrap the base
 * calls with performance-agent hooks.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.HisFansAdapter;
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.business.friends.bean.HisFansBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/hisFans")
@NBSInstrumented
public class ProfileHisFansActivity extends TitleBarActivity {

	/**
	 * Set by the generated ARouter injector before super.onCreate, then sent as the friendId
	 * parameter on every page request.
	 */
	public String friendId;

	private PullRecyclerView      fansList;
	private HisFansAdapter        adapter;
	private View                  emptyView;
	/**
	 * Business type sent with every identity check made from this screen.
	 */
	private String				  bizType = "8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ProfileHisFansActivity.class.getName());
		// Injection must come before super.onCreate so friendId is already filled in for any setup
		// the base class runs during creation.
		ARouter.getInstance().inject(this);
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onNetRetry() {
		// Repeats the page request from the adapter's current cursor, so fans that were already
		// loaded are not requested again.
		loadFans();
	}

	@Override
	protected void setGlobalData() {
		loadFans();
	}

	@Override
	protected void setEvent() {
		// The adapter is created in setLayout, so this needs setLayout to have run first or it
		// fails on a null adapter.
		adapter.setOnClickListener(new HisFansAdapter.IOnClickListener() {
			@Override
			public void onFansClick(HisFansBean.Fans fans) {
				checkFanIdentity(fans.userId, fans.identityType);
			}
		});
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_profile_his_fans);
		getTitleBar().setTitle("TA\u7684\u7c89\u4e1d");
		getTitleBar().setDividerShow(false);
		getTitleBar().setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// Plays the left-in/right-out slide when the back button in the title bar closes
				// the screen.
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			}
		});
		emptyView = findViewById(R.id.tvEmpty);
		fansList = findViewById(R.id.rv_his_fans);
		fansList.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		adapter = new HisFansAdapter();
		fansList.setAdapter(adapter);
		fansList.setLoadMoreEnabled(true);
		// With refresh disabled, new data comes only through onLoadMore below, which is why
		// onRefresh is left empty.
		fansList.setRefreshEnabled(false);
		fansList.setLoadMoreView(new SimpleRefreshMoreView(this));
		fansList.setPullListener(new PullListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				loadFans();
			}
		});
	}

	/**
	 * Asks the server for the action tied to a tapped fan, sending the fan's userId and
	 * identityType, bizType and two empty strings. The toast text and the router URL in the reply
	 * are each handled on their own.
	 */
	private void checkFanIdentity(String tripartiteUserId, String userIdentity) {
		showLoading3();
		NetApi.getFriendCardDefault(tripartiteUserId, userIdentity,
				bizType, "", "", new GsonCallback2<FriendIdentityCheckModel> (FriendIdentityCheckModel.class) {
					@Override
					public void onSuccess(FriendIdentityCheckModel friendIdentityCheckModel) throws Exception {
						hideLoading();
						// A null model stops here after the loading indicator is hidden, so
						// nothing is tracked.
						if (friendIdentityCheckModel == null) {
							return;
						}

						// For example, a model type of 2 gives the keyword "type=2".
						String keyword = String.format("type=%1$s", friendIdentityCheckModel.type);
						// The screen is passed as the parameter source only if it implements
						// IBiParamSource; otherwise null is passed.
						Utils.getBiUtils().getUbUtils().trackUb("hisfans_fans", keyword, ProfileHisFansActivity.this instanceof IBiParamSource ? (IBiParamSource) ProfileHisFansActivity.this : null);
						//如果有弹窗，就弹窗提示下
						if (!TextUtils.isEmpty(friendIdentityCheckModel.toastStr)) {
							BYMyToast.makeShortToast(ct, friendIdentityCheckModel.toastStr).show();
						}
						//如果有跳转链接，就跳转
						if (!TextUtils.isEmpty(friendIdentityCheckModel.routerUrl) &&
								ct instanceof Activity) {
							Utils.getRouterUtils().openUrl((Activity) ct, friendIdentityCheckModel.routerUrl);
						}
					}

					@Override
					public void onFail(BYError byError) throws Exception {
						hideLoading();
						if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
							BYMyToast.makeShortToast(ct, byError.getMessage()).show();
						}
					}
				}, getNetTag());
	}

	/**
	 * Requests the next page of up to 20 fans after the adapter's last userId and updateTime.
	 * Successful pages are appended, so repeated calls move forward through the list.
	 */
	private void loadFans() {
		showLoading3();
		TextSignParams params = new TextSignParams();
		params.put("userId", adapter.getLastUserId());
		params.put("updateTime", adapter.getLastUpdateTime());
		params.put("pageSize", "20");
		params.put("friendId", friendId);
		Net.postWithTag(API.HIS_FANS_LIST, params, new GsonCallback2<HisFansBean>(
				HisFansBean.class) {
			@Override
			public void onSuccess(HisFansBean model) throws Exception {
				hideLoading();
				// Stopping the footer before the null check ends the load-more spinner even when
				// no model arrives.
				fansList.finishLoading();
				if (model == null) {
					return;
				}
				// A missing or empty list marks the end of the data and leaves the rows already
				// loaded in place.
				if (model.list == null || model.list.size() == 0) {
					fansList.showNoMoreData();
				} else {
					adapter.addFans(model.list);
				}
				// The adapter's total decides visibility, not this page alone: a final empty page
				// after earlier pages keeps the list shown, and only zero items overall reveals
				// emptyView.
				if (adapter.getItemCount() == 0) {
					fansList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					fansList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				showError(byError);
				// With nothing loaded yet, the full error view takes the page, and onNetRetry
				// calls loadFans again. Otherwise only the footer stops and the existing fans stay
				// visible.
				if (adapter.getItemCount() == 0) {
					showNetErrorView();
				} else {
					fansList.finishLoading();
				}
			}
		}, getNetTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the performance agent before normal key handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileHisFansActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// The begin and end calls bracket super, so the agent times only this lifecycle step; the
		// same pattern repeats in the overrides below.
		NBSAppInstrumentation.activityRestartBeginIns(ProfileHisFansActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ProfileHisFansActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ProfileHisFansActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ProfileHisFansActivity.class.getName());
		super.onStop();
	}
}

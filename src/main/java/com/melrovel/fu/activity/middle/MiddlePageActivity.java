/*
 * Shows a paged feed of either the week or the month sale list, chosen by the router URL that
 * opened the activity, and offers a static start helper that routes home clicks to the matching
 * page. initPageState stores that URL and starts loading. requestPage picks the feed type from the
 * URL and asks NetApi for 20 items per page, tagged with the page's BI ids.
 */
package com.melrovel.fu.activity.middle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.MiddlePageInfo;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 一周热销，一月热销页
 */
@Route(path = "/product/browse/internalSalePage")
@NBSInstrumented
public class MiddlePageActivity extends BaseMiddlePageActivity<MiddlePageInfo>
		implements XListView.IXListViewListener {
	/**
	 * Original router URL from the "_RouterOriURL" extra; requestPage matches substrings of it to
	 * pick the feed.
	 */
	private String pageUrl;

	/**
	 * Opens the page for a home click type with the request id it names, for result 5014: 3 a
	 * supplier's page, 4 a category's list, 5 the month sale list, 6 the week sale list (these two
	 * are this page). Those pages set their own titles, so title is not passed on.
	 */
	public static void start(Context context, int clickType, String title, String requestId) {
		// Click types other than 3 to 6 open nothing. Types 3, 5 and 6 cast context to Activity,
		// so a non-Activity context throws ClassCastException for them.
		switch (clickType) {
			case 3:// 供应商主页
				Utils.getRouterUtils().openSupplierPageForResult((Activity) context, requestId, 5014);
				break;
			case 4:// 列表页
				// Unlike the other cases, this one is not opened for a result.
				CategoryListPageActivity.openPage(context, requestId);
				break;
			case 5:// 月售榜单
				Utils.getRouterUtils().openMonthSalePage((Activity) context, 5014);
				break;
			case 6:// 周售榜单
				Utils.getRouterUtils().openWeekSalePage((Activity) context, 5014);
				break;
		}
	}

	@Override
	protected void initPageState() {
		pageUrl = getIntent().getStringExtra("_RouterOriURL");
		showLoading3();
		pageIndex = 1;
	}

	@Override
	protected void onProductClick(ProductItem item) {

	}
	@Override
	public Class<MiddlePageInfo> getPageInfoClass() {
		return MiddlePageInfo.class;
	}

	@Override
	protected void requestPage(GsonCallback callback, int currentPage) {
		// With an empty URL, or one naming neither sale page, this method sends no request and
		// never calls the callback.
		if (!TextUtils.isEmpty(pageUrl)) {
			// Feed type "2" is the week list and "1" the month list; the week check runs first, so
			// a URL containing both paths loads the week feed.
			if (pageUrl.contains("/product/browse/weekSalePage")) {
				NetApi.loadFeedPage(String.valueOf(2), getBiPageId(),
						getBiPvId(), currentPage, 20, callback, getTag());
			} else if (pageUrl.contains("/product/browse/monthSalePage")) {
				NetApi.loadFeedPage(String.valueOf(1), getBiPageId(),
						getBiPvId(), currentPage, 20, callback, getTag());
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Tracing begins before super.onCreate; the other lifecycle overrides likewise wrap their
		// super calls in the monitoring agent's hooks.
		NBSTraceEngine.startTracing(MiddlePageActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MiddlePageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MiddlePageActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MiddlePageActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MiddlePageActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MiddlePageActivity.class.getName());
		super.onStop();
	}

}

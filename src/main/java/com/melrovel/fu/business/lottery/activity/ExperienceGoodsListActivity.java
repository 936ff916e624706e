/*
 * Shows a paged list of template products tied to one ticketId, loaded from
 * API.EXPERIENCE_GOODS_LIST. setGlobalData reads the ticketId and starts the first request.
 * Pull-to-refresh resets pageIndex to 0 and load-more keeps it; both go through requestGoodsList,
 * which always asks for pageIndex + 1. The response callback stores the page number the server
 * returns, decides whether more pages may be loaded, and either replaces or appends the adapter's
 * models. The loading flag is shared by these paths, so a call made while a request is running is
 * dropped.
 */
package com.melrovel.fu.business.lottery.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.ExperienceGoodsAdapter;
import com.melrovel.fu.business.lottery.model.ExperienceGoodsListResult;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/market/coupon/goods")
@NBSInstrumented
public class ExperienceGoodsListActivity extends TitleBarActivity implements
        XListView.IXListViewListener {
    /**
     * Package-visible so the ARouter injector in the same package can assign it; setGlobalData
     * also reads the same extra again.
     */
    String ticketId;

    private XListView listView;
    private View noDataView;
    private ExperienceGoodsAdapter adapter;

    /**
     * Last page number reported by the server; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * True while a request is in flight; requestGoodsList returns early in that time, and both
     * callbacks clear it.
     */
    private boolean loading = false;

    private void setTitleText(String title) {
        // A null or empty title becomes an empty title instead of being passed on as is.
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
        }
    }

    private TextSignParams buildParams(int requestPageIndex) {
        TextSignParams params = new TextSignParams();
        params.put("ticketId", ticketId);
        params.put("pageIndex", String.valueOf(requestPageIndex));
        // Page size is fixed at 20 items per request.
        params.put("pageSize", String.valueOf(20));
        return params;
    }

    private void requestGoodsList() {
        if (loading) {
            return;
        }
        loading = true;
        // Asks for the page after the last one loaded: after onRefresh sets pageIndex to 0 this is
        // page 1, and after page 2 has arrived it is page 3.
        final int requestPageIndex = pageIndex + 1;
        showLoading3();
        hideNetErrorView();
        Net.postWithTag(API.EXPERIENCE_GOODS_LIST, buildParams(requestPageIndex), new GsonCallback2<ExperienceGoodsListResult>(ExperienceGoodsListResult.class) {
            @Override
            public void onSuccess(ExperienceGoodsListResult result) {
                listView.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                listView.stopLoadMore();
                if (result != null) {
                    setTitleText(result.title);
                    // The server's page number replaces the local one, and load-more stays on
                    // while pageCount is above it. For example, pageCount 3 with pageIndex 2
                    // allows another page, while pageIndex 3 does not.
                    pageIndex = result.pageIndex;
                    listView.setPullLoadEnable(result.pageCount > pageIndex);
                    // Page 0 or 1 is treated as a first page. A missing or empty product list
                    // swaps the list for the no-data view; otherwise the adapter's content is
                    // replaced.
                    if (pageIndex == 1 || pageIndex == 0) {
                        if (result.templateProductList == null || result.templateProductList.size() == 0) {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            setGoodsList(result.templateProductList, true);
                        }
                    } else {
                        // Later pages go through setGoodsList with override false, so they are
                        // added to what is already shown.
                        setGoodsList(result.templateProductList, false);
                    }
                } else {
                    // A null body turns off load-more and auto-load. The no-data view appears only
                    // while pageIndex is still 0, meaning nothing has been loaded.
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
                // 如果没填充内容，直接显示错误界面
                if (listView.getVisibility() != View.VISIBLE) {
                    showNetErrorView();
                }
                // The error is reported in every case, so a failed load-more keeps the items
                // already on screen and still shows the message.
                showError(error);
                hideLoading();
            }
        }, BYBaseActivity.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels network requests registered under tag after the base teardown has run.
        Net.cancelRequests(tag);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_experience_goods_list);
        listView = (XListView) findViewById(R.id.lv_experience_goods);
        noDataView = findViewById(R.id.noDataView);

        // The adapter starts with an empty list; rows arrive only through setGoodsList.
        ArrayList<TemplateModel> templateModels = new ArrayList<>();
        adapter = new ExperienceGoodsAdapter(this, templateModels);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // Stays hidden until the first successful response, which is what onFail relies on to
        // decide whether to show the error view.
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry continues from the current pageIndex rather than resetting it.
        requestGoodsList();
    }

    @Override
    protected void setGlobalData() {
        ticketId = getIntent().getStringExtra("ticketId");
        requestGoodsList();
    }

    // 通过路由跳转
    public static void openUrl(Context context, String ticketId) {
        // Opens this screen through the app's router helper with the given ticketId.
        Utils.getRouterUtils().openCouponGoods(context, ticketId);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request fetch page 1. If a request is already running, the
        // reset still happens but no new request starts.
        pageIndex = 0;
        requestGoodsList();
    }

    @Override
    public void onLoadMore() {
        requestGoodsList();
    }

    /**
     * A first page passes false to updateModels and later pages pass true; what that flag does is
     * decided by the adapter.
     */
    private void setGoodsList(List<TemplateModel> data, boolean override) {
        if (override) {
            adapter.updateModels(data, false);
        } else {
            adapter.updateModels(data, true);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This and the lifecycle overrides below only add NBS tracing calls, which name this
		// class, around the super call.
		NBSTraceEngine.startTracing(ExperienceGoodsListActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ExperienceGoodsListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ExperienceGoodsListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ExperienceGoodsListActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ExperienceGoodsListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ExperienceGoodsListActivity.class.getName());
		super.onStop();
	}
}

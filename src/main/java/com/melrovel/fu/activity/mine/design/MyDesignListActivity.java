/*
 * Lists the user's designs as a two-column, page-by-page grid and lets them start a new design
 * after a server check. setLayout finds the views, and setGlobalData sets up the title bar and
 * list, then calls onRefresh for page 1; onLoadMore fetches the following pages. Both requests
 * post to the same list API and merge their results through bindList into designList, which the
 * adapter reads. A shared loading flag keeps at most one list request in flight. Tapping a cell
 * opens its router URL with request code 100, and a returned isDelete flag removes that design
 * from the local list.
 */
package com.melrovel.fu.activity.mine.design;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.activity.mine.CustomGridAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.mine.DesignItemModel;
import com.melrovel.fu.model.mine.MyDesignListModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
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

/**
 * 我的设计作品列表Activity
 */
@Deprecated
@Route(path = "/design/browse/myDesignList")
@NBSInstrumented
public class MyDesignListActivity extends TitleBarActivity implements
        XListView.IXListViewListener, DesignItemView.DesignItemViewListener {
    /**
     * Created lazily in bindList on the first successful response, so it is null until then.
     */
    private DesignListAdapter adapter;
    private XListView listView;
    private View emptyView;
    private View nowDesignButton;

    /**
     * One-based page number. onRefresh resets it to 1, onLoadMore increments it before sending,
     * and failed load-more requests decrement it again.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Set before each list request and cleared in its callbacks; both onRefresh and onLoadMore
     * return early while it is true.
     */
    private boolean loading = false; // 是否正在加载数据

    /**
     * Built on first need and then reused, so repeated checks re-show the same dialog.
     */
    private Dialog promptDialog; // 设备不支持定制时的提示dialog

    /**
     * Only the first refresh, and a refresh after onNetRetry, shows the full-screen loading state;
     * later refreshes rely on the list's own indicator.
     */
    private boolean firstLoad = true; // 是否是初次加载

    /**
     * Filled only from page-1 responses; while it is empty, a supported customize check opens
     * nothing.
     */
    private String middlePageUrl; // 定制类目中间页地址

    /**
     * Set on every cell tap, even when no page opens, and read when the detail page returns a
     * result.
     */
    private DesignItemModel selectedDesign; // 当前选中的item

    /**
     * Backing data for the adapter and for the empty-versus-list visibility check; the adapter
     * reads it directly.
     */
    private List<DesignItemModel> designList = new ArrayList<>();

    /**
     * List.remove(Object) removes the first element equal to the selection. The visibility refresh
     * runs even when nothing is deleted, so the adapter redraws after returning from the detail
     * page.
     */
    private void removeSelectedDesign(boolean isDelete) {
        // 根据参数决定是否删除
        if (selectedDesign != null) {
            if (isDelete) {
                designList.remove(selectedDesign);
            }
            refreshListVisibility();
        }
    }

    /**
     * 处理定制判断回调
     */
    private void handleSupportCheck(String appDesignSupport, String deviceSupport) {

        // The app check fails only on the exact string "0"; null or any other value proceeds to
        // the device check.
        if ("0".equals(appDesignSupport)) { // app不支持定制
            BYMyToast.makeShortToast(MyDesignListActivity.this, "抱歉，商城暂不支持定制").show();
        } else {
            // Likewise, only "0" marks the device as unsupported; a null value counts as
            // supported.
            boolean support = !"0".equals(deviceSupport);
            if (support) { // 支持定制
                // With no middle-page URL yet, a supported check silently does nothing.
                if (!TextUtils.isEmpty(middlePageUrl)) {
                    Utils.getRouterUtils().openUrl(this, middlePageUrl);
                }
            } else {
                // 设备不支持
                List<String> tips = new ArrayList<>();
                tips.add("您的手机暂不支持定制功能");
                tips.add("程序猿哥哥正在为支持您的手机加班赶工");

                if (promptDialog == null) {
                    promptDialog = PromptManager.showMultiLineListConfirmDialog(MyDesignListActivity.this,
                            "深表歉意", tips, "知道了", null);
                    promptDialog.setCancelable(true);
                    promptDialog.setCanceledOnTouchOutside(true);
                }

                promptDialog.show();
            }
        }
    }

    /**
     * 检查定制功能支持情况
     */
    private void checkCustomizeSupport() {
        // 检查app和设备是否支持定制
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        // A null model, which includes an unparseable body, only hides the loading state and shows
        // nothing else.
        Net.postWithTag(API.DESIGN_SUPPORT_CHECK, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                hideLoading();
                if (model != null) {
                    String appDesignSupport = model.appSupportDesign; // app是否支持
                    String designSupport = model.phoneSupportDesign; // 设备是否支持定制
                    MyDesignListActivity.this.handleSupportCheck(appDesignSupport, designSupport);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(MyDesignListActivity.this, error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    // Any parse exception becomes a null model, which onSuccess handles instead of
                    // the request failing.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    private boolean isLoading() {return loading;}

    private void refreshListVisibility() {
        // 刷新数据
        if (designList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the openUrlForResult call in onItemClick; other codes and
        // non-OK results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    boolean isDelete = data.getBooleanExtra("isDelete", false);

                    // 如果是在内页有删除操作, 就要反馈给外页
                    removeSelectedDesign(isDelete);
                }
            }
        }
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Re-arms firstLoad and shows loading, then reruns the page-1 request. If a request is
        // still in flight, onRefresh returns without sending.
        firstLoad = true;
        showLoading3();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        if (isLoading()) {
            return;
        }

        if (firstLoad) {
            firstLoad = false;
            showLoading3();
        }
        setLoading(true);

        // Refresh always starts again from page 1, and bindList then replaces the list instead of
        // appending.
        pageIndex = 1;

        Net.postWithTag(API.MY_DESIGN_LIST, buildParams(pageIndex, pageSize), new GsonCallback<MyDesignListModel>(
                MyDesignListModel.class) {
            @Override
            public void onSuccess(MyDesignListModel model) {
                hideLoading();
                listView.stopRefresh();
                // A null model means the body could not be parsed. The error view appears only
                // when nothing is listed; otherwise a toast keeps the old items visible.
                if (model != null) {
                    hideNetErrorView();
                    MyDesignListActivity.this.bindList(model, true);
                } else {
                    if (designList.size() == 0) {
                        showNetErrorView();
                    } else {
                        String errorMsg = StringUtil.getString(R.string.net_error_msg);
                        BYMyToast.makeShortToast(MyDesignListActivity.this, errorMsg).show();
                    }
                }
                setLoading(false);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                setLoading(false);
                listView.stopRefresh();
                // A failed refresh keeps the existing items; the full error view appears only when
                // the list is empty.
                if (designList.size() == 0) {
                    showNetErrorView();
                }
                BYMyToast.makeShortToast(MyDesignListActivity.this, error.getMessage()).show();
            }

            @Override
            protected MyDesignListModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);

    }

    @Override
    protected void setEvent() {

        // 点击开始定制
        // 标题栏右侧按钮
        getTitleBar().setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The title-bar button and the in-page button both run the same server check.
                checkCustomizeSupport();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 立即定制按钮
        nowDesignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                checkCustomizeSupport();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        setTitle("我的作品");
        TitleBar titleBar = getTitleBar();
        titleBar.setRightBtnText("定制");
        titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));

        // Pull-to-refresh is off, and pull-to-load stays off until bindList sees more pages;
        // auto-load triggers onLoadMore through the listener registered below.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);

        // The first page loads here, so listView must already have been found by setLayout.
        onRefresh();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_design_list);
        listView = findViewById(R.id.designList);
        emptyView = findViewById(R.id.emptyView);
        nowDesignButton = findViewById(R.id.nowDesign);
    }

    /**
     * 绑定页面数据
     * @param isRefresh 是否是刷新
     */
    private void bindList(MyDesignListModel model, boolean isRefresh) {
        // The middle-page URL is taken only from page-1 responses.
        if (pageIndex == 1) {
            middlePageUrl = model.appDesignCategoryMiddlePageUrl;
        }

        // model is dereferenced here, so callers must pass a non-null model. More loading stays on
        // while pages remain; for example, page 2 of 3 enables it, and page 3 of 3 disables it.
        if(pageIndex < model.pageCount) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }

        if(adapter == null) {
            adapter = new DesignListAdapter(MyDesignListActivity.this);
            listView.setAdapter(adapter);
        }

        if(model != null && model.designList != null) {
            // Refresh replaces the items, and load-more appends them; a response without a
            // designList leaves the items unchanged.
            if (isRefresh) {
                designList.clear();
            }
            designList.addAll(model.designList);
        }

        refreshListVisibility();
    }

    private void setLoading(boolean value) {this.loading = value;}

    /**
     * Both values are sent as decimal strings, for example "1" and "30".
     */
    private MelrovelTextParams buildParams(int pageIndex, int pageSize) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        return params;
    }

    @Override
    public void onLoadMore() {
        // 加载更多数据
        if (isLoading()) {
            return;
        }
        setLoading(true);

        // The page number is incremented before sending, so pageIndex names the page being
        // fetched; for example, 1 becomes 2.
        pageIndex = pageIndex + 1;

        Net.postWithTag(API.MY_DESIGN_LIST, buildParams(pageIndex, pageSize), new GsonCallback<MyDesignListModel>(
                MyDesignListModel.class) {
            @Override
            public void onSuccess(MyDesignListModel model) {
                listView.stopLoadMore();
                if (model != null) {
                    hideNetErrorView();
                    MyDesignListActivity.this.bindList(model, false);
                } else {
                    if (model == null) {
                        // An unparseable response turns auto-loading off and rolls pageIndex back,
                        // for example from 2 to 1, so the next load-more asks for the same page
                        // again.
                        listView.setAutoLoadEnable(false);
                        pageIndex = pageIndex - 1;
                        String errorMsg = StringUtil.getString(R.string.net_error_msg);
                        BYMyToast.makeShortToast(MyDesignListActivity.this, errorMsg).show();
                    } else {
                        if (pageIndex < model.pageCount) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }

                setLoading(false);
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                listView.stopLoadMore();
                // Rolling the page back means a retried load-more requests the page that failed.
                pageIndex = pageIndex - 1;
                BYMyToast.makeShortToast(MyDesignListActivity.this, error.getMessage()).show();
            }

            @Override
            protected MyDesignListModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(DesignItemModel model) {
        // 宫格点击事件代理回调
        selectedDesign = model;
        // A design without a router URL is still stored as selected, but no page opens and no
        // result comes back.
        if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
            // 进入设计详情页
            Utils.getRouterUtils().openUrlForResult(MyDesignListActivity.this, model.routerUrl, 100);
        }
    }

    /**
     * 我的设计adapter
     */
    private class DesignListAdapter extends CustomGridAdapter<DesignItemModel> {

        public DesignListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getTotalCount() {
            // The count is the total number of items, not rows; the grid adapter arranges them two
            // to a row.
            return designList.size();
        }

        @Override
        public BaseView createCellView() {
            return new DesignItemView(MyDesignListActivity.this, MyDesignListActivity.this);
        }

        @Override
        public int getOuterMargin() {
            // The outer and inner margins are both 4dp in pixels for this screen's density.
            return BYSystemHelper.dp2px(MyDesignListActivity.this, 4.0F);
        }

        @Override
        public int getInnerMargin() {
            return BYSystemHelper.dp2px(MyDesignListActivity.this, 4.0F);
        }

        @Override
        public DesignItemModel getRowItem(int position) {
            return designList.get(position);
        }

        @Override
        public int getItemsPerRow() {
            // The grid shows two cells per row, matching the two-column width that DesignItemView
            // computes.
            return 2;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate so the base setup, which includes the first list
        // request, falls inside the trace.
        NBSTraceEngine.startTracing(MyDesignListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyDesignListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyDesignListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyDesignListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyDesignListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyDesignListActivity.class.getName());
        super.onStop();
    }
}

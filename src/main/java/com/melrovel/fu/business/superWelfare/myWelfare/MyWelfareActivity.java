/*
 * Shows a user's welfare page: a header fetched from one endpoint, and a paged list of welfare
 * items under two tabs that another endpoint serves. On each resume, `requestInfo` loads the
 * header and then asks `requestWelfareList` for the first page. Tab clicks change `scene` and call
 * `reloadList`, and pull-to-load-more fetches the next page. The list requests share `scene`,
 * `pageIndex` and `listGeneration`, so late replies from an earlier list are dropped. An item's
 * button either opens a receive dialog or goes straight to `checkWelfareItem`. That method then
 * opens the returned route or reloads the list.
 */
package com.melrovel.fu.business.superWelfare.myWelfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.CheckResultBean;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.MyWelfareInfoBean;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.WelfareItemBean;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.WelfareListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.ManualRefundStatusView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/welfare/myWelfare")
@NBSInstrumented
public class MyWelfareActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Selected tab: "0" is the unused tab and "1" is the record tab. It is sent as the list
     * request's `scene` and also picks the empty-state text.
     */
    private String scene = "0";
    /**
     * Page number the server last reported as loaded; 0 means nothing is loaded yet. The next
     * request asks for `pageIndex + 1`.
     */
    private int pageIndex = 0;
    /**
     * Bumped on every list reload, so a list response from before the reload is ignored.
     */
    private int listGeneration = 0;

    private ImageView headBgImageView;
    private CheckedTextView unusedTab;
    private CheckedTextView recordTab;
    private PullRecyclerView welfareRecyclerView;
    private TextView emptyView;

    private ManualRefundStatusView manualRefundStatusView;
    private WelfareListAdapter adapter;

    private AppBarLayout appBarLayout;

    /**
     * Last header response. It stays null until the first successful `requestInfo`, so click
     * handlers check it before use.
     */
    private MyWelfareInfoBean info;

    @Autowired(name = "showSuccess")
    public String showSuccess;

    /**
     * Expects `info` to be non-null; the only caller assigns it after a null check. The record
     * button appears only when `showRecord` is "1", and otherwise the right side of the title bar
     * is hidden.
     */
    private void updateHeader() {
        getTitleBar().setTitle(info.title);
        if ("1".equals(info.showRecord)) {
            getTitleBar().setRightBtnImageResource(R.mipmap.icon_virtual_order_list);
            getTitleBar().setRightBtnOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // The info is checked again at click time because the listener outlives this call.
                if (info != null && !TextUtils.isEmpty(info.recordRouterUrl)) {
                    Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_record_button", null, MyWelfareActivity.this);
                    Utils.getRouterUtils().openUrl(MyWelfareActivity.this, info.recordRouterUrl);
                }
            });
        } else {
            getTitleBar().getLayoutRight().setVisibility(View.GONE);
        }

        GlideUtil.loadImageWithPlaceholder(MyWelfareActivity.this, info.bgImgUrl, headBgImageView, R.mipmap.bg_my_welfare_head);
        manualRefundStatusView.bindData(info.manualRefund, "5", "");
    }

    private void updateTabs() {
        unusedTab.setChecked("0".equals(scene));
        recordTab.setChecked("1".equals(scene));
    }

    /**
     * Clears the list and resets paging before requesting page 1. Bumping the generation makes any
     * list reply still in flight get ignored. The load-more footer is re-enabled and hidden,
     * because the last-page branch may have disabled it.
     */
    private void reloadList() {
        adapter.clearItems();
        pageIndex = 0;
        listGeneration++;
        welfareRecyclerView.setLoadMoreEnabled(true);
        welfareRecyclerView.setLoadMoreState(View.GONE);
        requestWelfareList();
    }

    /**
     * Runs on every resume and on network retry. After a successful header load it restarts the
     * list from page 1 without clearing first; the `pageIndex == 0` branch in the list reply does
     * the clearing instead.
     */
    private void requestInfo() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("showSuccess", showSuccess);
        Net.postWithTag(API.MY_WELFARE_INFO, params, new GsonCallback2<MyWelfareInfoBean>(MyWelfareInfoBean.class) {
            @Override
            public void onSuccess(MyWelfareInfoBean infoBean) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (infoBean == null) {
                    return;
                }
                info = infoBean;
                updateHeader();
                // `showSuccess` is cleared after the dialog is shown, so later resumes do not show
                // the success dialog again. Those later requests also send a null `showSuccess`
                // value.
                if ("1".equals(showSuccess)) {
                    showSuccess = null;
                    WelfarePaySuccessDialog dialog = new WelfarePaySuccessDialog(MyWelfareActivity.this);
                    dialog.setMessage(infoBean.successAlertContent);
                    dialog.show();
                }
                pageIndex = 0;
                requestWelfareList();
            }

            @Override
            public void onFail(BYError e) throws Exception {
                showError(e);
                showNetErrorView();
            }
        }, getNetTag());
    }

    /**
     * The page size is fixed at 10. With `pageIndex` at 0 this asks for page "1"; with `pageIndex`
     * at 2 it asks for page "3".
     */
    private void requestWelfareList() {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", "10");
        // The generation is captured at send time and compared when the reply arrives.
        final int requestGeneration = listGeneration;
        Net.postWithTag(API.MY_WELFARE_LIST, params, new GsonCallback2<WelfareListBean>(WelfareListBean.class) {
            @Override
            public void onSuccess(WelfareListBean welfareListBean) throws Exception {
                // This is a stale reply from before a reload or tab switch. It returns before
                // `finishLoading`, so it touches no views.
                if (requestGeneration != listGeneration) {
                    return;
                }
                welfareRecyclerView.finishLoading();
                if (welfareListBean == null) {
                    return;
                }
                // A zero `pageIndex` means this reply is the first page. Clearing here stops a
                // `requestInfo` refresh from appending a duplicate first page to the old items.
                if (pageIndex == 0) {
                    adapter.clearItems();
                }
                if (welfareListBean.list != null && welfareListBean.list.size() != 0) {
                    for (WelfareItemBean item : welfareListBean.list) {
                        // Countdown times are set up on each item before the adapter receives it.
                        item.updateCountDownTime();
                    }
                }
                adapter.addItems(welfareListBean.list);
                // The server's page number is trusted as the new position. For example, a reply
                // with `pageIndex` 1 makes the next load-more request page 2.
                pageIndex = welfareListBean.pageIndex;
                // This is the last page. With `pageCount` 3 and `pageIndex` 3, further loading is
                // disabled and the no-more footer is shown. An empty list skips this branch and
                // shows the empty view instead.
                if (welfareListBean.pageCount <= welfareListBean.pageIndex && adapter.getItemCount() != 0) {
                    welfareRecyclerView.setLoadMoreEnabled(false);
                    welfareRecyclerView.showNoMoreData();
                    welfareRecyclerView.setLoadMoreState(View.VISIBLE);
                }
                // Empty text follows the current tab. The list is shown again only if the empty
                // view was visible, which avoids touching visibility on every page.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    welfareRecyclerView.setVisibility(View.GONE);
                    emptyView.setText("0".equals(scene) ? "暂无可用福利" : "暂无使用记录");
                } else if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                    welfareRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                welfareRecyclerView.finishLoading();
                showError(e);
                // On failure, the empty view is shown only when nothing is loaded yet. The items
                // already shown stay in place.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, getNetTag());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeated clicks are dropped. The instrumentation exit call runs before the early
        // return so that enter and exit stay paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_head_rule_my_welfare:
                if (info != null && !TextUtils.isEmpty(info.ruleRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, info.ruleRouterUrl);
                    Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_rule_button", null, MyWelfareActivity.this);
                }
                break;
            case R.id.ctv_unused_tab_my_welfare:
                scene = "0";
                // Collapses the app bar before reloading the selected tab.
                appBarLayout.setExpanded(false);
                updateTabs();
                reloadList();
                break;
            case R.id.ctv_record_tab_my_welfare:
                scene = "1";
                appBarLayout.setExpanded(false);
                updateTabs();
                reloadList();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        requestInfo();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyWelfareActivity.class.getName());
        super.onResume();
        // The tab checks are synced with `scene` before the header and list are fetched again.
        updateTabs();
        requestInfo();
        welfareRecyclerView.setLoadMoreEnabled(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.tv_head_rule_my_welfare).setOnClickListener(this);
        unusedTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Reads the same extra that route injection sets, so a start through `start` with a plain
        // intent also sets the field.
        showSuccess = getIntent().getStringExtra("showSuccess");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_welfare);
        getTitleBar().setDividerShow(false);
        appBarLayout = findViewById(R.id.appBarLayout);
        headBgImageView = findViewById(R.id.iv_head_my_welfare);
        unusedTab = findViewById(R.id.ctv_unused_tab_my_welfare);
        recordTab = findViewById(R.id.ctv_record_tab_my_welfare);
        welfareRecyclerView = findViewById(R.id.rv_my_welfare);
        emptyView = findViewById(R.id.tvEmpty);
        manualRefundStatusView = findViewById(R.id.manualRefundStatus);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new WelfareListAdapter();
        // Each item's button reports an analytics event first, then acts on the item.
        adapter.setOnBtnClickListener(item -> {
            if (item == null) {
                return;
            }
            // Maps the item status to the status value reported with the event
            String status = "";
            if ("0".equals(item.status)) {
                status = "-1";
            } else if ("1".equals(item.status)) {
                status = "0";
            } else if ("2".equals(item.status)) {
                status = "1";
            } else if ("3".equals(item.status)) {
                status = "2";
            } else if ("4".equals(item.status)) {
                status = "3";
            }
            // An item type of "0" is reported as "1", and any other type as "2". For example, an
            // item with type "0" and status "2" sends "type=1&status=1".
            Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_card_orperation", "type=" + ("0".equals(item.type) ? "1" : "2") + "&status=" + status, this);
            // Status "0" items need the receive dialog to be confirmed before they are checked.
            if ("0".equals(item.status)) {
                showReceiveDialog(item);
            } else {
                checkWelfareItem(item);
            }
        });

        welfareRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is disabled; only load more triggers list requests, so `onRefresh` stays
        // empty.
        welfareRecyclerView.setRefreshEnabled(false);
        welfareRecyclerView.setLoadMoreEnabled(true);
        welfareRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        welfareRecyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        welfareRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                requestWelfareList();
            }

            @Override
            public void onRefresh() {

            }
        });
        welfareRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sends the item's identifiers and status to the check endpoint.
     */
    private void checkWelfareItem(WelfareItemBean itemBean) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("type", itemBean.type);
        params.put("welfareId", itemBean.welfareId);
        params.put("welfareBatchId", itemBean.welfareBatchId);
        params.put("virtualCardId", itemBean.virtualCardId);
        params.put("status", itemBean.status);
        params.put("getScene", itemBean.getScene);
        Net.postWithTag(API.CHECK_WELFARE, params, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
            @Override
            public void onSuccess(CheckResultBean checkResultBean) throws Exception {
                hideLoading();
                if (checkResultBean == null) {
                    return;
                }
                // If the check passes for a status "0" item, the list is reloaded, because that
                // item was just received. For other statuses, the returned route is opened.
                if ("1".equals(checkResultBean.checkResult)) {
                    if ("0".equals(itemBean.status)) {
                        reloadList();
                    } else {
                        Utils.getRouterUtils().openUrl(MyWelfareActivity.this, checkResultBean.routerUrl);
                    }
                } else {
                    // If the check fails, the list is reloaded so items reflect the server's
                    // state. The error toast is shown only when the server sent one.
                    reloadList();
                    if (!TextUtils.isEmpty(checkResultBean.errorToast)) {
                        BYMyToast.makeShortToast(MyWelfareActivity.this, checkResultBean.errorToast).show();
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // The loading indicator from `showLoading3` is not hidden on this path.
                showError(e);
            }
        }, getNetTag());
    }

    private void showReceiveDialog(WelfareItemBean itemBean) {
        WelfareReceiveDialog dialog = new WelfareReceiveDialog(this);
        dialog.setContent(itemBean.expiryDate);
        dialog.setTitleText("确认领取" + itemBean.cardName);
        // The dialog is cancelled before the check request starts.
        dialog.setConfirmListener(v -> {
            dialog.cancel();
            checkWelfareItem(itemBean);
        });
        dialog.show();
    }

    /**
     * Passes the flag as the string "1" or "0", because `requestInfo` compares `showSuccess`
     * against "1".
     */
    public static void start(Context context, boolean showSuccessDialog) {
        Intent intent = new Intent(context, MyWelfareActivity.class);
        intent.putExtra("showSuccess", showSuccessDialog ? "1" : "0");
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The lifecycle overrides from here on wrap each `super` call in tracing begin and end
        // calls, and change no behaviour of their own.
        NBSTraceEngine.startTracing(MyWelfareActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyWelfareActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyWelfareActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyWelfareActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyWelfareActivity.class.getName());
        super.onStop();
    }
}

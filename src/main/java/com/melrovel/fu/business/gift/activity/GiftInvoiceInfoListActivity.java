/*
 * Lists gift invoice records ten per page and lets the user apply for or cancel an invoice on a
 * row. PageDataHelper posts to GIFT_INVOICE_LIST. It sends page 1 to showFirstPage, which replaces
 * the list or shows an empty view, and any later page to appendItems. Tapping a row stores it as
 * the pending invoice. States "2", "4", "5" and "6" open InvoiceActivity, whose result comes back
 * through onActivityResult into applyInvoice. State "3" calls cancelInvoice. Both requests write
 * the server's invoiceInfo into the pending item and clear the pending pair; on failure they
 * reload page 1. Pull-to-refresh and load-more are switched on and off around requests so that a
 * reload and an append do not overlap.
 */
package com.melrovel.fu.business.gift.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.InvoiceActivity;
import com.melrovel.fu.activity.middle.view.RecommendMidLoadMoreView;
import com.melrovel.fu.business.gift.adapter.GiftInvoiceInfoListAdapter;
import com.melrovel.fu.business.gift.bean.GiftInvoiceApplyInfoBean;
import com.melrovel.fu.business.gift.bean.GiftInvoiceCancelInfoBean;
import com.melrovel.fu.business.gift.bean.GiftInvoiceInfoListBean;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@Route(path = "/redPacket/invoice/applyList")
@NBSInstrumented
public class GiftInvoiceInfoListActivity extends TitleBarActivity {

    private GiftInvoiceInfoListAdapter adapter;
    /**
     * Created in setGlobalData, so setLayout's pull callbacks must not fire before it exists.
     */
    private PageDataHelper pageHelper;

    private PullRecyclerView recyclerView;

    /**
     * Set after any successful page. From then on a failed request only shows a message and does
     * not swap in the net error view.
     */
    private boolean loaded = false; // 已经请求过成功过

    /**
     * Taken from the page-1 response. Until then the rule dialog shows an empty string.
     */
    private String invoiceTip;
    // 暂存的
    private GiftInvoiceInfoListBean.GiftInvoiceInfoBean pendingInvoice;
    /**
     * Together with pendingInvoice, this holds the row acted on until its apply or cancel request
     * ends. It starts at 0, and -1 afterwards means nothing is pending.
     */
    private int pendingPosition;

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        // Loading indicator for the first request; finishRefresh hides it on success or failure.
        showLoading3();
        pageHelper = new PageDataHelper();
        pageHelper.loadFirstPage();
    }

    @Override
    protected void setLayout() {
        setTitle("礼物发票信息");
        getTitleBar().setRightBtnImageResource(R.mipmap.icon_signin_home_wenhao);
        // The rule dialog reads invoiceTip at tap time, so it shows the latest page-1 tip.
        getTitleBar().setRightBtnOnClickListener((v) -> {
            DigRuleDialog digRuleDialog = new DigRuleDialog(
                    this,
                    "规则说明",
                    invoiceTip == null ? "" : invoiceTip
            );
            digRuleDialog.show();
        });
        inflateContent(R.layout.activity_gift_invoice_info_list);
        adapter = new GiftInvoiceInfoListAdapter();
        // Adapter taps come back with the row's bean and position.
        adapter.setOnActionListener((bean, pos) -> onInvoiceClick(bean, pos));
        PullRecyclerView rv = (PullRecyclerView) findViewById(R.id.rv);
        recyclerView = rv;
        rv.setRefreshHeadView(new SimpleRefreshHeadView(this));
        rv.setLoadMoreView(new RecommendMidLoadMoreView(this));
        rv.setRefreshEnabled(true);
        rv.setLoadMoreEnabled(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reloads from page 1 through reloadPage, which first blocks
                // load-more.
                reloadPage();
            }

            @Override
            public void onLoadMore() {
                // Pull-to-refresh is switched off while a next page loads and switched back on
                // when a page result is shown or the request fails. This keeps a refresh from
                // resetting the list during an append.
                recyclerView.setRefreshEnabled(false);
                pageHelper.loadNextPage();
            }
        });
        // A null item animator turns off item animations.
        rv.setItemAnimator((RecyclerView.ItemAnimator)null);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        showLoading3();
        pageHelper.loadFirstPage();
    }

    private void finishRefresh() {
        hideLoading();
        // finishLoading(true) ends whichever refresh or load-more animation is running.
        recyclerView.finishLoading(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK is handled. A null intent is dropped, and a missing
        // addressId defaults to 0.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            int addressId = data.getIntExtra("addressId", 0);
            String invoiceJson = data.getStringExtra("consumer_invoice_user");
            applyInvoice(addressId, invoiceJson);
        }
    }

    private void appendItems(List<GiftInvoiceInfoListBean.GiftInvoiceInfoBean> items) {
        // A null or empty page adds nothing, but refresh is still re-enabled. Load-more stays on
        // only while pages remain: pageIndex 2 of pageCount 3 keeps it on, and 3 of 3 turns it
        // off.
        if (items != null && items.size() > 0) {
            adapter.addInvoiceInfos(items);
        }
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(pageHelper.hasMorePages());
    }

    private void showFirstPage(List<GiftInvoiceInfoListBean.GiftInvoiceInfoBean> items) {
        // An empty first page hides the list and inflates the empty-state stub instead. In that
        // case the refresh and load-more flags are left as they were.
        if (items == null || items.size() == 0) {
            showEmptyView();
        } else {
            adapter.setInvoiceInfos(items);
            recyclerView.setRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(pageHelper.hasMorePages());
        }
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        ViewStub viewStub = (ViewStub) findViewById(R.id.vsEmptyList);
        viewStub.inflate();
    }

    private void reloadPage() {
        // Load-more is blocked during the reload so that no next-page request is sent over it.
        // showFirstPage turns it back on when rows arrive.
        recyclerView.setLoadMoreEnabled(false);
        pageHelper.loadFirstPage();
    }

    private void onInvoiceClick(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoice, int pos) {
        // The row is stored before the state check. A state outside "2" to "6" leaves it pending
        // with no request sent.
        pendingInvoice = invoice;
        pendingPosition = pos;
        // These states open the invoice form, seeded with the row's supported and default invoice
        // options serialized as JSON.
        if ("2".equals(invoice.invoiceInfo.invoiceState) || "4".equals(invoice.invoiceInfo.invoiceState) || "5".equals(invoice.invoiceInfo.invoiceState) || "6".equals(invoice.invoiceInfo.invoiceState)) {
            InvoiceModel ivm = new InvoiceModel();
            ivm.invoiceOptionSupport = invoice.invoiceInfo.invoiceOptionSupport;
            ivm.invoiceOptionDefault = invoice.invoiceInfo.invoiceOptionDefault;
            InvoiceActivity.startFromPage(this, Utils.getJsonUtils().toJsonSafe(ivm), "", 0.0, 1000.0, false, 1);
        } else if ("3".equals(invoice.invoiceInfo.invoiceState)) {
            // State "3" sends a cancel for the row just stored as pending.
            cancelInvoice();
        }
    }

    private void cancelInvoice() {
        // The -1 check skips the request once a previous apply or cancel has already cleared the
        // pending row.
        if (pendingInvoice != null && pendingPosition != -1) {
            // 取消申请
            TextSignParams pm = new TextSignParams();
            pm.put("invoiceId", pendingInvoice.invoiceInfo.invoiceId);
            pm.put("virtualOrderId", pendingInvoice.vitualOrderId);
            Net.post(API.GIFT_INVOICE_CANCEL, pm, new GsonCallback2<GiftInvoiceCancelInfoBean>(GiftInvoiceCancelInfoBean.class) {
                @Override
                public void onSuccess(GiftInvoiceCancelInfoBean result) throws Exception {
                    if (result != null && result.invoiceInfo != null) {
                        // Puts the server's invoice info on the bean passed to onInvoiceClick,
                        // then redraws every row.
                        pendingInvoice.invoiceInfo = result.invoiceInfo;
                        adapter.notifyDataSetChanged();
                        BYMyToast.makeShortToast(getContext(), "取消申请成功").show();
                    }
                    // The pending pair is cleared even when the success body is null or lacks
                    // invoiceInfo.
                    pendingInvoice = null;
                    pendingPosition = -1;
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                    pendingInvoice = null;
                    pendingPosition = -1;
                    // After a failure the list is reloaded from page 1, so the rows reflect the
                    // server's current states.
                    reloadPage();
                }
            });
        }
    }

    private void applyInvoice(int addressId, String invoiceJson) {
        // Needs a pending row and non-empty invoice JSON from the form. Otherwise the result is
        // dropped and the pending row is kept.
        if (pendingInvoice != null && pendingPosition != -1 && !TextUtils.isEmpty(invoiceJson)) {
            // 开发票
            TextSignParams pm = new TextSignParams();
            pm.put("virtualOrderId", pendingInvoice.vitualOrderId);
            pm.put("supplierId", pendingInvoice.goodsInfo.supplierId);
            pm.put("addressId", String.valueOf(addressId));
            if (!TextUtils.isEmpty(invoiceJson)) {
                // The form's JSON is parsed and its invoiceTotal is overwritten with the pending
                // row's total before being serialized again. If parsing yields null, no total is
                // set.
                InvoiceModel ivm = Utils.getJsonUtils().fromJsonSafe(invoiceJson, InvoiceModel.class);
                if (ivm != null) {
                    ivm.invoiceTotal = pendingInvoice.invoiceInfo.invoiceTotal;
                }
                invoiceJson = Utils.getJsonUtils().toJsonSafe(ivm);
            }
            pm.put("invoiceInfo", invoiceJson);
            // Applies with the order id, the goods' supplierId, the address id as a string and the
            // rebuilt invoice JSON.
            Net.post(API.GIFT_INVOICE_APPLY, pm, new GsonCallback2<GiftInvoiceApplyInfoBean>(GiftInvoiceApplyInfoBean.class) {
                @Override
                public void onSuccess(GiftInvoiceApplyInfoBean result) throws Exception {
                    if (result != null && result.invoiceInfo != null) {
                        pendingInvoice.invoiceInfo = result.invoiceInfo;
                        adapter.notifyDataSetChanged();
                    }
                    pendingInvoice = null;
                    pendingPosition = -1;
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                    pendingInvoice = null;
                    pendingPosition = -1;
                    // As with cancel, a failure clears the pending row and reloads from page 1.
                    reloadPage();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(GiftInvoiceInfoListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GiftInvoiceInfoListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GiftInvoiceInfoListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GiftInvoiceInfoListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GiftInvoiceInfoListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GiftInvoiceInfoListActivity.class.getName());
        super.onStop();
    }

    /**
     * Keeps the page position from the last successful response. Both fields start at 0, so
     * hasMorePages is false before anything loads.
     */
    private class PageDataHelper {
        private int pageIndex = 0;
        private int pageCount = 0;

        private void loadFirstPage() {
            requestPage(1);
        }

        private void loadNextPage() {
            // The next page is one past the last page the server reported. After page 1, this
            // requests page 2.
            requestPage(pageIndex + 1);
        }

        private void requestPage(int pageIndex) {
            TextSignParams pm = new TextSignParams();
            pm.put("pageIndex", String.valueOf(pageIndex));
            // The page size is fixed at 10 items per request.
            pm.put("pageSize", String.valueOf(10));
            Net.postWithTag(API.GIFT_INVOICE_LIST, pm, new GsonCallback2<GiftInvoiceInfoListBean>(GiftInvoiceInfoListBean.class) {
                @Override
                public void onSuccess(GiftInvoiceInfoListBean result) throws Exception {
                    // finishRefresh runs first on both success and failure, so the loading
                    // indicator and pull animation always stop.
                    finishRefresh();
                    loaded = true;
                    hideNetErrorView();
                    if (result != null) {
                        // The fields are written through PageDataHelper.this because requestPage's
                        // parameter of the same name shadows them. The check below uses the
                        // requested page number.
                        PageDataHelper.this.pageIndex = result.pageIndex;
                        PageDataHelper.this.pageCount = result.pageCount;
                        // Page 1 replaces the list and takes the rule tip. Any other page appends.
                        if (pageIndex == 1) {
                            invoiceTip = result.invoiceTip;
                            showFirstPage(result.giftInvoiceList);
                        } else {
                            appendItems(result.giftInvoiceList);
                        }
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    finishRefresh();
                    // Refresh is turned back on here because onLoadMore switched it off before
                    // sending this request.
                    recyclerView.setRefreshEnabled(true);
                    showMessage(byError.getMessage());
                    // The full-screen net error view appears only if no page has ever loaded.
                    // Later failures keep the current rows.
                    if (!loaded) {
                        showNetErrorView();
                    }
                }
            }, getTag());
        }

        private boolean hasMorePages() {
            // Compares the last loaded page with the server's page count: 3 < 5 allows another
            // load, and 5 < 5 does not.
            return pageIndex < pageCount;
        }
    }


}

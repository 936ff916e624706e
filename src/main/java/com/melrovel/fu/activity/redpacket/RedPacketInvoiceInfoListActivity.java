/*
 * Shows red packet invoice records in a paged XListView, fetched 20 per page through
 * NetApi.loadInvoiceList. setLayout binds the views, and the other methods then use them.
 * setGlobalData asks for page 1. A successful response is stored in invoiceBean, and pageIndex is
 * taken from the response. bindInvoiceList then merges the rows into invoiceInfos, and bindHeader
 * toggles the empty view, refreshes the adapter and sets the tips title. Pull-to-refresh reloads
 * page 1, and load-more asks for pageIndex+1 only when loadComplete shows no request pending.
 * Cancelling an application through onApplyCancel reloads from page 1 when it succeeds.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.RedPacketInvoiceListAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.redpacket.RedPacketInvoiceBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发票信息列表页
 */
@NBSInstrumented
public class RedPacketInvoiceInfoListActivity extends TitleBarActivity implements XListView.IXListViewListener, RedPacketInvoiceApplyCancleListener {
    private Context context;
    private TextView titleView;
    private TextView emptyView;
    private XListView listView;
    private RedPacketInvoiceListAdapter adapter;
    /**
     * This is the page number the server last reported, not the one requested. onLoadMore adds 1
     * to it, and onNetRetry requests it again.
     */
    private int pageIndex = 1;
    private RedPacketInvoiceBean invoiceBean;
    /**
     * Holds the rows gathered across pages. The adapter is built over this same list, so it is
     * changed in place and never replaced.
     */
    private List<RedPacketInvoiceBean.InvoiceInfo> invoiceInfos = new ArrayList<>();
    /**
     * False while a page request is pending. It becomes true on failure or after bindHeader, and
     * onLoadMore does nothing while it is false.
     */
    private boolean loadComplete;//是否加载完毕

    @Override
    protected void setGlobalData() {
        getTitleBar().setTitle("红包发票信息");
        showLoading3();
        loadPage(1);
    }

    @Override
    protected void setEvent() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // The refresh header gets the current time as month-day hour:minute, set once when the
        // events are wired.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        listView.setRefreshTime(format.format(new Date()));
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_invoice_list);
        context = this;
        listView = (XListView) findViewById(R.id.mListView);
        titleView = (TextView) findViewById(R.id.title);
        emptyView = (TextView) findViewById(R.id.emptyText);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RedPacketInvoiceInfoListActivity.class));
    }

    /**
     * 加载对应页的数据
     */
    private void loadPage(int page) {
        // Clearing the flag first stops auto load-more from starting a second request before this
        // one ends.
        loadComplete = false;
        hideNetErrorView();
        NetApi.loadInvoiceList(page, 20, new GsonCallback<RedPacketInvoiceBean>(RedPacketInvoiceBean.class) {
            @Override
            public void onSuccess(RedPacketInvoiceBean redPacketInvoiceBean) throws Exception {
                hideLoading();
                invoiceBean = redPacketInvoiceBean;
                // Because the server's page number replaces pageIndex, the rule in bindInvoiceList
                // about replacing versus appending follows the server's page number.
                pageIndex = invoiceBean.pageIndex;
                bindInvoiceList();
                bindHeader();
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
                // Failure leaves pageIndex unchanged and re-enables load-more. Both list
                // indicators are stopped so they do not keep spinning.
                loadComplete = true;
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                BYMyToast.makeShortToast(context, bYError.getMessage()).show();
            }
        }, this.getTag());
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // The adapter is made once over invoiceInfos and set on the list. Later calls only tell it
        // the data changed.
        if (adapter == null) {
            adapter = new RedPacketInvoiceListAdapter(context, this.invoiceInfos, this);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 接口加载完成后绑定数据
     */
    private void bindInvoiceList() {
        // Page 1 replaces the rows, and any other page appends to them.
        if (pageIndex == 1) {
            invoiceInfos.clear();
        }
        if (invoiceBean != null) {
            if (invoiceBean.invoiceInfoList != null) {
                invoiceInfos.addAll(invoiceBean.invoiceInfoList);
            }
        }
        // With pageIndex 2 and pageCount 3, hasMoreData is true. At 3 of 3 it is false, which
        // turns off both pull-to-load and auto load.
        boolean hasMoreData = pageIndex < invoiceBean.pageCount;
        listView.setPullLoadEnable(hasMoreData);
        listView.setAutoLoadEnable(hasMoreData);
    }

    /**
     * 根据数据显示列表或空视图，并绑定提示标题
     */
    private void bindHeader() {
        // The choice between the list and the empty view depends on the latest response's list,
        // not on the gathered rows.
        if (invoiceBean != null && invoiceBean.invoiceInfoList != null && invoiceBean.invoiceInfoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        refreshAdapter();
        titleView.setText(invoiceBean.tips.title);
        // The listener is set again on every successful load. It opens tips.routerUrl through the
        // router only when that URL is non-empty.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (invoiceBean != null && !TextUtils.isEmpty(invoiceBean.tips.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, invoiceBean.tips.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The flag is set only after binding, so a new load-more cannot start while rows are being
        // merged.
        loadComplete = true;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onNetRetry() {
        // Retries the page in pageIndex, which is 1 before any successful load.
        showLoading3();
        loadPage(pageIndex);
    }

    //重新刷新列表
    @Override
    public void onRefresh() {
        // A successful page 1 response clears the gathered rows before adding the new ones.
        loadPage(1);
    }

    //加载下一页
    @Override
    public void onLoadMore() {
        if (!loadComplete) {
            return;
        }
        loadPage(pageIndex + 1);
    }

    @Override
    public void onApplyCancel(String id, int position) {
        showLoading3();
        // The cancel call passes the id it receives. On success it shows a toast and reloads the
        // list from page 1. On failure it hides the loading view and shows the server's message.
        NetApi.cancelRedPacketInvoiceApply(id, (Callback) new GsonCallback<RedPacketInvoiceBean>(RedPacketInvoiceBean.class) {
            @Override
            public void onSuccess(RedPacketInvoiceBean redPacketInvoiceBean) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(context, "已经成功取消！").show();
                // After a successful cancel, the list is reloaded from page 1
                // to pick up the new status.
                loadPage(1);
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(context, bYError.getMessage()).show();
            }
        }, this.getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The start and end of tracing surround super.onCreate, in the same pattern as the give
        // pages.
        NBSTraceEngine.startTracing(RedPacketInvoiceInfoListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketInvoiceInfoListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketInvoiceInfoListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketInvoiceInfoListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketInvoiceInfoListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketInvoiceInfoListActivity.class.getName());
        super.onStop();
    }
}

/*
 * Fetches the user's payment records from the server and lists them in a vertical RecyclerView
 * under the title "支付记录". setLayout inflates the content, wires the layout manager and creates the
 * adapter; setGlobalData posts the list request and, on success, appends the returned orders to
 * that adapter, or shows the network error view on failure. The request callback dereferences the
 * adapter, so setLayout must have run before the response arrives. Each lifecycle and key override
 * brackets the superclass call with NBS instrumentation calls so the superclass's work falls
 * inside the recorded span.
 */
package com.melrovel.fu.business.superWelfare.virtualOrderList;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.superWelfare.virtualOrderList.bean.VirtualOrderListBean;
import com.melrovel.fu.constants.API;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 虚拟订单列表
 */
@Route(path = "/market/welfare/virtualOrderList")
@NBSInstrumented
public class VirtualOrderListActivity extends TitleBarActivity {

    /**
     * Found in setLayout from the inflated content; there is no other assignment.
     */
    private RecyclerView recyclerView;
    /**
     * Created once in setLayout and shared with the network callback, which appends orders to it.
     */
    private VirtualOrderListAdapter adapter;

    @Override
    protected void setLayout() {
        // The title bar and the RecyclerView lookup below depend on this content being inflated
        // first.
        inflateContent(R.layout.activity_virtual_order_list);
        getTitleBar().setTitle("支付记录");
        recyclerView = findViewById(R.id.rv_virtual_order_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A vertical layout manager stacks one order per row, newest data appended at the bottom.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VirtualOrderListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setGlobalData() {
        // The request carries an empty TextSignParams body and is tagged with this activity's tag.
        Net.postWithTag(API.virtualOrderList, new TextSignParams(), new GsonCallback2<VirtualOrderListBean>(VirtualOrderListBean.class) {
            @Override
            public void onSuccess(VirtualOrderListBean virtualOrderListBean) throws Exception {
                // A null body returns without showing the error view, so the list stays as it was,
                // empty on first load.
                if (virtualOrderListBean == null) {
                    return;
                }
                // Appends rather than replaces; the adapter itself ignores a null or empty list
                // but still refreshes.
                adapter.addOrders(virtualOrderListBean.list);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Any request failure replaces the content with the base activity's network error
                // view; rows already shown are not cleared here.
                showNetErrorView();
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the superclass's creation work, including
        // content setup, is measured.
        NBSTraceEngine.startTracing(VirtualOrderListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then defers to the superclass for the actual handling and return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, VirtualOrderListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VirtualOrderListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VirtualOrderListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the application state monitor before the superclass runs its
        // own onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(VirtualOrderListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop first so the monitor sees it even while super.onStop is still running.
        NBSApplicationStateMonitor.getInstance().activityStopped(VirtualOrderListActivity.class.getName());
        super.onStop();
    }

    /**
     * No listeners are registered: rows have no click handling.
     */
    @Override
    protected void setEvent() {

    }
}

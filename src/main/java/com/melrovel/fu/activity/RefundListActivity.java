/*
 * Lists the return and refund records of a single order and routes each record to the screen that
 * handles it. start passes the order id and status as extras; setGlobalData reads them, creates a
 * RefundListPresenter and starts a load. The presenter answers through the IRefundListView
 * callbacks: onDataRefresh fills the list, and other callbacks show or hide loading or close the
 * screen. Any child screen that returns RESULT_OK triggers a fresh load, and so does a network
 * retry.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IRefundListView;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.adapter.RefundListAdapter;
import com.melrovel.fu.domain.refundlist.RefundOrder;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.fu.service.presenters.IRefundListPresenter;
import com.melrovel.fu.service.presenters.RefundListPresenter;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货/退款历史列表
 */
@NBSInstrumented
public class RefundListActivity extends TitleBarActivity implements IRefundListView, View.OnClickListener {

    private IRefundListPresenter presenter;

    /**
     * Read from the "order_status" extra, and -1 when it is absent; only the value 2 changes how
     * handleOrderClick treats a V2 refund.
     */
    private int orderStatus;

    private ListView refundListView;
    /**
     * The adapter keeps a reference to this exact list, so refreshes must change its contents
     * rather than replace it.
     */
    private List<RefundOrder> refundOrders;
    private RefundListAdapter refundAdapter;


    private void goHome() {
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    public void showRefundEmpty() {
        // Opens the detail screen for a result, using the presenter's title, instead of showing an
        // empty list in place.
        RefundDetailActivity.launchForResult(this, presenter.getTitle(), true);
    }

    @Override
    public void showRefundList() {
        showLoading3();
    }

    @Override
    public void loadMoreRefunds() {
        // Returns RESULT_OK to the caller and then closes this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshRefundList() {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so a RESULT_OK from any launched screen, such as the
        // detail or apply-refund screens, reloads the list.
        if (resultCode == RESULT_OK) {
            presenter.loadRefundList();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the title bar's back button is handled here; other clicks are ignored.
        if (v.getId() == TitleBar.ID_BACK_BUTTON) {
            goHome();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        presenter.refreshRefundList();
        super.onDestroy();
    }

    @Override
    protected void onNetRetry() {
        presenter.loadRefundList();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RefundListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDataRefresh() {
        List<RefundOrder> result = presenter.getRefundOrders();
        // The list is created lazily on the first refresh, and then cleared and refilled each time
        // after that.
        if (this.refundOrders == null) {
            this.refundOrders = new ArrayList<>();
        }

        this.refundOrders.clear();
        this.refundOrders.addAll(result);
        // The adapter is built once, bound to refundOrders, and from then on is only notified, so
        // the scroll position and adapter identity are kept across reloads.
        if (this.refundAdapter == null) {
            this.refundAdapter = new RefundListAdapter(this, this.refundOrders, new RefundListAdapter.OnShowListener() {
                @Override
                public void onCustomClick(List<CustomItem> customVo) {
                    CustomInfoDialog.create(RefundListActivity.this, customVo).show();
                }

                @Override
                public void onRefundClick(RefundOrder order) {
                    handleOrderClick(order);
                }
            });
            refundListView.setAdapter(this.refundAdapter);
        } else {
            this.refundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The extra keys written here must match the keys read in setGlobalData.
     */
    public static void start(Activity activity, String orderId, int orderStatus) {
        Intent intent = new Intent(activity, RefundListActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_status", orderStatus);
        activity.startActivity(intent);
    }

    @Override
    protected void setEvent() {
        titleBar.setOnBackListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("退货/退款");
        Intent intent = getIntent();
        orderStatus = intent.getIntExtra("order_status", -1);
        presenter = new RefundListPresenter(this, intent.getStringExtra("order_id"));
        // The load starts as soon as the presenter exists, so the view callbacks may fire before
        // the user interacts with the screen.
        presenter.loadRefundList();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_refundlist);
        refundListView = (ListView) findViewById(R.id.refund_lv);
    }

    private void handleOrderClick(RefundOrder order) {
        // A record whose acceptance is in progress always goes to the detail screen, whatever its
        // isShowRefundV2 value.
        if (order.hasAcceptanceInProgress) {
            RefundDetailActivity.start(ct, order.refundID);
        } else if ("2".equals(order.isShowRefundV2)) {
            // When isShowRefundV2 is "2", only an order status of 2 lets the presenter apply
            // directly. Any other status, including the default -1, opens the apply screen, just
            // as the value "1" does.
            if (orderStatus == 2) {
                presenter.applyRefund(order.productID);
            } else {
                ActivityApplyRefund.launch(this, order.productID, 5016);
            }
        } else if ("1".equals(order.isShowRefundV2)) {
            // Any other isShowRefundV2 value, including null, matches no branch, so the click does
            // nothing.
            ActivityApplyRefund.launch(this, order.productID, 5016);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the creation work is included in the
        // measured span.
        NBSTraceEngine.startTracing(RefundListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RefundListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RefundListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RefundListActivity.class.getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RefundListActivity.class.getName());

        super.onStop();
    }
}

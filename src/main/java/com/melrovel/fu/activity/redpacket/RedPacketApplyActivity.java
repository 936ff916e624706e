/*
 * Invoice application form for a red-packet order, with the delivery address. setGlobalData reads
 * the supplier and order ids and shows loading, and setEvent wires the clicks and then loads the
 * order through requestInvoiceInfo, which fills the invoice view, amount line and address and
 * keeps invoiceTotal and addressId for submission. The address row opens address management; on
 * return with request code 101 the current invoice edits are saved into userInvoice before
 * reloading, so the invoice view can restore them. Submitting sends the fields built by the
 * invoice view plus the kept values and closes the screen on success.
 */
package com.melrovel.fu.activity.redpacket;

import com.melrovel.helper.BYSystemHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYAddressManageActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYSuccess;
import com.melrovel.fu.domain.InvoiceBean;
import com.melrovel.fu.domain.redpacket.AddressBean;
import com.melrovel.fu.domain.redpacket.RedPacketInvoiceApplyBean;
import com.melrovel.fu.view.InvoiceRedPacketView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @description 发票信息填写和地址信息填写
 **/
@Route(path = "/redPacket/invoice/create ")
@NBSInstrumented
public class RedPacketApplyActivity extends TitleBarActivity implements View.OnClickListener {
    private String supplierId;
    private String redPacketOrderId;
    private TextView invoiceTotalText, receiverText, mobileText, addressText, submitText;
    private InvoiceRedPacketView invoiceView;
    /**
     * Null until the user returns from the address page; then it holds the edits captured before
     * the reload and is handed to setInvoiceBeans.
     */
    private InvoiceBean userInvoice;
    //筛选出来的用户修改的发票信息
    private InvoiceBean selectedInvoice;
    /**
     * Set only by showAddress when a non-empty address is shown, and sent as-is on submit.
     */
    private String addressId;
    private TextView noAddressText;
    private LinearLayout addressLayout;
    private RelativeLayout addressRel;
    /**
     * Always this activity, assigned in setLayout; used for toasts and the address page launch.
     */
    private Context context;
    /**
     * Amount text from the last successful load, sent back unchanged on submit; null before any
     * load succeeds.
     */
    private String invoiceTotal;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_redpacket_invoice_apply);
        context = this;
        invoiceTotalText = findViewById(R.id.invoiceTotal);
        receiverText = findViewById(R.id.receiver);
        mobileText = findViewById(R.id.mobile);
        addressText = findViewById(R.id.address);
        submitText = findViewById(R.id.submit);
        invoiceView = findViewById(R.id.invoiceView);
        noAddressText = this.findViewById(R.id.noAddress);
        addressLayout = this.findViewById(R.id.addressLay);
        addressRel = this.findViewById(R.id.addressRel);
    }

    @Override
    protected void setGlobalData() {
        supplierId = getIntent().getStringExtra("supplierId");
        redPacketOrderId = getIntent().getStringExtra("redPacketOrderId");
        getTitleBar().setTitle("申请发票");
        // The loading started here is closed by requestInvoiceInfo's callbacks, which setEvent
        // triggers.
        showLoading3();
    }

    @Override
    protected void onNetRetry() {
        // Loading is shown again because the reload's callbacks close it.
        super.onNetRetry();
        showLoading3();
        requestInvoiceInfo();
    }

    @Override
    protected void setEvent() {
        submitText.setOnClickListener(this);
        addressRel.setOnClickListener(this);
        // The request uses supplierId and redPacketOrderId, so it depends on setGlobalData having
        // read them already.
        requestInvoiceInfo();
    }

    /**
     * 申请发票的接口
     */
    private void submitInvoice() {
        // The view builds the bean from the form; when it returns null nothing is sent and no
        // loading is shown.
        selectedInvoice = invoiceView.buildInvoiceBean();

        if (selectedInvoice == null) {
            return;
        }

        showLoading3();
        MelrovelTextParams melrovelTextParams = new MelrovelTextParams();
        // String concatenation converts the option and type fields to text for the params.
        melrovelTextParams.put("invoiceOption", "" + selectedInvoice.invoiceOption);
        melrovelTextParams.put("invoiceType", "" + selectedInvoice.invoiceType);
        melrovelTextParams.put("invoiceTitle", selectedInvoice.invoiceTitle);
        melrovelTextParams.put("invoiceTaxpayerNo", selectedInvoice.invoiceTaxpayerNo);
        // The amount is the server's value from the last load, not typed by the user.
        melrovelTextParams.put("invoiceTotal", invoiceTotal);
        melrovelTextParams.put("addressId", addressId);
        melrovelTextParams.put("invoicePhone", selectedInvoice.invoicePhone);
        melrovelTextParams.put("invoiceEmail", selectedInvoice.invoiceEmail);
        melrovelTextParams.put("redPacketOrderId", redPacketOrderId);
        melrovelTextParams.put("supplierId", supplierId);

        NetApi.submitInvoice(melrovelTextParams, new GsonCallback<BYSuccess>(BYSuccess.class) {
            @Override
            public void onSuccess(BYSuccess byInvoiceCreate) throws Exception {
                // On success the keyboard is hidden and the screen closes; loading is not hidden,
                // as the screen goes away.
                BYSystemHelper.hideSoftInput(RedPacketApplyActivity.this);
                finish();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // On failure the form stays open with its entries and the message is shown as a
                // toast.
                hideLoading();
                BYMyToast.makeShortToast(context, byError.getMessage()).show();
            }
        }, getTag());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks from any other view id fall through without action.
        switch (v.getId()) {
            case R.id.submit:
                submitInvoice();
                break;

            case R.id.addressRel:
                // context is this activity, so the cast to Activity holds.
                BYAddressManageActivity.launchFromOrderConfirmDefault((Activity) context);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获取发票页面的信息
     */
    private void requestInvoiceInfo() {
        NetApi.getRedPacketOrder(supplierId, redPacketOrderId, new GsonCallback<RedPacketInvoiceApplyBean>(RedPacketInvoiceApplyBean.class) {
            @Override
            public void onSuccess(RedPacketInvoiceApplyBean invoiceApplyBean) throws Exception {
                hideNetErrorView();
                hideLoading();
                // userInvoice is null on the first load and holds the saved edits after returning
                // from the address page.
                invoiceView.setInvoiceBeans(invoiceApplyBean.invoiceInfo, userInvoice);

                StringBuffer stringBuffer = new StringBuffer();
                // Color.parseColor returns an int that is written into the tag as a decimal
                // number: "#333333" becomes -13421773 and "#ff3333" becomes -52429.
                stringBuffer.append("<font color = " + Color.parseColor("#333333") + ">金额：</font>");
                stringBuffer.append("<font color = " + Color.parseColor("#ff3333") + ">¥ " + invoiceApplyBean.invoiceTotal + " </font>");
                invoiceTotalText.setText(Html.fromHtml(stringBuffer.toString()));
                // Kept so submitInvoice sends the same amount that is displayed.
                invoiceTotal = invoiceApplyBean.invoiceTotal;
                showAddress(invoiceApplyBean.address);

            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // The error view lets the user retry through onNetRetry, which reloads with
                // loading shown.
                showNetErrorView();
                BYMyToast.makeShortToast(context, byError.getMessage()).show();
            }
        }, getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从地址管理页返回
        if (requestCode == 101) {
            // Current form entries are captured before the reload overwrites the invoice view;
            // resultCode is not checked, so the reload happens on any return with code 101.
            userInvoice = invoiceView.getUserInvoiceBeanInfo();
            requestInvoiceInfo();
        }
    }

    /**
     * A null bean or empty address shows the placeholder and hides the details; otherwise
     * receiver, phone and address are shown and addressId is updated.
     */
    private void showAddress(AddressBean addressBean) {
        if (addressBean == null || TextUtils.isEmpty(addressBean.getAddress())) {
            noAddressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            noAddressText.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            receiverText.setText(addressBean.getReceiver());
            mobileText.setText(addressBean.getMobile());
            addressText.setText(addressBean.getAddress());
            addressId = addressBean.getAddressId();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base setup falls inside the trace; this
        // class reports its own class name rather than the runtime class.
        NBSTraceEngine.startTracing(RedPacketApplyActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is only reported; its handling is left to super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketApplyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketApplyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Begin and end calls bracket super.onResume so the monitor measures it, as onRestart does
        // above.
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketApplyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop go to the state monitor before the super calls; stop has no matching end
        // call.
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketApplyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketApplyActivity.class.getName());
        super.onStop();
    }
}

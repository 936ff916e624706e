/*
 * Lets the user choose whether to request an invoice for an order and fill in its details, then
 * returns the choice to the caller as an activity result. setGlobalData reads the existing invoice
 * JSON and the balance figures from the intent, decides whether invoicing is allowed and pre-fills
 * InvoiceNewView. The right title-bar button either finishes at once through finishWithResult or,
 * for fromPage 1 with option 0, first opens address management and finishes through
 * finishWithAddress when request 101 comes back. Both finish paths return the invoice JSON, info
 * and type.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.view.invoice.InvoiceNewView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Locale;

@NBSInstrumented
public class InvoiceActivity extends TitleBarActivity {

    private CheckBox invoiceChoose;
    private TextView tipText;
    private InvoiceNewView invoiceView;
    /**
     * Set from the "from_page" extra; only the value 1 enables the address step, and start passes
     * 0.
     */
    private int fromPage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101 is handled; other results leave the screen
        // open. addressId defaults to 0 when the extra is missing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            int addressId = data.getIntExtra("addressId", 0);
            finishWithAddress(addressId);
        }
    }

    /**
     * Works like finishWithResult but also returns the chosen addressId.
     */
    private void finishWithAddress(int addressId) {
        if (invoiceChoose.isChecked()) {
            String invoiceUser = invoiceView.getInvoiceJson();
            // With empty JSON the method returns before setResult, so the screen stays open.
            if (TextUtils.isEmpty(invoiceUser)) return;

            String invoiceInfo = invoiceView.getUserInvoiceInfo();
            int type = invoiceView.getType();

            Intent intent = new Intent()
                    .putExtra("consumer_invoice_user", invoiceUser)
                    .putExtra("consumer_invoice_info", invoiceInfo)
                    .putExtra("consumer_invoice_type", type)
                    .putExtra("addressId", addressId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // With the box unchecked the result is code 1 with no data, which is neither RESULT_OK
            // (-1) nor RESULT_CANCELED (0).
            setResult(1);
            finish();
        }
    }

    @Override
    protected void setEvent() {
        invoiceChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the view does not clear it; only the checkbox state decides whether its
                // data is returned.
                invoiceView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // All three conditions are needed for the address step; otherwise saving finishes
                // immediately.
                if (invoiceChoose.isChecked() && fromPage == 1
                        && invoiceView.getOption() == 0) {
                    BYAddressManageActivity.launchFromGiftInvoice(InvoiceActivity.this);
                } else {
                    finishWithResult();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void finishWithResult() {
        if (invoiceChoose.isChecked()) {
            String invoiceUser = invoiceView.getInvoiceJson();
            if (TextUtils.isEmpty(invoiceUser)) return;

            String invoiceInfo = invoiceView.getUserInvoiceInfo();
            int type = invoiceView.getType();

            Intent intent = new Intent()
                    .putExtra("consumer_invoice_user", invoiceUser)
                    .putExtra("consumer_invoice_info", invoiceInfo)
                    .putExtra("consumer_invoice_type", type);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(1);
            finish();
        }
    }

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        String invoiceInfo = intent.getStringExtra("consumer_invoice_info");
        String invoiceUser = intent.getStringExtra("consumer_invoice_user");
        fromPage = intent.getIntExtra("from_page",0);
        InvoiceModel userModel = null;
        InvoiceModel infoModel = null;
        // Both parses share one try, so if parsing the info JSON throws, userModel is never parsed
        // and stays null; a failure is only printed.
        try {
            infoModel = Utils.getJsonUtils().fromJson(invoiceInfo, InvoiceModel.class);
            userModel = Utils.getJsonUtils().fromJson(invoiceUser, InvoiceModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean isShowTip = intent.getBooleanExtra("is_show_tip", false);
        double remainderFrozen = intent.getDoubleExtra("remainder_frozen", 0.0);
        double orderPrice = intent.getDoubleExtra("order_price", 0.0);
        // frozen balance actually used, capped at the order price
        double usedFrozen = remainderFrozen > orderPrice ? orderPrice : remainderFrozen;
        // Example: frozen 30 and order price 100 give used 30 and an invoiceable amount of 70.00,
        // formatted in the default locale; when no frozen balance is used the tip is hidden.
        if (isShowTip && usedFrozen > 0) {
            tipText.setVisibility(View.VISIBLE);
            String strTip = "已使用不可提现余额" + BYNumberHelper.formatDouble(usedFrozen,
                    BYNumberHelper.zeroPattern) + "元，可开具发票金额"
                    + String.format(Locale.getDefault(), "%.2f", orderPrice - usedFrozen) + "元";
            tipText.setText(strTip);
        } else {
            tipText.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so invoicing is allowed when the tip is off and compare("0",
        // frozen) is nonzero, or when the order price exceeds the frozen balance. Example: tip on,
        // frozen 100, price 80 fails both and disables the checkbox; frozen 30, price 100 passes
        // the second.
        if (!isShowTip && BYArithmeticHelper.compare("0", "" + remainderFrozen) != 0
                || !(orderPrice <= remainderFrozen)) {
            if (TextUtils.isEmpty(invoiceUser)) {
                invoiceChoose.setChecked(false);
                invoiceView.setVisibility(View.GONE);
            } else {
                // The box starts checked only when user JSON was given and parsed into a model.
                invoiceChoose.setChecked(userModel != null);
                invoiceView.setVisibility(userModel != null ? View.VISIBLE : View.GONE);
            }
            // Either model may be null here after a missing or failed parse.
            invoiceView.setModels(infoModel, userModel);
        } else {
            invoiceChoose.setChecked(false);
            // Disabled as well as unchecked, so the user cannot request an invoice on this path
            // and saving returns result code 1.
            invoiceChoose.setEnabled(false);
            invoiceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLayout() {
        setTitle("开具发票");
        titleBar.setRightBtnText("保存");
        titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));
        titleBar.setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font36_2));
        inflateContent(R.layout.activity_invoice);

        // setGlobalData and setEvent use the views found here, so they depend on this method
        // having run first.
        invoiceChoose = (CheckBox) findViewById(R.id.cb_invoice_choose);
        tipText = (TextView) findViewById(R.id.txt_invoice_tip);
        invoiceView = (InvoiceNewView) findViewById(R.id.view_invoice);
    }

    public static void start(Activity activity, String invoiceInfo, String invoiceUser,
                             double remainderFrozen, double orderPrice, boolean isShowTip) {
        startFromPage(activity,invoiceInfo,invoiceUser,remainderFrozen,orderPrice,isShowTip,0);
    }

    public static void startFromPage(Activity activity, String invoiceInfo, String invoiceUser,
                              double remainderFrozen, double orderPrice, boolean isShowTip, int fromPage) {
        Intent intent = new Intent(activity, InvoiceActivity.class);
        intent.putExtra("consumer_invoice_info", invoiceInfo);
        intent.putExtra("consumer_invoice_user", invoiceUser);
        intent.putExtra("remainder_frozen", remainderFrozen);
        intent.putExtra("order_price", orderPrice);
        intent.putExtra("is_show_tip", isShowTip);
        intent.putExtra("from_page", fromPage);
        // Callers receive the outcome in onActivityResult under request code 12.
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(InvoiceActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InvoiceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InvoiceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InvoiceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InvoiceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InvoiceActivity.class.getName());
        super.onStop();
    }
}

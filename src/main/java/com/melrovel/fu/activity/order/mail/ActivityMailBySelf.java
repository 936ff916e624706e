/*
 * Loads the receiver contact, address and mailing tip for a refund, then lets the user submit a
 * courier name and tracking number for it. start passes the refund id and return type as intent
 * extras. setLayout reads them and looks up the views, setGlobalData sends the info request, and
 * setEvent hooks up the submit button. bindInfo fills the views from the info response. A
 * successful submission returns RESULT_OK to the caller and closes the screen. Each lifecycle
 * override wraps its superclass call in tracing instrumentation.
 */
package com.melrovel.fu.activity.order.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.MailBySelfInfo;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 描述: 自行邮寄
 */
@NBSInstrumented
public class ActivityMailBySelf extends TitleBarActivity implements View.OnClickListener {

    /**
     * bindInfo shows or hides this tip together with the two divider views, so all three always
     * share one visibility.
     */
    private TextView mailTipView;
    private View lineOneView;
    private View lineTwoView;
    private TextView nameView;
    private TextView phoneNumView;
    private TextView addressView;
    private TextView postCodeView;
    private EditText companyNameInput;
    private EditText expressNumberInput;
    private View submitView;
    /**
     * Time in milliseconds of the last submit tap that passed the debounce check. It starts at 0,
     * so the first tap always gets through.
     */
    private long lastClickTime;
    //退款id
    private String refundId;
    //退货类型
    private String returnType;

    @Override
    protected void setLayout() {
        // These stay null if the screen is opened without start. requestMailBySelfInfo checks for
        // that before sending anything.
        refundId = getIntent().getStringExtra("refund_id");
        returnType = getIntent().getStringExtra("return_type");

        inflateContent(R.layout.activity_mail_byself);
        setSwipeBackEnable(false);
        lineOneView = findViewById(R.id.lineOneView);
        lineTwoView = findViewById(R.id.lineTwoView);
        mailTipView = (TextView) findViewById(R.id.mailTip);
        nameView = (TextView) findViewById(R.id.name);
        phoneNumView = (TextView) findViewById(R.id.phoneNum);
        addressView = (TextView) findViewById(R.id.address);
        postCodeView = (TextView) findViewById(R.id.postCode);
        companyNameInput = (EditText) findViewById(R.id.companyName);
        expressNumberInput = (EditText) findViewById(R.id.expressNumber);
        submitView = findViewById(R.id.submit);
    }

    @Override
    protected void setGlobalData() {
        setTitle("自行邮寄");
        // The first load of receiver info. onNetRetry sends the same request again.
        requestMailBySelfInfo();
    }

    @Override
    protected void setEvent() {
        // Relies on submitView having been found in setLayout; a null there would fail here.
        submitView.setOnClickListener(this);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        requestMailBySelfInfo();
    }

    /**
     * 请求自行邮寄信息
     */
    private void requestMailBySelfInfo() {
        // Missing extras stop the call before showLoading3, so no loading indicator is left
        // running; only a toast appears.
        if (TextUtils.isEmpty(refundId)) {
            BYMyToast.makeShortToast(this, "退款id为空").show();
            return;
        }
        if (TextUtils.isEmpty(returnType)) {
            BYMyToast.makeShortToast(this, "退货类型为空").show();
            return;
        }
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", String.valueOf(refundId));
        params.put("returnType", returnType);
        Net.postWithTag(API.refundMailBySelfInfo, params, new GsonCallback<MailBySelfInfo>(MailBySelfInfo.class) {

            @Override
            public void onSuccess(MailBySelfInfo object) {
                hideLoading();
                // Clearing the error view lets a successful retry replace a screen left by an
                // earlier failure.
                hideNetErrorView();
                bindInfo(object);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // The error view stays up until a later request succeeds. onNetRetry is the path
                // that sends that request again.
                showNetErrorView();
                BYMyToast.makeShortToast(ActivityMailBySelf.this, error.getMessage()).show();
            }

            @Override
            protected MailBySelfInfo parseJson(String json) {
                try {
                    // Any parse failure yields null instead of throwing, and bindInfo returns
                    // early on a null model.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * 提交快递信息
     */
    private void submitExpressInfo() {
        //防止两次点击
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            // Debounce: taps at 1000 ms and 1300 ms differ by 300, which is under 500, so the
            // second is dropped. The absolute value also drops taps when the clock has moved
            // backwards by less than 500 ms.
            return;
        }

        // The time is stamped before the field checks, so a tap rejected for an empty field still
        // blocks taps for the next 500 ms.
        lastClickTime = System.currentTimeMillis();

        // Trimming makes a whitespace-only entry count as empty.
        String companyName = companyNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            BYMyToast.makeShortToast(this, "请填写快递公司名称").show();
            return;
        }

        String expressNumber = expressNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(expressNumber)) {
            BYMyToast.makeShortToast(this, "请填写快递单号").show();
            return;
        }
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        // Sends the same refund id that the info request used.
        params.put("refundID", String.valueOf(refundId));
        params.put("expressCode", expressNumber);
        params.put("expressName", companyName);
        Net.postWithTag(API.refundSubmitExpress, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            public void onSuccess(SuccessfulModel object) {
                hideLoading();
                BYMyToast.makeShortToast(ActivityMailBySelf.this, "退货申请提交成功,等待商家处理").show();
                // The caller receives RESULT_OK under the requestCode it passed to start. Failures
                // leave the screen open with the inputs intact for another try.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(ActivityMailBySelf.this, error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the submit view has this listener attached, but the id check keeps other views from
        // triggering a submission.
        if (v.getId() == R.id.submit) {
            submitExpressInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fills the views from the info response. A null model leaves every view unchanged.
     */
    private void bindInfo(MailBySelfInfo data) {
        if (data == null) {
            return;
        }

        // A null or empty tip hides the tip and both dividers and clears the text.
        if(!TextUtils.isEmpty(data.mailTip)){
            mailTipView.setVisibility(View.VISIBLE);
            lineOneView.setVisibility(View.VISIBLE);
            lineTwoView.setVisibility(View.VISIBLE);
            mailTipView.setText(data.mailTip);
        }else {
            mailTipView.setVisibility(View.GONE);
            lineOneView.setVisibility(View.GONE);
            lineTwoView.setVisibility(View.GONE);
            mailTipView.setText("");
        }
        
        // When receiverInfo is null, the four receiver fields keep their current text. Otherwise
        // each empty value is written as "", so no earlier text is left behind.
        if (data != null && data.receiverInfo != null) {
            if (!TextUtils.isEmpty(data.receiverInfo.producerName)) {
                nameView.setText(data.receiverInfo.producerName);
            } else {
                nameView.setText("");
            }

            if (!TextUtils.isEmpty(data.receiverInfo.producerPhone)) {
                phoneNumView.setText(data.receiverInfo.producerPhone);
            } else {
                phoneNumView.setText("");
            }


            if (!TextUtils.isEmpty(data.receiverInfo.producerAddress)) {
                addressView.setText(data.receiverInfo.producerAddress);
            } else {
                addressView.setText("");
            }

            if (!TextUtils.isEmpty(data.receiverInfo.producerPostcodes)) {
                postCodeView.setText(data.receiverInfo.producerPostcodes);
            } else {
                postCodeView.setText("");
            }
        }
    }

    /**
     * Opens the screen for a result. The extra keys here must match the ones read in setLayout.
     */
    public static void start(Activity activity, String refundID, String returnType, int requestCode) {
        Intent intent = new Intent(activity, ActivityMailBySelf.class);
        intent.putExtra("refund_id", refundID);
        intent.putExtra("return_type", returnType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(ActivityMailBySelf.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityMailBySelf.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end markers wrap super.onRestart. The resume, start and stop overrides below
        // follow the same pattern for their callbacks.
        NBSAppInstrumentation.activityRestartBeginIns(ActivityMailBySelf.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActivityMailBySelf.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityMailBySelf.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityMailBySelf.class.getName());
        super.onStop();
    }
}

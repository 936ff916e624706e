/*
 * Collects the courier company and tracking number for an exchange item the customer mails back,
 * after showing where to send it. start opens the screen with an exchange id and a return type as
 * intent extras. setLayout reads them and binds the views, setGlobalData loads the recipient
 * details through NetApi.submitReturnType, and showReplaceInfo fills them in. Submit validates
 * both text fields and posts them with the exchange id, then sets RESULT_OK and finishes. A failed
 * load shows the network error view, and onNetRetry repeats the load.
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
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.replaceproduct.ReplaceBySelf;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class ActivityReplaceBySelf extends TitleBarActivity implements View.OnClickListener {
    private TextView mailTipView;
    private View lineOneView;
    private View lineTwoView;
    private TextView nameView;
    private TextView phoneNumView;
    private TextView addressView;
    private TextView postCodeView;
    private EditText companyNameEdit;
    private EditText expressNumberEdit;
    private View submitButton;
    /**
     * replaceId and returnType are set only from intent extras in setLayout and stay null if the
     * caller left them out; loadReplaceInfo rejects that with a toast before any request is made.
     */
    private String replaceId;
    private String returnType;
    /**
     * Epoch milliseconds of the last accepted submit press; it starts at 0, so the first press
     * always passes the 500 ms check.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ActivityReplaceBySelf.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Depends on setLayout having read the extras first. On success it hides both the loader and
     * any earlier error view before filling the views. On failure it shows the error view, whose
     * retry reaches onNetRetry and calls this method again.
     */
    private void loadReplaceInfo() {
        if (TextUtils.isEmpty(replaceId)) {
            BYMyToast.makeShortToast(this, "换货单id为空").show();
            return;
        }
        if (TextUtils.isEmpty(returnType)) {
            BYMyToast.makeShortToast(this, "换货类型为空").show();
            return;
        }
        showLoading3();

        NetApi.submitReturnType(new GsonCallback<ReplaceBySelf>(ReplaceBySelf.class) {
            @Override
            public void onSuccess(ReplaceBySelf obj) {
                hideLoading();
                hideNetErrorView();
                showReplaceInfo(obj);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(ActivityReplaceBySelf.this, error.getMessage()).show();
            }
        }, replaceId, returnType, getTag());
    }

    private void submitReturnApply() {

        // ignore repeated submits within 500 ms
        long current = System.currentTimeMillis();
        // Math.abs also blocks a press when the clock has moved backwards. Example: a press
        // accepted at 10000 ms makes a press at 10300 give 300, which is dropped; a press at 10600
        // gives 600 and goes on.
        if (Math.abs(current - lastClickTime) < 500) {
            return;
        }
        // The time is stamped before validation, so a press rejected for an empty field still
        // starts a new 500 ms window.
        lastClickTime = System.currentTimeMillis();

        // Trimming makes a field of only spaces count as empty, so blank text is never sent.
        String companyName = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            BYMyToast.makeShortToast(this, "请填写快递公司名称").show();
            return;
        }
        String expressNumber = expressNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(expressNumber)) {
            BYMyToast.makeShortToast(this, "请填写快递单号").show();
            return;
        }
        showLoading3();
        // After the callback, the arguments are the exchange id, the tracking number, then the
        // company name. On failure the screen stays open with the fields intact, so the user can
        // press submit again.
        NetApi.submitExpress(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(ActivityReplaceBySelf.this, "退货申请提交成功,等待商家处理").show();
                // RESULT_OK goes back to the activity that called start, under the request code it
                // passed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(ActivityReplaceBySelf.this, error.getMessage()).show();
            }
        }, replaceId, expressNumber, companyName, getTag());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This guard runs ahead of the 500 ms check in submitReturnApply. The exit call is also
        // made on this early return, so every enter call is paired with an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // setEvent registers only the submit button, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.submit:
                submitReturnApply();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadReplaceInfo();
    }

    @Override
    protected void setEvent() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("自行邮寄");
        loadReplaceInfo();
    }

    @Override
    protected void setLayout() {
        // Either extra may be null here; they are checked only when loadReplaceInfo runs.
        replaceId = getIntent().getStringExtra("replace_id");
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

        companyNameEdit = (EditText) findViewById(R.id.companyName);
        expressNumberEdit = (EditText) findViewById(R.id.expressNumber);

        submitButton = findViewById(R.id.submit);

    }

    /**
     * Uses startActivityForResult, so the caller must be an Activity. requestCode identifies the
     * RESULT_OK sent back after a successful submit.
     */
    public static void start(Activity context, String replaceId, String returnType, int requestCode) {
        Intent intent = new Intent(context, ActivityReplaceBySelf.class);
        intent.putExtra("replace_id", replaceId);
        intent.putExtra("return_type", returnType);
        context.startActivityForResult(intent, requestCode);
    }

    private void showReplaceInfo(ReplaceBySelf obj) {
        // A null response leaves every view as it was.
        if (obj == null) {
            return;
        }

        // The tip and its two divider lines are shown or hidden together. An empty or null tip
        // hides all three and clears the text.
        if (!TextUtils.isEmpty(obj.mailTip)) {
            mailTipView.setVisibility(View.VISIBLE);
            lineOneView.setVisibility(View.VISIBLE);
            lineTwoView.setVisibility(View.VISIBLE);
            mailTipView.setText(obj.mailTip);
        } else {
            mailTipView.setVisibility(View.GONE);
            lineOneView.setVisibility(View.GONE);
            lineTwoView.setVisibility(View.GONE);
            mailTipView.setText("");
        }

        // When producerInfo is null, the four recipient views keep whatever text they already had.
        // Otherwise each field sets its view either to the value or to an empty string, so a
        // reload never leaves an old value next to a new one.
        if (obj != null && obj.producerInfo != null) {
            if (!TextUtils.isEmpty(obj.producerInfo.producerName)) {
                nameView.setText(obj.producerInfo.producerName);
            }else
            {
                nameView.setText("");
            }

            if (!TextUtils.isEmpty(obj.producerInfo.producerPhone)) {
                phoneNumView.setText(obj.producerInfo.producerPhone);

            }else
            {
                phoneNumView.setText("");
            }

            if (!TextUtils.isEmpty(obj.producerInfo.producerAddress)) {
                addressView.setText(obj.producerInfo.producerAddress);
            }else
            {
                addressView.setText("");
            }

            if (!TextUtils.isEmpty(obj.producerInfo.producerPostcodes)) {
                postCodeView.setText(obj.producerInfo.producerPostcodes);
            }else
            {
                postCodeView.setText("");
            }
        }

    }

    /**
     * This override and the lifecycle overrides below wrap the superclass call in the monitoring
     * agent's begin and end hooks. They add no other behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityReplaceBySelf.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActivityReplaceBySelf.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActivityReplaceBySelf.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityReplaceBySelf.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityReplaceBySelf.class.getName());
        super.onStop();
    }

}

/*
 * Collects a name and an ID-card number and posts them to the ID-card authentication endpoint. On
 * success it sets RESULT_OK, posts a ManualRefundEvent built with 1 on the event bus and finishes.
 * Text watchers keep the confirm button enabled only while both trimmed fields are non-empty, and
 * submit then applies the length rules. Clicks pass through ReClickHelper so repeated taps are
 * dropped before submit runs. The lifecycle overrides add tracing hooks around the superclass
 * calls.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.refundlist.ManualRefundEvent;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * desc   : 身份证认证
 */
@NBSInstrumented
public class IdCardAuthActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idNumberEdit;
    private Button confirmButton;

    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.etName);
        idNumberEdit = (EditText) findViewById(R.id.etNumber);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
    }

    /**
     * Trims both fields and checks only their lengths: the name must be 2 to 15 characters and the
     * number 15 to 18. For example, any 17-character number passes, even with non-digits. If
     * either check fails, one combined toast is shown and nothing is sent.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();


        boolean nameValid = !TextUtils.isEmpty(name)
                && name.length() >= 2 && name.length() <= 15;
        boolean numberValid = !TextUtils.isEmpty(idNumber)
                && idNumber.length() >= 15 && idNumber.length() <= 18;

        if (!(nameValid && numberValid)) {
            BYMyToast.makeShortToast(this, "姓名或身份证号格式有误，请重新输入").show();
            return;
        }

        // Loading is shown only once input has passed, so the early return never leaves a spinner
        // visible.
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("name", name);
        params.put("idCardNum", idNumber);
        Net.post(API.idCardAuth, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                hideLoading();

                setResult(RESULT_OK);
                EventBusUtil.post(new ManualRefundEvent(1));
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Loading is hidden first; a toast is shown only when an error object is present.
                hideLoading();

                if (null != error) {
                    BYMyToast.makeShortToast(getBaseContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Whitespace-only input counts as empty after trim. Lengths are deliberately left to submit,
     * so a one-character name still enables the button.
     */
    private void updateConfirmState() {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        confirmButton.setEnabled(!(TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)));
    }

    /**
     * The caller chooses the request code and gets RESULT_OK only after a successful submission.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IdCardAuthActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setGlobalData() {
    }

    /**
     * Views are bound right after the content is inflated, because findViewById needs the inflated
     * layout.
     */
    @Override
    protected void setLayout() {
        setTitle("验证身份信息");
        inflateContent(R.layout.activity_id_card_auth);

        bindViews();
    }

    @Override
    protected void setEvent() {
        // Both watchers recompute the confirm state after every edit of either field.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmState();
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmState();
            }
        });

        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // ignore repeated clicks
        if (!ReClickHelper.canClick()) {
            // The exit hook still runs on this early return, so each enter call stays paired with
            // an exit call.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            case R.id.btnConfirm:
                submit();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below add tracing hooks around the superclass call
        // without changing its behaviour.
        NBSTraceEngine.startTracing(IdCardAuthActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IdCardAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IdCardAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IdCardAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IdCardAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IdCardAuthActivity.class.getName());
        super.onStop();
    }
}

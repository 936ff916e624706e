/*
 * Offers a small page with a text field and a button that opens whatever address the user types in
 * H5WebActivity. setLayout inflates the content and finds the views, setEvent attaches this
 * activity as the button's click handler, and onClick checks the input and launches. The NBS calls
 * in the lifecycle and key overrides only wrap the super calls with tracing hooks.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class InputNetPageUrlActivity extends TitleBarActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only goButton is handled; clicks from any other view pass through with just the tracing
        // hooks.
        switch (v.getId()) {
            case R.id.goButton:
                // Trimming means input made only of spaces counts as empty and shows the toast
                // instead of launching; any other text is passed on unchanged as the "mUrl" extra.
                String url = urlInput.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, H5WebActivity.class);
                    intent.putExtra("mUrl", url);
                    startActivity(intent);
                } else {
                    // The toast asks the user to enter a web address.
                    BYMyToast.makeShortToast(this, "请输入网址").show();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private EditText urlInput;
    private Button goButton;

    /**
     * Nothing is read from the intent; this screen needs no starting data.
     */
    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_input_net_page_url);
        ((TextView)findViewById(R.id.tv_title)).setText("网页测试");
        urlInput = (EditText) findViewById(R.id.editText);
        goButton = (Button) findViewById(R.id.goButton);
        // onDataRefresh is empty, so this call has no effect.
        onDataRefresh();
    }

    @Override
    protected void setEvent() {
        // goButton is assigned in setLayout, so this needs setLayout to have run first or it
        // throws NullPointerException.
        goButton.setOnClickListener(this);
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(InputNetPageUrlActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InputNetPageUrlActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InputNetPageUrlActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InputNetPageUrlActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InputNetPageUrlActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InputNetPageUrlActivity.class.getName());
        super.onStop();
    }

}

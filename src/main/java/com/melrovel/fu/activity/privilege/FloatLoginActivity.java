/*
 * Hosts the floating-login flow. start() launches this activity with a login route, the page id
 * that started it and request code 1, and onCreate immediately opens that route for a result with
 * a bottom-in transition. When the result arrives with code 1 and the user is now logged in, it
 * asks FloatPrivilegeManager to request the privilege for the starting page id. In every case it
 * then finishes without animation. The lifecycle and key overrides only wrap the superclass calls
 * with instrumentation hooks.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @description: 悬浮登录窗的承载页面
 */
@NBSInstrumented
public class FloatLoginActivity extends Activity {
    /**
     * 登录地址
     */
    private String loginRouterUrl;
    /**
     * 启动页面id
     */
    private String startPageId;
    /**
     * 请求码
     */
    private int requestCode;

    /**
     * 启动悬浮登录承载页
     * @param context 上下文
     * @param loginRouterUrl 登录页路由地址
     * @param startPageId 启动页面id
     */
    public static void start(Context context, String loginRouterUrl, String startPageId) {
        // A null or empty route launches nothing, so the float click is silently ignored.
        if (TextUtils.isEmpty(loginRouterUrl)) {
            return;
        }
        Intent intent = new Intent(context, FloatLoginActivity.class);
        intent.putExtra("loginRouterUrl", loginRouterUrl);
        intent.putExtra("startPageId", startPageId);
        // Always 1; onActivityResult acts only on code 1.
        intent.putExtra("requestCode", 1);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode parameter shadows the field; the check compares the code returned with
        // the result.
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页
        if (requestCode == 1) {
            // 登录成功
            if (LoginUser.getInstance(this).isLoggedIn()) {
                // 请求逻辑
                FloatPrivilegeManager.getInstance().requestPrivilege(startPageId);
            }
        }
        // The activity finishes on every result, including other codes and a login that did not
        // succeed, so it never stays open once the login page closes.
        BYPageJumpHelper.finishActivityNoAnim(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the login page opens, so the hooks
        // bracket the whole creation.
        NBSTraceEngine.startTracing(FloatLoginActivity.class.getName());
        super.onCreate(savedInstanceState);
        loginRouterUrl = getIntent().getStringExtra("loginRouterUrl");
        startPageId = getIntent().getStringExtra("startPageId");
        // Falls back to 1 when the extra is absent, which keeps the result check in
        // onActivityResult aligned.
        requestCode = getIntent().getIntExtra("requestCode", 1);
        openLoginPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 打开登录页
     */
    private void openLoginPage() {
        // Opened for a result so that onActivityResult runs when the login page closes.
        Utils.getRouterUtils().openUrlForResult(this, loginRouterUrl, requestCode);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_no);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FloatLoginActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FloatLoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FloatLoginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FloatLoginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FloatLoginActivity.class.getName());
        super.onStop();
    }
}

package com.melrovel.fu.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/message/center/list")
@NBSInstrumented
public class MainMessageActivity extends TitleBarActivity implements View.OnClickListener {

    private View orderView;
    private View orderDotView;
    private View chatView;
    private View chatDotView;
    private View snsView;
    private View snsDotView;
    private View incomeView;
    private View incomeDotView;
    private View activityView;
    private View activityDotView;

    private MessageNumberModel messageNumber;

    private void loadMessageNumber() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                public void onSuccess(MessageNumberModel messageNumberModel) throws Exception {
                    showMessageNumbers(messageNumberModel);
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    showMessageNumbers(null);
                }
            }, getNetTag());
        } else {
            showMessageNumbers(null);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (messageNumber == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            case R.id.orderView:
                if (!TextUtils.isEmpty(messageNumber.orderRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, messageNumber.orderRouterUrl);
                }
                break;
            case R.id.chatView:
                if (!TextUtils.isEmpty(messageNumber.chatMsgRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, messageNumber.chatMsgRouterUrl);
                }
                break;
            case R.id.snsView:
                if (!TextUtils.isEmpty(messageNumber.socialRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, messageNumber.socialRouterUrl);
                }
                break;
            case R.id.incomeView:
                if (!TextUtils.isEmpty(messageNumber.earningsRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, messageNumber.earningsRouterUrl);
                }
                break;
            case R.id.activityView:
                if (!TextUtils.isEmpty(messageNumber.activityRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, messageNumber.activityRouterUrl);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainMessageActivity.class.getName());
        super.onResume();

        loadMessageNumber();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        orderView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        snsView.setOnClickListener(this);
        incomeView.setOnClickListener(this);
        activityView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("消息");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_main_message);

        orderView = findViewById(R.id.orderView);
        orderDotView = findViewById(R.id.orderDotView);
        chatView = findViewById(R.id.chatView);
        chatDotView = findViewById(R.id.chatDotView);
        snsView = findViewById(R.id.snsView);
        snsDotView = findViewById(R.id.snsDotView);
        incomeView = findViewById(R.id.incomeView);
        incomeDotView = findViewById(R.id.incomeDotView);
        activityView = findViewById(R.id.activityView);
        activityDotView = findViewById(R.id.activityDotView);

        //顶部栏设置
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.f8f8f8));
        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_order_list_title_back);
        getTitleBar().setDividerShow(false);
        setStatusBarStyle(getTitleBar(), ContextCompat.getColor(this, R.color.f8f8f8), true);
        setWindowContentBackgroundColor(ContextCompat.getColor(this, R.color.f8f8f8));
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, MainMessageActivity.class);
        context.startActivity(intent);
    }

    private void showMessageNumbers(MessageNumberModel messageNumberModel) {
        messageNumber = messageNumberModel;

        if (messageNumber == null) {
            orderDotView.setVisibility(View.INVISIBLE);
            chatDotView.setVisibility(View.INVISIBLE);
            activityDotView.setVisibility(View.INVISIBLE);
            return;
        }

        if (messageNumberModel.orderMsgCount > 0) {
            orderDotView.setVisibility(View.VISIBLE);
        } else {
            orderDotView.setVisibility(View.INVISIBLE);
        }

        if (messageNumberModel.chatMsgCount > 0) {
            chatDotView.setVisibility(View.VISIBLE);
        } else {
            chatDotView.setVisibility(View.INVISIBLE);
        }

        if (messageNumberModel.socialMsgCount > 0) {
            snsDotView.setVisibility(View.VISIBLE);
        } else {
            snsDotView.setVisibility(View.INVISIBLE);
        }

        if (messageNumberModel.activityMsgCount > 0) {
            activityDotView.setVisibility(View.VISIBLE);
        } else {
            activityDotView.setVisibility(View.INVISIBLE);
        }

        if (messageNumberModel.earningsMsgCount > -1) {
            incomeView.setVisibility(View.VISIBLE);
            if (messageNumberModel.earningsMsgCount > 0) {
                incomeDotView.setVisibility(View.VISIBLE);
            } else {
                incomeDotView.setVisibility(View.INVISIBLE);
            }
        } else {
            incomeView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(MainMessageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainMessageActivity.class.getName());
        super.onStop();
    }
}

/*
 * Lets the user choose single or multiple red packets for one product, with a help page behind a
 * title-bar button. The product id arrives in the "suId" extra and is kept in mSuId. It is passed
 * to the single or multi buy screen. When it is empty, either choice shows an expiry message and
 * finishes. The help button opens helpUrl in a web page. The URL is fetched from the type-list
 * endpoint on first use and cached for later taps. A re-delivered intent finishes the screen if no
 * product id is held.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 *
 * 发红包选择红包类型
 * @Description: 第一次分享，从入口一进来
 */
@NBSInstrumented
public class RedPacketTypeChooseOriginActivity extends BaseRedPacketTypeChooseActivity {

    /**
     * Stays empty until a type-list reply gives a non-empty URL. After that, taps reuse it without
     * a request.
     */
    private String helpUrl;    //帮助文档url

    /**
     * Written by the ARouter injector and again in setLayout from the "suId" extra. It is empty
     * when the screen is opened through start().
     */
    public String mSuId;       //产品id

    /**
     * 组装加载
     */
    @Override
    protected void setLayout() {
        // The base layout runs before the title-bar right button is configured.
        super.setLayout();

        initRightButton();

        //获取产品id
        mSuId = getIntent().getStringExtra("suId");
    }

    /**
     * 初始化红包教程导航
     */
    private void initRightButton() {

        titleBar.setRightBtnImageResource(R.drawable.icon_red_packet_attention);

        ImageButton rightButton = titleBar.getImgBtnRight();

        rightButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                openHelpPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 打开帮助页面
     */
    private void openHelpPage() {

        // A cached URL opens straight away, with no request and no loading indicator.
        if (!TextUtils.isEmpty(helpUrl)) {
            H5WebActivity.start(this, helpUrl);
            return;
        }

        showLoading3();

        MelrovelTextParams params = new MelrovelTextParams();

        Net.postWithTag(API.RED_PACKET_TYPE_LIST, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject result) throws Exception {

                // optString returns an empty string when the key is missing, so the cache stays
                // empty and the next tap sends the request again.
                helpUrl = result.optString("helpRouterUrl");

                H5WebActivity.start(RedPacketTypeChooseOriginActivity.this, helpUrl);

                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {

                // On failure nothing is cached, so the next tap repeats the request.
                showMessage(error.getMessage());

                hideLoading();
            }
        },getTag());
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // mSuId is not read again from the new intent. The screen closes only when the value kept
        // from the first launch is empty.
        if (TextUtils.isEmpty(mSuId)) {
            finish();
        }
    }

    @Override
    protected void onSingleChooseClick() {

        // TextUtils.isEmpty treats both null and "" as empty. For example, a launch through
        // start() leaves mSuId null and takes this branch.
        if (TextUtils.isEmpty(mSuId)) {
            showMessage("当前选择商品已过期，请重新选择");
            finish();
        } else {
            RedPacketBuySingleActivity.start(this, mSuId);
        }

    }

    /**
     * Applies the same empty-id check as onSingleChooseClick, but opens the multi buy screen.
     */
    @Override
    protected void onMultiChooseClick() {

        if (TextUtils.isEmpty(mSuId)) {
            showMessage("当前选择商品已过期，请重新选择");
            finish();
        } else {
            RedPacketBuyMultiActivity.start(this, mSuId);
        }
    }

    /**
     * 启动入口一
     * @param suId     产品id
     */
    public static void startWithSuId(Activity activity, String suId) {

        Intent intent = new Intent(activity, RedPacketTypeChooseOriginActivity.class);

        // Stored under "suId", the key that setLayout reads into mSuId.
        intent.putExtra("suId", suId);

        activity.startActivity(intent);
    }

    /**
     * 普通启动
     */
    public static void start(Activity activity){
        // No product id is attached. Opened this way, the screen can open the help page, but
        // either choice ends with the expiry message.
        activity.startActivity(new Intent(activity, RedPacketTypeChooseOriginActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each NBS hook, or pair of hooks, wraps the matching superclass lifecycle call. This
        // reports the step to the instrumentation agent and leaves the activity's own behaviour
        // unchanged.
        NBSTraceEngine.startTracing(RedPacketTypeChooseOriginActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketTypeChooseOriginActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketTypeChooseOriginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketTypeChooseOriginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketTypeChooseOriginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketTypeChooseOriginActivity.class.getName());
        super.onStop();
    }
}

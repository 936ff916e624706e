/*
 * A base for invisible activities that handle a tapped third-party push notification. setLayout
 * shows an empty view, runs the subclass's initContent and then handlePushIntent. handlePushIntent
 * parses the JSON from getPushJson, reports the open to JPush, routes to the page described by the
 * message extras and finishes the activity whether or not a page was opened.
 */
package com.melrovel.fu.push;

import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.domain.BYPushMessage;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送Activity基类。
 * 解析推送数据，上报通知打开并启动对应页面。
 */
public abstract class AbstractPushReceiverActivity extends BYBaseActivity {


    @SuppressWarnings("WeakerAccess")
    protected abstract void initContent();

    @SuppressWarnings("WeakerAccess")
    protected abstract String getPushJson();

    @Override
    protected void setLayout() {
        setContentView(new View(this));
        setSwipeBackEnable(false);

        // initContent runs first so that whatever getPushJson reads is ready before parsing.
        initContent();
        handlePushIntent();
    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setEvent() {

    }


    private void handlePushIntent() {
        String pushJson = getPushJson();

        if (TextUtils.isEmpty(pushJson)) {
            finish();
            return;
        }

        // A parse error leaves jsonObject null, so bad JSON ends the same way as empty input: the
        // activity finishes without reporting anything.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(pushJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            finish();
            return;
        }

        /**
         *  第三方推送SDK提供的消息 ID。
         */
        String msgId = jsonObject.optString("msg_id");
        // rom_type is truncated to a byte for the report call, and a missing key gives 0.
        byte romType = (byte) jsonObject.optInt("rom_type");

        BYPushMessage byPushMessage = BYJPushHelper.analyzeMessage(jsonObject.optString("n_extras"));

        // Reporting failures are swallowed so they cannot stop the navigation below.
        try {
            JPushInterface.reportNotificationOpened(this, msgId, romType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (byPushMessage != null) {
            byPushMessage.setPushType("Other");
            byPushMessage.setMessageId(msgId);
            startActivity(PushUtils.buildPushIntent(this, byPushMessage));
        }

        finish();
    }
}

package com.melrovel.fu.activity.message;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * 更新网络 已读 服务器 网络
 * 更新store存储
 */
public class SetChatFromRequestManager {
    /**
     * 消息已读
     */
    public static void markChatRead(int inType, String shopID) {
        if (TextUtils.isEmpty(shopID)) {
            return;
        }

        BaseParams params = new MelrovelTextParams();
        params.put("inType", String.valueOf(inType));
        params.put("shopID", shopID);

        Net.postWithTag(API.MESSAGE_SET_CHAT_FROM, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                try {
                    // 本地未读聊天数减一
                    String messageJson = SharedPrefInfo.getInstance(BYApplication.getContext()).getMessageNumber();
                    MessageNumberModel messageNumberModel = Utils.getJsonUtils().fromJson(messageJson, MessageNumberModel.class);
                    messageNumberModel.chatMsgCount--;
                    String resultJson = Utils.getJsonUtils().toJson(messageNumberModel);
                    SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(resultJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected SuccessfulModel parseJson(String data) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), data, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFail(BYError byError) {
            }

        }, BYApplication.getInstance());
    }
}

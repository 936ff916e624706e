package com.melrovel.fu.engine;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 聊天相关的请求接口
 */
public interface BYChatEngineI {
    /**
     * 请求密码
     * @param ct
     * @param mListener 得到的回调
     */
    int requestPwd(BYBaseActivity ct, BYBaseEngine.OnEngineRespListener<String> mListener);

    /**
     * 登录
     * @param ct
     * @param mListener 得到的回调
     */
    int login(BYBaseActivity ct, BYBaseEngine.OnEngineRespListener<Void> mListener);
}

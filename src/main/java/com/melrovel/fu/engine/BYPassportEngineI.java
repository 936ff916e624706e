package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 登录、注册相关的网络请求接口
 */
public interface BYPassportEngineI {

    /**
     * type is passed through unchanged; the result comes through the listener.
     */
    int sendSmsCode(BYBaseActivity activity, String mobileStr,
                    int type, BYBaseEngine.OnEngineRespListener<Void> listener);

}

/*
 * Declares a single request that submits a type and a message and reports only success or failure.
 */
package com.melrovel.fu.engine;

import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 部分APP相关的网络请求接口
 */
public interface BYAppEngineI {

    int submitAppData(String type, String msg, BYBaseEngine.OnEngineRespListener<Void> listener);

}

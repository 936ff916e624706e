package com.melrovel.fu.engine;

import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 分析引擎接口
 */
public interface BYAnalysisEngineI {
    /**
     *发送日志
     * @param outputStr 日志内容
     */
    void sendLog(String outputStr, BYBaseEngine.OnEngineRespListener<Void> mListener);
}

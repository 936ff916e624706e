package com.melrovel.fu.engine;

import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * App版本更新相关的网络请求接口
 */
public interface BYAppUpdateEngineI {

    /**
     * 检查app是否需要更新
     */
    int checkAppUpdate(BYBaseEngine.OnEngineRespListener<BYAppUpdateInfo> listener);
}

package com.melrovel.fu.engine;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYActivityInfo;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 首页数据相关的请求借口
 */
public interface BYHomeEngineI {
    /**
     * 请求首页信息
     * @param ct
     * @param mListener 得到的回调
     */
    int requestLatestInfo(BYBaseActivity ct, BYBaseEngine.OnEngineRespListener<BYHomeInfo> mListener);

    /**
     * 请求活动页信息
     * @param ct
     * @param mListener 得到的回调
     */
    int requestActivityInfo(BYBaseActivity ct, BYBaseEngine.OnEngineRespListener<BYActivityInfo> mListener);
}

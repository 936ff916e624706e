package com.melrovel.fu.engine;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYThemeInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 专题页数据相关的请求接口
 */
public interface BYThemeEngineI {
    /**
     * 请求专题页信息
     * @param ct
     * @param themeId 专题id
     * @param mListener 得到的回调
     */
    int requestLatestInfo(BYBaseActivity ct, int themeId, BYBaseEngine.OnEngineRespListener<BYThemeInfo> mListener);

    /**
     * 专题页pv入库
     * @param ct
     * @param themeId 专题id
     * @param mListener 得到的回调
     */
    int logPV(BYBaseActivity ct, int themeId, BYBaseEngine.OnEngineRespListener<Void> mListener);
}

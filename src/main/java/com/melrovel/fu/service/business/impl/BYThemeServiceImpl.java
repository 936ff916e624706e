/*
 * Serves a theme's latest content and page-view logging through one lazily created theme engine.
 * Results are relayed to service listeners and engine errors are converted to domain errors. A
 * successful content load sets a flag that callers can read through isHasSource.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYThemeInfo;
import com.melrovel.fu.engine.BYThemeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYThemeEngineImpl;
import com.melrovel.fu.service.business.BYThemeServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

/**
 * 主题业务层实现（ByThemeServiceI）
 */
public class BYThemeServiceImpl extends BYBaseService implements BYThemeServiceI {
    /**
     * Created on first use by either request method and then shared by both.
     */
    private BYThemeEngineI themeEngine;
    /**
     * Starts false and becomes true after the first successful latest-info load. It is never reset
     * here, and logPV does not change it.
     */
    private boolean hasSource;

    /**
     * 请求某主题的最新内容数据
     *
     * @param ct              BYBaseActivity
     * @param cmsCategoryID cms的分类id
     * @param mListener     请求回调监听
     */
    @Override
    public void requestLatestInfo(BYBaseActivity ct, int cmsCategoryID, final OnServiceRespListener<BYThemeInfo> mListener) {
        if (themeEngine == null) themeEngine = new BYThemeEngineImpl();

        themeEngine.requestLatestInfo(ct, cmsCategoryID, new BYBaseEngine.OnEngineRespListener<BYThemeInfo>() {
            @Override
            public void onSuccess(BYThemeInfo byThemeInfo) {
                // Set before the listener runs, so a listener that calls isHasSource already sees
                // true.
                hasSource = true;
                mListener.onSuccess(byThemeInfo);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });
    }

    /**
     * 日志上报
     *
     * @param ct
     * @param cmsCategoryID
     * @param mListener
     */
    @Override
    public void logPV(BYBaseActivity ct, int cmsCategoryID, final OnServiceRespListener<Void> mListener) {
        if (themeEngine == null) themeEngine = new BYThemeEngineImpl();

        themeEngine.logPV(ct, cmsCategoryID, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mListener.onSuccess(null);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });
    }

    public boolean isHasSource() {
        return hasSource;
    }
}

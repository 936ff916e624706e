/*
 * Sends order remarks through BYAppEngineI and remembers the id of the latest request so that
 * cancelRequest can cancel it through BYVolleyHelper.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYAppEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYAppEngineImpl;
import com.melrovel.fu.service.business.BYAppServiceI;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.statistics.BYBaseService;

public class BYAppServiceImpl extends BYBaseService implements BYAppServiceI {
    private BYAppEngineI appEngine;
    /**
     * Holds -1 until the first saveRemark call. Each call overwrites it, so only the most recent
     * request can be cancelled.
     */
    private int requestId = -1;

    public BYAppServiceImpl() {
        appEngine = new BYAppEngineImpl();
    }

    @Override
    public void cancelRequest() {
        BYVolleyHelper.cancelById(requestId);
    }

    @Override
    public void saveRemark(String orderItemNo, String content, final OnServiceRespListener<Void> callback) {
        // Content that BYStringHelper.isNotEmpty rejects is sent as an empty string instead.
        if (!BYStringHelper.isNotEmpty(content)) {
            content = "";
        }

        requestId = appEngine.submitAppData(orderItemNo, content, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                // callback may be null; the request is still sent and its result is dropped.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}

/*
 * Asks the update engine for version info and passes it to the caller. The engine's request id is
 * stored in BYAppUpdateHelper as the install request code.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.engine.BYAppUpdateEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYAppUpdateEngineImpl;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.service.business.BYAppUpdateServiceI;
import com.melrovel.statistics.BYBaseService;

public class BYAppUpdateServiceImpl extends BYBaseService implements BYAppUpdateServiceI {
    private BYAppUpdateEngineI updateEngine;

    public BYAppUpdateServiceImpl() {
        updateEngine = new BYAppUpdateEngineImpl();
    }

    @Override
    public void checkAppUpdate(final OnServiceRespListener<BYAppUpdateInfo> callback) {
        // With no callback, nothing is sent and the helper's stored request code stays unchanged.
        if (callback == null) {
            return;
        }
        int requestId = updateEngine.checkAppUpdate(new BYBaseEngine.OnEngineRespListener<BYAppUpdateInfo>() {
            @Override
            public void onSuccess(BYAppUpdateInfo data) {
                // A successful response without data is reported as a failure carrying BYError(4),
                // so onSuccess never receives null.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail(new BYError(4));
                }
            }

            // Engine failures are passed on to the caller's onFail.
            @Override
            public void onFail(BYError error) {
                callback.onFail(error);
            }
        });

        // Runs as soon as the request is queued, before any response arrives, and replaces
        // whatever code the helper held.
        BYAppUpdateHelper.getInstance().setInstallRequestCode(requestId);
    }

}

/*
 * Uploads image data through a BYUploadImageEngineImpl that is created on the first call and kept
 * in uploadImageEngine, then relays the engine's string result or error straight to the listener.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYUploadImageEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYUploadImageEngineImpl;
import com.melrovel.statistics.BYBaseService;

public class BYUpLoadImageServiceImpl extends BYBaseService {
    private BYUploadImageEngineI uploadImageEngine;

    /**
     * imageData is forwarded unchanged, and the success string comes from the engine untouched.
     */
    public void uploadImage(BYBaseActivity activity, String imageData, final OnServiceRespListener<String> listener) {
        if (null == uploadImageEngine) {
            uploadImageEngine = new BYUploadImageEngineImpl();
        }
        uploadImageEngine.uploadImage(activity, imageData, new BYBaseEngine
                .OnEngineRespListener<String>() {
            @Override
            public void onSuccess(String data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }
}

/*
 * Loads try-on glasses for a product through a glasses engine created in the constructor, and
 * hands the engine's result or error unchanged to the caller's listener.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.fu.engine.impl.BYGlassesEngine;
import com.melrovel.fu.engine.impl.BYGlassesEngineImpl;
import com.melrovel.statistics.BYBaseService;

import java.util.List;

public class BYGlassesServiceImpl2 extends BYBaseService {

    private Context context;
    private BYGlassesEngine glassesEngine;


    public BYGlassesServiceImpl2(Context context) {
        this.context = context;
        glassesEngine = new BYGlassesEngineImpl();
    }

    /**
     * 加载试戴眼镜
     * @param productId
     */
    public void queryGlasses(String productId, final float score, boolean isIthink, final OnServiceRespListener<List<BYGlasses>> listener) {
        // The boolean flag reaches the engine as an int: 1 when true and 0 when false. The
        // listener must not be null, because both callbacks call it without a check.
        glassesEngine.loadTryGlasses(productId, score, isIthink ? 1 : 0, new OnServiceRespListener<List<BYGlasses>>() {
            @Override
            public void onFail(final BYError error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(final List<BYGlasses> glassesList) {
                listener.onSuccess(glassesList);
            }
        });
    }

}

/*
 * Decides where guide data comes from and hands it to a weakly held view. loadGuide first reads a
 * JSON string from shared preferences. It shows the cached bean directly only when the flag for
 * the requested type is "0"; otherwise it falls back to requestGuide. requestGuide fetches from
 * the network and merges the answer into guideBean. attachView must come before a result arrives,
 * or the result is dropped. reportGuide sends the guide type to the server and ignores the
 * outcome.
 */
package com.melrovel.design.designedit.guide;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.design.constants.NetApi;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class DesignGuidePresenter {
    /**
     * Held weakly so the presenter does not keep the context reachable. loadGuide dereferences it
     * with get() each time.
     */
    WeakReference<Context> contextRef;

    public DesignGuidePresenter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private void requestGuide(final String guideType, final String shopGoodsId) {
        NetApi.getCustomGuidePage(shopGoodsId, new GsonCallback2<DesignGuideBean>(DesignGuideBean.class) {
            @Override
            public void onSuccess(DesignGuideBean result) {
                // No view is attached, or it was collected, so the response is dropped. guideBean
                // is not updated in that case.
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                // The first response becomes guideBean. Later responses only replace a URL whose
                // flag on the existing bean is not "0". The view is then given the fresh result,
                // not the merged guideBean.
                if (guideBean == null) {
                    guideBean = result;
                } else {
                    if (!guideBean.isShownInitGuide()) {
                        guideBean.initGuidePicUrl = result.initGuidePicUrl;
                    }

                    if (!guideBean.isShownEditGuide()) {
                        guideBean.editGuidePicUrl = result.editGuidePicUrl;
                    }
                }
                viewRef.get().showGuide(result, guideType);
            }

            @Override
            public void onFail(BYError error) {
            }
        });
    }

    public void reportGuide(String guideType, String shopGoodsId) {
        NetApi.guideCallBack(guideType, shopGoodsId,  new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(BYError error) {
            }
        });
    }

    private WeakReference<DesignGuideContract.IView> viewRef;

    /**
     * Only the first view is kept. Later calls are ignored until detachView sets viewRef back to
     * null.
     */
    public void attachView(DesignGuideContract.IView view) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void detachView(String guideType) {
        // Passes guideType to Net.cancelRequests before dropping the view reference.
        Net.cancelRequests(guideType);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Set by loadGuide from the cached JSON, or by the first network response when no cache
     * exists.
     */
    DesignGuideBean guideBean;

    public void loadGuide(String guideType, String shopGoodsId) {
        String guideStr = SharedPrefInfo.getInstance(contextRef.get()).getDesignGuideInfo();
        if (TextUtils.isEmpty(guideStr)) {
            requestGuide(guideType, shopGoodsId);
            return;
        }
        Gson gson = new Gson();
        guideBean = NBSGsonInstrumentation.fromJson(gson, guideStr, DesignGuideBean.class);
        // Example: guideType "1" with a cached isShowInitGuide of "0" shows the cached bean with
        // no network call. A cached "1" or a missing flag goes to requestGuide.
        if (DesignGuideBean.GUIDE_TYPE_INIT.equals(guideType) && guideBean.isShownInitGuide()) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().showGuide(guideBean, guideType);
        } else if (DesignGuideBean.GUIDE_TYPE_EDIT.equals(guideType) && guideBean.isShownEditGuide()) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().showGuide(guideBean, guideType);
        } else {
            requestGuide(guideType, shopGoodsId);
        }
    }
}

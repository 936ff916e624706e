/*
 * Loads the header section of a recommendation page and passes it to a weakly held view through
 * showHeader, or passes the error through showError. attachView keeps only the first view until
 * detachView cancels the tagged requests and clears it. Callbacks that arrive with no view
 * attached return without effect.
 */
package com.melrovel.fu.activity.middle.ui;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class RecommendMiddlePresenter  {

    private WeakReference<RecommendMiddleContract.IView> viewRef;

    public void attachView(RecommendMiddleContract.IView view) {

        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void detachView(String requestId) {
        Net.cancelRequests(requestId);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 加载头部区块
     */
    public void loadHeader(String pvid,String pageId, String topicId, String requestId) {
        // A new header load cancels any earlier request with the same tag, so only the latest
        // response reaches the view.
        Net.cancelRequests(requestId);

        TextSignParams params = new TextSignParams();
        String did = Utils.getBiUtils().getDid();
        // A missing device id is sent as an empty string instead of being left out.
        did = TextUtils.isEmpty(did) ? "" : did;
        params.put("did", did);
        params.put("pvid", pvid);
        params.put("pageId", pageId);
        params.put("topicId",topicId);

        Net.postWithTag(API.RECOMMEND_MIDDLE_HEADER, params, new GsonCallback2<RecommendMiddleHeaderBean>(RecommendMiddleHeaderBean.class) {

            @Override
            public void onSuccess(RecommendMiddleHeaderBean data) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().showHeader(data);
            }
            @Override
            public void onFail(BYError error) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().showError(error);
            }

        }, requestId);
    }


}

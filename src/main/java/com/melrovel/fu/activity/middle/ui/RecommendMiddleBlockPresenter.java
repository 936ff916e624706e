/*
 * Loads one page of recommendation blocks and reports the result to a view held through a
 * WeakReference. A view must be attached with attachView before loading. detachView cancels
 * requests by tag and drops the view, after which both callbacks return without doing anything.
 */
package com.melrovel.fu.activity.middle.ui;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.middlepage.RecommendMiddleListModel;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class RecommendMiddleBlockPresenter {

    private WeakReference<RecommendMiddleBlockContract.IView> viewRef;

    /**
     * Keeps the first view attached and ignores later calls until detachView clears the reference.
     */
    public void attachView(RecommendMiddleBlockContract.IView view) {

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
     * 加载列表区块
     */
    public void loadBlockList(int curPage, String tabId, String topicId, String pvid, String requestId, String fromPage,String ctp) {
        // Cancelling by tag first means only the newest request with this tag can answer.
        Net.cancelRequests(requestId);

        TextSignParams params = new TextSignParams();
        params.put("tabId", tabId);
        params.put("topicId", topicId);
        params.put("pageIndex", String.valueOf(curPage));

        String did = Utils.getBiUtils().getDid();
        // A missing device id is sent as an empty string instead of being left out.
        did = TextUtils.isEmpty(did) ? "" : did;
        params.put("did", did);
        params.put("pvid", pvid);
        // fromPage and the ctp header are added only when they are non-empty.
        if (!TextUtils.isEmpty(fromPage)){
            params.put("fromPage",fromPage);
        }
        if(!TextUtils.isEmpty(ctp)){
            params.getHeaders().put("ctp",ctp);
        }

        Net.postWithTag(API.RECOMMEND_MIDDLE_LIST, params, new GsonCallback2<RecommendMiddleListModel>(RecommendMiddleListModel.class) {
            @Override
            public void onSuccess(RecommendMiddleListModel data) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().showListData(data);
            }

            @Override
            public void onFail(BYError error) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().onLoadFailed(error);
            }
        }, requestId);
    }
}

/*
 * Runs the two tagged network requests for the recommendation page and passes each result or error
 * back to an attached RecommendContract.IView. loadPreData comes first, and its success goes to
 * showPersonalRecommend, which calls loadHeaderData with the returned ids. The view is held
 * weakly, and every notify method checks both the reference and its target. Because cancelRequests
 * drops the view, callbacks that finish afterwards are ignored.
 */
package com.melrovel.fu.fragment.recommend;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class RecommendPresenter {

    /**
     * Null before attachView and after cancelRequests; weak, so a pending request does not keep
     * the view alive.
     */
    private WeakReference<RecommendContract.IView> viewRef;

    /**
     * Header failures are reported through showLoadMoreError, not showRecommendError.
     */
    private void notifyHeaderError(BYError error) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoadMoreError(error);
        }
    }

    public void attachView(RecommendContract.IView iView) {
        // Only the first attach takes effect while a view is held. After cancelRequests the field
        // is null, so a new attach works.
        if (viewRef == null) {
            viewRef = new WeakReference<>(iView);
        }
    }

    public void loadPreData(String tag) {
        TextSignParams params = new TextSignParams();
        String did = Utils.getBiUtils().getDid();

        // A null or empty device id is sent as an empty string.
        if (TextUtils.isEmpty(did)) {
            did = "";
        }

        params.put("did", did);
        params.put("pageType", "2");

        // GsonCallback2 parses the response into the bean. The tag is what lets cancelRequests
        // drop the request.
        Net.postWithTag(API.personalCenterRecommendPre, params, new GsonCallback2<PersonalCenterRecommendPreBean>(PersonalCenterRecommendPreBean.class) {
            @Override
            public void onSuccess(PersonalCenterRecommendPreBean o) {
                notifyPreLoaded(o);
            }

            @Override
            public void onFail(BYError error) {
                notifyPreError(error);
            }
        }, tag);
    }

    public void cancelRequests(String tag) {
        Net.cancelRequests(tag);
        // After this, every notify method sees a null reference and does nothing.
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 加载header数据
     *
     * @param biPvId
     * @param pageId
     * @param topicId
     */
    public void loadHeaderData(String biPvId, String pageId, String topicId, String tag) {
        // Cancels anything still pending under this tag before the new request, so an older header
        // request cannot deliver a result after a newer one is sent.
        Net.cancelRequests(tag);
        TextSignParams textSignParams = new TextSignParams();

        String did = Utils.getBiUtils().getDid();

        if (TextUtils.isEmpty(did)) {
            did = "";
        }

        textSignParams.put("did", did);
        textSignParams.put("pvid", biPvId);
        textSignParams.put("pageId", pageId);
        textSignParams.put("topicId", topicId);

        Net.postWithTag(API.recommendMiddleHeader, textSignParams, new GsonCallback2<RecommendMiddleHeaderBean>(RecommendMiddleHeaderBean.class) {
            @Override
            public void onSuccess(RecommendMiddleHeaderBean o) {
                notifyHeaderLoaded(o);
            }

            @Override
            public void onFail(BYError error) {
                notifyHeaderError(error);
            }
        }, tag);
    }

    private void notifyHeaderLoaded(RecommendMiddleHeaderBean o) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showMiddleHeader(o);
        }
    }


    private void notifyPreLoaded(PersonalCenterRecommendPreBean o) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showPersonalRecommend(o);
        }
    }

    private void notifyPreError(BYError error) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showRecommendError(error);
        }
    }
}

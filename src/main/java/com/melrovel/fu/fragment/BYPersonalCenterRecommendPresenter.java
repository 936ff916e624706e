/*
 * Loads two pieces of data for a personal-center screen and passes them to a view held through a
 * WeakReference. The view is attached with attachView. loadNewUserStatus and loadRecommendPreData
 * each start a network request, and each callback checks the reference before calling the view, so
 * results that arrive after detachView, or after the view is collected, are dropped. detachView
 * cancels requests under the given tag and clears the reference.
 */
package com.melrovel.fu.fragment;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.NewUserDiscountStatusBean;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class BYPersonalCenterRecommendPresenter {

    /**
     * Null until attachView and again after detachView; every callback reads it before touching
     * the view.
     */
    private WeakReference<BYPersonalCenterContract.IPersonalCenterRecommendView> viewRef;

    private void requestNewUserStatus(String requestTag) {
        // The tag joins the caller's tag with this presenter's toString. Cancelling it first means
        // a repeated call leaves only the newest new-user request pending.
        String newUserU6Tag = requestTag + "-requestNewUserStatus-" + toString();
        Net.cancelRequests(newUserU6Tag);
        NetApi.getU6(newUserU6Tag, new GsonCallback2<NewUserDiscountStatusBean>(NewUserDiscountStatusBean.class) {
            @Override
            public void onSuccess(NewUserDiscountStatusBean newUserDiscountStatusBean) throws Exception {
                updateNewUserStatus(newUserDiscountStatusBean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure is reported as not new, because a null bean makes the flag false.
                updateNewUserStatus(null);
            }
        });
    }

    public void loadNewUserStatus(String requestTag) {
        requestNewUserStatus(requestTag);
    }

    public void loadRecommendPreData(String requestTag) {
        // This entry point always asks for page type "1".
        requestRecommendPre(requestTag, "1");
    }

    public void attachView(BYPersonalCenterContract.IPersonalCenterRecommendView view) {
        // Only the first view is kept; later calls are ignored until detachView sets the reference
        // back to null.
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void detachView(String requestTag) {
        Net.cancelRequests(requestTag);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    private void updateNewUserStatus(NewUserDiscountStatusBean newUserDiscountStatusBean) {
        if (viewRef != null && viewRef.get() != null) {
            // True only when the bean exists and both activityStatus and userStatus equal "1"; any
            // other value, a missing field or a failed request gives false.
            boolean isNew = newUserDiscountStatusBean != null && "1".equals(newUserDiscountStatusBean.activityStatus) && "1".equals(newUserDiscountStatusBean.userStatus);
            viewRef.get().showNewUserDiscount(isNew);
        }
    }

    public void requestRecommendPre(String requestTag, String pageType) {
        TextSignParams params = new TextSignParams();
        String did = Utils.getBiUtils().getDid();
        // A null or empty device id is sent as an empty string.
        params.put("did", TextUtils.isEmpty(did) ? "" : did);
        params.put("pageType", pageType);
        // Posted under requestTag, so a detachView call with the same tag cancels it.
        Net.postWithTag(API.PERSONAL_CENTER_RECOMMEND_PRE, params, new GsonCallback2<PersonalCenterRecommendPreBean>(PersonalCenterRecommendPreBean.class) {
            @Override
            public void onSuccess(PersonalCenterRecommendPreBean personalCenterRecommendPreBean) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().onRecommendLoaded(personalCenterRecommendPreBean);
            }

            @Override
            public void onFail(BYError error) {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().onError(error);
            }
        }, requestTag);
    }
}

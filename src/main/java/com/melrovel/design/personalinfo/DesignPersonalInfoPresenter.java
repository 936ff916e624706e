/*
 * Loads a user's profile for a customId and hands the parsed PersonalInfoBean, or the error, to an
 * attached view held weakly. cancelRequests cancels requests by tag and detaches the view, after
 * which results are dropped.
 */
package com.melrovel.design.personalinfo;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.design.constants.NetApi;

import java.lang.ref.WeakReference;

public class DesignPersonalInfoPresenter {


    private WeakReference<DesignPersonalInfoContract.IView> viewRef;

    /**
     * Only the first attach takes effect; after cancelRequests a new view can be attached.
     */
    public void attachView(DesignPersonalInfoContract.IView view) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void cancelRequests(String tag) {
        Net.cancelRequests(tag);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 加载个人信息
     *
     * @param customId 自定义id
     * @param tag      tag
     */
    public void loadPersonalInfo(String customId, String tag) {
        NetApi.getCustomShopInfo(customId, tag, new GsonCallback2<PersonalInfoBean>(PersonalInfoBean.class) {

            @Override
            public void onSuccess(PersonalInfoBean result) {
                // Drops the result if the view was never attached, has been detached, or has been
                // garbage collected.
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onPersonalInfoLoaded(result);
                }
            }

            @Override
            public void onFail(BYError e) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onPersonalInfoLoadFail(e);
                }
            }
        });
    }

}

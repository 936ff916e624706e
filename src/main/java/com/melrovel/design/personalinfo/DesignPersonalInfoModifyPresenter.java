/*
 * Sends avatar and nickname updates for a customId and reports each result to an attached view
 * held weakly. Callbacks reach the view only while the reference is set and not cleared, so
 * attachView must come before a request. cancelRequests cancels network requests by tag and also
 * detaches the view.
 */
package com.melrovel.design.personalinfo;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.design.constants.NetApi;

import java.lang.ref.WeakReference;

public class DesignPersonalInfoModifyPresenter {

    private WeakReference<DesignPersonalInfoContract.IModifyView> viewRef;

    /**
     * Only the first attach takes effect; later calls are ignored until cancelRequests resets the
     * reference.
     */
    public void attachView(DesignPersonalInfoContract.IModifyView view) {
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


    public void modifyAvatar(String customId, String avatar, String tag) {
        // The response body is parsed as Void; on success the view receives the avatar URL that
        // was sent, not a value returned by the server.
        NetApi.updateCustomShopAvatar(customId, avatar, tag, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void result) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onAvatarModifySuccess(avatar);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onAvatarModifyFail(byError);
                }
            }
        });
    }


    /**
     * 修改昵称
     *
     * @param customId 自定义id
     * @param name     昵称
     * @param tag      tag
     */
    public void modifyNickname(String customId, String name, String tag) {
        NetApi.updateCustomShopNickName(customId, name, tag, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void result) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onNicknameModifySuccess();
                }
            }

            @Override
            public void onFail(BYError e) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onNicknameModifyFail(e);
                }
            }
        });
    }


}

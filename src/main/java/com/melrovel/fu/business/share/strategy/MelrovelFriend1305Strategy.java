/*
 * Shows the plain base forward dialog with no preview, and on confirm posts a type-6 forward whose
 * room ID is the share bean's firstContent. As in the other forward strategies, a forwarding flag
 * cleared by either network callback or by dismissal blocks duplicate requests. The same flag
 * keeps the loading view's show and hide paired.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.business.friends.bean.ForwardMomentResultModel;
import com.melrovel.fu.business.share.dialog.ForwardFriendDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;

public class MelrovelFriend1305Strategy implements ShareStrategy{
    /**
     * True from the moment a request is posted until a callback arrives or the dialog is
     * dismissed.
     */
    private boolean forwarding;

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean, int status, ShareDataLoaderV2 imageDataLoader, ShareLoadingView loadingView, Object info) {

        ForwardFriendDialog shareDialog = new ForwardFriendDialog(context);
        shareDialog.setOnEnsureListener((String content) -> {
            // The room ID is the bean's firstContent, read when the confirm fires rather than when
            // the dialog is built.
            forwardToRoom(content, context, shareBean,loadingView, shareBean.firstContent, shareDialog);
        });
        // Dismissing the dialog cancels a pending request without callbacks, so reset state here.
        shareDialog.setOnDismissListener(d -> {
            if (forwarding) {
                forwarding = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }
            }
        });
        shareDialog.show();
    }

    private void forwardToRoom(String content, Context context, ShareSourceSyntheticImgBean shareBean, ShareLoadingView loadingView, String roomID, ForwardFriendDialog shareDialog) {
        // Drops the tap while a request is in flight. Both callbacks and the dialog's dismissal
        // clear the flag.
        if (shareBean == null || forwarding) {
            return;
        }
        forwarding = true;
        TextSignParams params = new TextSignParams();
        params.put("content", content);
        params.put("type", "6");
        params.put("roomID", roomID);
        if (loadingView != null) {
            loadingView.showLoading();
        }

        Net.postWithTag(API.forwardMoment, params, new GsonCallback2<ForwardMomentResultModel>(ForwardMomentResultModel.class) {
            @Override
            public void onSuccess(ForwardMomentResultModel resultModel) {
                // Cleared before dismiss below, so the dismiss listener skips its own hideLoading4
                // call.
                forwarding = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }
                if (resultModel != null && !TextUtils.isEmpty(resultModel.message)) {
                    BYMyToast.makeShortToast(context, resultModel.message).show();
                }

                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onFail(BYError error) {
                // On failure the dialog stays open and the flag is cleared, so a later confirm can
                // resend.
                forwarding = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, ForwardFriendDialog.netTag);
    }
}

/*
 * Shows a forward dialog that previews a product card built from the share bean. On confirm, it
 * posts a forward request carrying the entered text plus suId and customCoffeeId taken from the
 * bean. shareSyntheticImage wires the dialog's confirm and dismiss listeners to this strategy.
 * forwardMoment sends the request, and its two callbacks own the forwarding flag, the loading view
 * and the result toast. The nested Dialog only renders the card from the bean's first text and
 * first image URL.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ForwardMomentResultModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.share.dialog.ForwardFriendDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;

public class MelrovelFriend1303Strategy implements ShareStrategy {
    /**
     * True while a forward request is in flight. It blocks repeat taps from sending duplicates
     * until either callback or the dialog's dismissal clears it.
     */
    private boolean forwarding;

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean, int status, ShareDataLoaderV2 imageDataLoader, ShareLoadingView loadingView, Object info) {

        // A new dialog is built per call, and the listeners below capture this call's context,
        // bean, loading view and info, so a confirm always forwards with these values.
        Dialog shareDialog = new Dialog(context);
        shareDialog.setShareBean(shareBean);
        if (info != null) {
            // The cast is unchecked: a non-null info that is not a MomentInfoModel throws
            // ClassCastException here.
            shareDialog.setMomentInfo((MomentInfoModel) info);
        }

        shareDialog.setOnEnsureListener((String content) -> {
            // The dialog supplies the entered text. A null info casts to null without error.
            forwardMoment(content, context, shareBean, loadingView, (MomentInfoModel) info, shareDialog);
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

    private void forwardMoment(String content, Context context, ShareSourceSyntheticImgBean shareBean,
        ShareLoadingView loadingView, MomentInfoModel momentInfo, Dialog shareDialog) {
        // A missing bean makes the confirm tap do nothing, and so does a repeat tap while a
        // request is outstanding.
        if (shareBean == null || forwarding) {
            return;
        }
        // Set before posting, so a second confirm during the network call returns at the check
        // above.
        forwarding = true;
        TextSignParams params = new TextSignParams();
        params.put("type", "3");
        params.put("content", content);
        // Only the bean's secondContent and thirdContent identify the item; the momentInfo
        // argument is not read in this method.
        params.put("suId", shareBean.secondContent);
        params.put("customCoffeeId", shareBean.thirdContent);
        if (loadingView != null) {
            loadingView.showLoading();
        }

        Net.postWithTag(API.forwardMoment, params, new GsonCallback2<ForwardMomentResultModel>(ForwardMomentResultModel.class) {
            @Override
            public void onSuccess(ForwardMomentResultModel resultModel) {
                // Cleared before dismiss is called below, so the dismiss listener finds forwarding
                // false and does not call hideLoading4 a second time.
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
                // On failure the dialog is left open and the flag is cleared, so a later confirm
                // can send the request again.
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

    /**
     * Adds the product card to the base dialog's cardContainer and fills it from the share bean.
     * setShareBean must be called before show, because onCreate binds from the stored bean.
     */
    public static final class Dialog extends ForwardFriendDialog {
        private View cardView;
        private ImageView cardImage;
        private TextView cardText;

        public Dialog(Context ctx) {
            super(ctx);
        }

        public void setMomentInfo(MomentInfoModel momentInfo) {
        }

        private ShareSourceSyntheticImgBean shareBean;

        public void setShareBean(ShareSourceSyntheticImgBean shareBean) {
            this.shareBean = shareBean;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With attachToRoot true, inflate returns cardContainer itself rather than the card
            // layout. The lookups below search within the container.
            cardView = getLayoutInflater().inflate(R.layout.include_item_share_melrovel_friend_product, cardContainer, true);

            cardImage = (ImageView) cardView.findViewById(R.id.imgCard);
            cardText = (TextView) cardView.findViewById(R.id.tvCardContent);
            bindViews();
        }

        private void bindViews() {
            // The card is shown only when the bean has both a first text and a first image URL.
            // For example, a bean with text but an empty image URL hides it.
            if (shareBean == null || TextUtils.isEmpty(shareBean.firstContent)
                    || TextUtils.isEmpty(shareBean.firstImgUrl)) {
                // cardView is the container returned by inflate, so hiding it hides the whole card
                // area.
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                cardText.setText(shareBean.firstContent);
                GlideUtil.loadCircleImage(getContext(), shareBean.firstImgUrl, cardImage, R.drawable.bg_nopic);
            }
        }
    }
}

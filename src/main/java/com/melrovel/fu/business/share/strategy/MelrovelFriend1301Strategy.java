/*
 * Shares a user card to friends. It opens a ForwardFriendDialog subclass that previews the card
 * from the bean, and on Ensure posts a forward of type "4" to the friend id in fourthContent.
 * While the request is pending, the sending flag blocks repeat submits and the loading view is
 * shown. Both callbacks clear the flag, hide loading and toast any message; success also closes
 * the dialog. A failure with code 605010 posts moment-delete events.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.bean.ForwardMomentResultModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.fu.business.friends.utils.FastBlurUtils;
import com.melrovel.fu.business.share.dialog.ForwardFriendDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;

/**
 * @description: 必要好友，用户名片
 */

public class MelrovelFriend1301Strategy implements ShareStrategy {

    /**
     * Guards against double submission for this strategy instance. It is reset in both network
     * callbacks and when the dialog is dismissed, so it stays set only while a request is pending.
     */
    private boolean sending;

    /**
     * o must be null or a MomentInfoModel. The casts here and in the Ensure lambda would throw for
     * any other type.
     */
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareSourceSyntheticImgBean, int i,
                                    ShareDataLoaderV2 shareDataLoaderV2, ShareLoadingView shareLoadingView, Object o) {
        MelrovelFriend1301Strategy.Dialog dialog = new MelrovelFriend1301Strategy.Dialog(context);
        // The card data must be set before show(), because show() triggers onCreate, which binds
        // the card.
        dialog.setCardData(shareSourceSyntheticImgBean);
        if (o != null) {
            dialog.setMoment((MomentInfoModel) o);
        }
        // The lambda captures the bean, the loading view, the moment and the dialog, so each
        // submit reuses the values from this share call.
        dialog.setOnEnsureListener(content -> submitForward(content, context, shareSourceSyntheticImgBean, shareLoadingView, (MomentInfoModel) o, dialog));
        // Dismissing the dialog cancels a pending request without callbacks, so reset state here.
        dialog.setOnDismissListener(d -> {
            if (sending) {
                sending = false;
                if (shareLoadingView != null) {
                    shareLoadingView.hideLoading4();
                }
            }
        });
        dialog.show();
    }

    private void submitForward(String content, Context context, ShareSourceSyntheticImgBean shareSourceSyntheticImgBean, ShareLoadingView shareLoadingView, MomentInfoModel momentInfoModel, Dialog dialog) {
        // Returns silently, so taps while a request is pending, or with no bean, send nothing.
        if (shareSourceSyntheticImgBean == null || sending) {
            return;
        }
        this.sending = true;
        TextSignParams params = new TextSignParams();
        params.put("type", "4");
        params.put("content", content);
        // The friend id comes from fourthContent, a field the card preview does not display.
        params.put("friendId", shareSourceSyntheticImgBean.fourthContent);

        if (shareLoadingView != null) {
            shareLoadingView.showLoading();
        }
        // Posting under netTag ties the request to the dialog. Any dismiss cancels it, and the
        // dismiss listener then clears the flag.
        Net.postWithTag(API.forwardMoment, params, new GsonCallback2<ForwardMomentResultModel>(ForwardMomentResultModel.class) {
            @Override
            public void onSuccess(ForwardMomentResultModel resultModel) {
                sending = false;
                if (shareLoadingView != null) {
                    shareLoadingView.hideLoading4();
                }

                if (resultModel != null && !TextUtils.isEmpty(resultModel.message)) {
                    BYMyToast.makeShortToast(context, resultModel.message).show();
                }

                // Only success closes the dialog. On failure it stays open so the text can be sent
                // again.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail(BYError error) {
                sending = false;
                if (shareLoadingView != null) {
                    shareLoadingView.hideLoading4();
                }

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }

                // On code 605010 with a known moment, a UserDeleteMomentEvent and an RN
                // "event.friend.momentDelete" bean are built from the moment id and posted on the
                // app event bus.
                if (momentInfoModel != null && error != null && error.getCode() == 605010) {
                    EventBusUtil.post(new UserDeleteMomentEvent(momentInfoModel.momentId, 2));
                    EventBusUtil.post(new BYRNEventBean(
                            "event.friend.momentDelete",
                            BYRNEventBean.generateParamsMomentDelete(momentInfoModel.momentId)));
                }
            }
        }, ForwardFriendDialog.netTag);
    }

    /**
     * Adds a preview card to the forward dialog: a blurred background, an avatar, a nickname, an
     * identity line with an icon, and an info line.
     */
    public static final class Dialog extends ForwardFriendDialog {
        private View cardView;

        private ViewGroup cardLayout;
        private ImageView bgImage;
        private BYCircleImageView avatarImage;
        private TextView nicknameView;
        private TextView identityView;
        private TextView infoView;

        private ShareSourceSyntheticImgBean cardData;

        public Dialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With attachToRoot set to true, inflate returns the root, so cardView is
            // cardContainer itself. Hiding it hides the whole card area.
            cardView = getLayoutInflater().inflate(R.layout.layout_friend_moment_card_bigv, this.cardContainer, true);
            cardLayout = cardView.findViewById(R.id.llFriendCardBigV);
            bgImage = cardView.findViewById(R.id.ivCardBigVBg);
            avatarImage = cardView.findViewById(R.id.ivCardBigVAvatar);
            nicknameView = cardView.findViewById(R.id.tvCardBigVNickname);
            identityView = cardView.findViewById(R.id.tvCardBigVIdentity);
            infoView = cardView.findViewById(R.id.tvCardBigVInfo);

            bindCardData();
        }

        public void setCardData(ShareSourceSyntheticImgBean cardData) {
            this.cardData = cardData;
        }

        private void bindCardData() {
            // All five fields are required. If any one is empty, or the bean is null, no card is
            // shown at all.
            if (cardData == null
                    || TextUtils.isEmpty(cardData.bgImgUrl)
                    || TextUtils.isEmpty(cardData.firstImgUrl)
                    || TextUtils.isEmpty(cardData.firstContent)
                    || TextUtils.isEmpty(cardData.secondContent)
                    || TextUtils.isEmpty(cardData.thirdContent)) {
                cardView.setVisibility(View.GONE);
                return;
            }
            cardView.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithPlaceholder(getContext(), cardData.firstImgUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
            GlideUtil.loadImageWithCallback(getContext(), cardData.bgImgUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The background is a blurred copy of the loaded image. On failure the bundled
                    // card image is blurred with the same arguments.
                    bgImage.setImageBitmap(FastBlurUtils.blur(getContext(), bitmap, 5, 1.0F));
                }

                @Override
                public void onLoadFailed() {
                    Bitmap bg = ((BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.image_friend_feed_card)).getBitmap();
                    bgImage.setImageBitmap(FastBlurUtils.blur(getContext(), bg, 5, 1.0F));
                }
            });
            nicknameView.setText(cardData.firstContent);
            if (!TextUtils.isEmpty(cardData.secondContent)) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(cardData.secondContent);
                // The icon on the left of the identity line is chosen from fiveContent.
                identityView.setCompoundDrawables(FriendUtil.getIdentityDrawable(getContext(), cardData.fiveContent), null, null, null);
            }
            infoView.setText(cardData.thirdContent);
        }

        public void setMoment(MomentInfoModel momentInfoModel) {
        }
    }
}

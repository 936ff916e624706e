/*
 * Shares a design item to friends. It opens a ForwardFriendDialog subclass previewing the item's
 * image and text, and on Ensure posts a forward of type "2" with suId and designSuId taken from
 * the bean. The sending flag is set before posting and cleared by either callback or by the
 * dialog's dismiss listener, which also hides the loading view. Success toasts the server message
 * and closes the dialog. A failure toasts its message and stays open.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.melrovel.fu.business.share.dialog.ForwardFriendDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;

/**
 * @description: 必要好友-设计
 */

public class MelrovelFriend1302Strategy implements ShareStrategy {
    /**
     * Blocks a second submit until the current request calls back. Any dismissal through
     * ForwardFriendDialog cancels the tagged request, so the dialog's dismiss listener resets this.
     */
    private boolean sending;

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareSourceSyntheticImgBean, int i,
                                    ShareDataLoaderV2 shareDataLoaderV2, ShareLoadingView shareLoadingView, Object o) {
        // Dialog here is the nested subclass below, not android.app.Dialog.
        Dialog dialog = new Dialog(context);
        // Must be set before show(), since the card is bound in onCreate.
        dialog.setCardData(shareSourceSyntheticImgBean);
        if (o != null) {
            dialog.setMoment((MomentInfoModel) o);
        }
        dialog.setOnEnsureListener(content -> submitForward(content, context, shareSourceSyntheticImgBean, shareLoadingView, (MomentInfoModel) o, dialog));
        // Runs on every dismissal, including Cancel. After success the flag is already false, so
        // loading is not hidden a second time.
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

    private void submitForward(String content, Context context, ShareSourceSyntheticImgBean shareSourceSyntheticImgBean, ShareLoadingView loadingView, MomentInfoModel momentInfoModel, Dialog dialog) {
        // A null bean or a pending request makes the tap a no-op.
        if (shareSourceSyntheticImgBean == null || sending) {
            return;
        }
        this.sending = true;
        TextSignParams params = new TextSignParams();
        // The ids sent are secondContent and thirdContent. The card only displays firstContent and
        // firstImgUrl.
        params.put("type", "2");
        params.put("content", content);
        params.put("suId", shareSourceSyntheticImgBean.secondContent);
        params.put("designSuId", shareSourceSyntheticImgBean.thirdContent);

        if (loadingView != null) {
            loadingView.showLoading();
        }
        // The netTag tag lets dismissing the dialog cancel this request.
        Net.postWithTag(API.forwardMoment, params, new GsonCallback2<ForwardMomentResultModel>(ForwardMomentResultModel.class) {
            @Override
            public void onSuccess(ForwardMomentResultModel resultModel) {
                sending = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }

                if (resultModel != null && !TextUtils.isEmpty(resultModel.message)) {
                    BYMyToast.makeShortToast(context, resultModel.message).show();
                }

                // The dialog is closed only on success, after the flag has been cleared.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail(BYError error) {
                sending = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }

                // Code 605010 with a known moment leads to moment-delete objects being built and
                // posted on the app event bus. Other error codes only show their message.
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
     * Shows a compact product card with one round image and one text line.
     */
    public static final class Dialog extends ForwardFriendDialog{
        private View cardView;
        private ImageView cardImage;
        private TextView contentView;

        private ShareSourceSyntheticImgBean cardData;

        public Dialog(Context context) {
            super(context);
        }

        public void setCardData(ShareSourceSyntheticImgBean cardData) {
            this.cardData = cardData;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // With attachToRoot set to true, inflate returns cardContainer itself, so the
            // visibility calls below apply to the whole container.
            cardView = getLayoutInflater().inflate(R.layout.include_item_share_melrovel_friend_product, cardContainer, true);
            // Looked up through the dialog rather than cardView. This works because the card is
            // already attached to the content view.
            cardImage = findViewById(R.id.imgCard);
            contentView = findViewById(R.id.tvCardContent);

            bindCardData();
        }

        private void bindCardData(){
            // Both firstContent and firstImgUrl must be non-empty. Otherwise the card area is
            // hidden.
            if (cardData == null || TextUtils.isEmpty(cardData.firstContent) || TextUtils.isEmpty(cardData.firstImgUrl)){
                cardView.setVisibility(View.GONE);
                return;
            }
            cardView.setVisibility(View.VISIBLE);
            contentView.setText(cardData.firstContent);
            // Loaded as a circle, with bg_nopic as the placeholder.
            GlideUtil.loadCircleImage(getContext(),cardData.firstImgUrl,cardImage,R.drawable.bg_nopic);
        }

        public void setMoment(MomentInfoModel momentInfoModel) {
        }
    }
}

/*
 * Shows a forward dialog that previews a moment (its text with image-span badges, an image grid
 * and a card) and on confirm posts a forward request for that moment. The strategy casts info to
 * MomentInfoModel and hands it to the nested Dialog via setMoment. The dialog's onCreate then
 * binds text, grid, card, background and the invalid-source state, in that order. forwardMoment
 * shares one forwarding flag with the dismiss listener and both network callbacks, which blocks
 * duplicate requests and keeps the loading view's show and hide paired. A failure with code 605010
 * also posts moment-deletion events.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.bean.ForwardMomentResultModel;
import com.melrovel.fu.business.friends.bean.MomentCardInfoModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.view.MomentItemCardView;
import com.melrovel.fu.business.share.dialog.ForwardFriendDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.wheelview.TextAlignImageSpan;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.view.BYNoScrollGridView;
import com.melrovel.view.FixRatioImageView;

public class MelrovelFriend1304Strategy implements ShareStrategy {
    /**
     * True while a forward request is in flight. It is set in forwardMoment and cleared by either
     * callback or by the dialog's dismissal.
     */
    private boolean forwarding;

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean, int status, ShareDataLoaderV2 imageDataLoader, ShareLoadingView loadingView, Object info) {
        Dialog shareDialog = new Dialog(context);
        shareDialog.setMaxLength(100);
        shareDialog.setShareBean(shareBean);
        // setMoment only stores the moment, which is bound later in onCreate, so it must be set
        // before show. A null info passes the cast and leaves the preview unbound; any other
        // non-MomentInfoModel value throws ClassCastException.
        shareDialog.setMoment((MomentInfoModel) info);
        shareDialog.setOnEnsureListener((String content) -> {
            forwardMoment(content, context, shareBean,loadingView, (MomentInfoModel) info, shareDialog);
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

    private void forwardMoment(String content, Context context, ShareSourceSyntheticImgBean shareBean, ShareLoadingView loadingView, MomentInfoModel momentInfo, Dialog shareDialog) {
        // A missing bean or an outstanding request makes the tap do nothing. Past this check,
        // momentInfo must be non-null, because its fields are read below.
        if (shareBean == null || forwarding) {
            return;
        }
        forwarding = true;
        TextSignParams params = new TextSignParams();
        // Type 6 with the room ID is sent only when the moment has live info and the bean's
        // business type is 1305. For example, a moment with vLiveInfo but business type 1304 is
        // still sent as type 1.
        if (momentInfo.vLiveInfo != null && shareBean.shareBusinessType == 1305) {
            params.put("type", "6");
            params.put("roomID", momentInfo.vLiveInfo.roomID);
        } else {
            params.put("type", "1");//默认的转发type
        }
        params.put("content", content);
        // momentId is sent for both request types.
        params.put("momentId", momentInfo.momentId);
        if (loadingView != null) {
            loadingView.showLoading();
        }

        Net.postWithTag(API.forwardMoment, params, new GsonCallback2<ForwardMomentResultModel>(ForwardMomentResultModel.class) {
            @Override
            public void onSuccess(ForwardMomentResultModel resultModel) {
                // Cleared before dismiss, so the dismiss listener does not hide the loading view
                // again.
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
                forwarding = false;
                if (loadingView != null) {
                    loadingView.hideLoading4();
                }
                // For code 605010 only, two deletion notices for this moment go on the event bus
                // before the toast. One is a UserDeleteMomentEvent with second argument 2; the
                // other is a BYRNEventBean named event.friend.momentDelete.
                if (momentInfo != null && error != null && error.getCode() == 605010) {
                    EventBusUtil.post(new UserDeleteMomentEvent(momentInfo.momentId, 2));
                    BYRNEventBean deleteEvent = new BYRNEventBean("event.friend.momentDelete", BYRNEventBean.generateParamsMomentDelete(momentInfo.momentId));
                    EventBusUtil.post(deleteEvent);
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, ForwardFriendDialog.netTag);
    }

    /**
     * Renders the moment preview inside the base dialog's cardContainer. All views are looked up
     * in onCreate, so the binding methods work only after the dialog is created. updateCountTip
     * and updateBackground read the moment stored by setMoment. bindContent, bindCard and the
     * invalid-state check read the argument given to setMomentInfo.
     */
    public static final class Dialog extends ForwardFriendDialog {
        private TextView contentText;
        private BYNoScrollGridView imageGrid;
        /**
         * Both card slots use the same view class. bindCard shows shareCard for cards of type 3
         * and momentCard for every other type, hiding the other slot.
         */
        MomentItemCardView momentCard;
        MomentItemCardView shareCard;
        private ImageView invalidImage;
        View rootLayout;
        private MomentInfoModel moment;

        public Dialog(Context ctx) {
            super(ctx);
        }

        /**
         * A null moment hides both cards. A moment without cardInfo leaves both visibilities as
         * they were.
         */
        private void bindCard(MomentInfoModel moment) {
            if (moment != null) {
                if (moment.cardInfo != null) {
                    if ("3".equals(moment.cardInfo.cardType)) {
                        shareCard.setVisibility(View.VISIBLE);
                        momentCard.setVisibility(View.GONE);
                        shareCard.setData(moment.cardInfo);
                    } else {
                        shareCard.setVisibility(View.GONE);
                        momentCard.setVisibility(View.VISIBLE);
                        momentCard.setData(moment.cardInfo);
                    }
                }
            } else {
                shareCard.setVisibility(View.GONE);
                momentCard.setVisibility(View.GONE);
            }
        }


        /**
         * Prefers the shared content when isShareMoment is "1" and that content is non-empty, then
         * falls back to the moment's own content, then to the badge-only text from initListeners.
         * Each text goes with its own product flag text and status. For example, isShareMoment "1"
         * with empty shareMomentContent falls through to momentContent with newProductFlagStr.
         */
        private void bindContent(MomentInfoModel moment) {
            Spannable contentSpan;
            if (moment != null) {
                if ("1".equals(moment.isShareMoment) && !TextUtils.isEmpty(moment.shareMomentContent)) {
                    contentSpan = buildContentSpannable(moment.shareMomentContent, moment.shareNewProductFlagStr, moment.shareNewProductFlagStatus);
                } else if (!TextUtils.isEmpty(moment.momentContent)) {
                    contentSpan = buildContentSpannable(moment.momentContent, moment.newProductFlagStr, moment.newProductFlagStatus);
                } else {
                    contentSpan = initListeners();
                }
            } else {
                contentSpan = initListeners();
            }
            contentText.setText(contentSpan);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Attached with attachToRoot true, so v is cardContainer and the lookups below search
            // the whole container.
            View v = getLayoutInflater().inflate(R.layout.include_item_share_melrovel_friend_dongtai2, cardContainer, true);
            contentText = (TextView) v.findViewById(R.id.tvShareContent);
            imageGrid = (BYNoScrollGridView) v.findViewById(R.id.gridImgList);
            momentCard = (MomentItemCardView) v.findViewById(R.id.layoutMomentCard);
            shareCard = (MomentItemCardView) v.findViewById(R.id.layoutShareCard);
            rootLayout = v.findViewById(R.id.shareRootLayout);
            invalidImage = (ImageView) v.findViewById(R.id.source_invalid_image);
            // Binds the moment stored by setMoment now that the views exist. A null moment returns
            // early and leaves the layout defaults.
            setMomentInfo(moment);
        }

        /**
         * Builds a single space with no product flag. The result carries only the forward badge
         * from bindViews, placed on index 0, when that bitmap is captured.
         */
        private Spannable initListeners() {
            return buildContentSpannable(" ", "", "");
        }

        public void setMoment(MomentInfoModel moment) {
            this.moment = moment;

        }

        /**
         * The invalid-state branch runs last so it can override the text, grid and cards set by
         * the earlier steps. A null argument changes nothing.
         */
        public void setMomentInfo(MomentInfoModel momentInfo) {
            if (momentInfo == null) {
                return;
            }
            bindContent(momentInfo);
            updateCountTip();
            bindCard(momentInfo);
            updateBackground();
            // State "2" shows image_moment_invalid_private and "3" shows
            // image_moment_invalid_delete. Both hide the grid and cards and reset the text to the
            // badge-only content; any other state hides the invalid image.
            if ("2".equals(momentInfo.sourceMomentState) || "3".equals(momentInfo.sourceMomentState)) {
                invalidImage.setImageResource("2".equals(momentInfo.sourceMomentState) ? R.drawable.image_moment_invalid_private : R.drawable.image_moment_invalid_delete);
                invalidImage.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                contentText.setText(initListeners());
                shareCard.setVisibility(View.GONE);
                momentCard.setVisibility(View.GONE);
            } else {
                invalidImage.setVisibility(View.GONE);
            }
        }

        /**
         * Drops the rounded background and padding only when the stored moment has no shared text,
         * no own text, no images and no type-3 card. Anything else gets the background with 8dp
         * padding on every side. For example, a moment holding only a type-3 card still gets the
         * background.
         */
        private void updateBackground() {
            if (TextUtils.isEmpty(moment.shareMomentContent) && TextUtils.isEmpty(moment.momentContent)
                    && (moment.imgList == null || moment.imgList.size() == 0) &&
                    !(moment.cardInfo != null && "3".equals(moment.cardInfo.cardType))
            ) {
                rootLayout.setBackground(null);
                rootLayout.setPadding(0, 0, 0, 0);
            } else {
                rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_corner_4px_f7f9fa));
                int padding = BYSystemHelper.dp2px(getContext(), 8.0F);
                rootLayout.setPadding(padding, padding, padding, padding);
            }
        }

        /**
         * Shows the grid when the stored moment has images: one image gets one column at ratio
         * 0.563, two get two columns at 0.747, and three or more get three columns at ratio 1. No
         * images hides the grid; a null moment leaves it untouched.
         */
        private void updateCountTip() {
            if (moment != null) {
                if (moment.imgList != null && moment.imgList.size() > 0) {
                    imageGrid.setVisibility(View.VISIBLE);
                    // Assigned exactly once in each branch, so it is effectively final and the
                    // anonymous adapter below may capture it.
                    float scale;
                    if (moment.imgList.size() == 1) {
                        imageGrid.setNumColumns(1);
                        scale = 0.563f;
                    } else if (moment.imgList.size() == 2) {
                        imageGrid.setNumColumns(2);
                        scale = 0.747f;
                    } else {
                        imageGrid.setNumColumns(3);
                        scale = 1f;
                    }
                    CommonAdapter adapter = new CommonAdapter<String>(getContext(), R.layout.item_moment_image, moment.imgList) {
                        @Override
                        public void freshViews(ViewHolder viewHolder, int position, String imgPath) {
                            FixRatioImageView imageView = (FixRatioImageView) viewHolder.getView(R.id.ii_imgvi);
                            imageView.setRatio(scale);
                            ImageLoaderUtil.displayImage(imgPath, imageView, ImageLoaderUtil.defaultImageOptions);
                            ImageView timePreferenceIconIv = (ImageView) viewHolder.getView(R.id.icon);
                            if ("1".equals(moment.momentType) || "4".equals(moment.momentType)) { // 从 imgCardList 获取时限角标数据
                                timePreferenceIconIv.setVisibility(View.GONE);
                                // The badge stays hidden unless imgCardList matches imgList in
                                // size and the entry at this position is marked shown with an icon
                                // URL. For example, 3 images with 2 card entries show no badge in
                                // any cell.
                                if (moment.imgCardList != null && moment.imgCardList.size() == moment.imgList.size()
                                        && position < moment.imgCardList.size()) {
                                    MomentCardInfoModel momentCardInfoModel = moment.imgCardList.get(position);
                                    if (momentCardInfoModel != null
                                            && momentCardInfoModel.timePreference != null
                                            && "1".equals(momentCardInfoModel.timePreference.isShow)
                                            && !TextUtils.isEmpty(momentCardInfoModel.timePreference.iconUrl)) {
                                        timePreferenceIconIv.setVisibility(View.VISIBLE);
                                        GlideUtil.loadImage(Dialog.this.getContext(), momentCardInfoModel.timePreference.iconUrl, timePreferenceIconIv);
                                    }
                                }
                            } else if (moment.cardInfo != null && moment.cardInfo.timePreference != null
                             && "1".equals(moment.cardInfo.timePreference.isShow)
                             && !TextUtils.isEmpty(moment.cardInfo.timePreference.iconUrl)) {
                                // For other moment types, every cell shows the same cardInfo badge
                                // when it is marked shown and has an icon URL.
                                timePreferenceIconIv.setVisibility(View.VISIBLE);
                                GlideUtil.loadImage(Dialog.this.getContext(), moment.cardInfo.timePreference.iconUrl, timePreferenceIconIv);
                            } else {
                                timePreferenceIconIv.setVisibility(View.GONE);
                            }
                        }
                    };
                    imageGrid.setAdapter(adapter);
                    imageGrid.setOnItemClickListener((parent, view, position, id) -> {
                    });
                } else {
                    imageGrid.setVisibility(View.GONE);
                }
            }
        }

        public void setShareBean(ShareSourceSyntheticImgBean shareBean) {
        }

        /**
         * Prefixes one space per badge and covers it with an image span; the spans are placed
         * after both prefixes are added. The forward badge always goes on [0,1) and the product
         * flag on [productTagIndex - 1, productTagIndex). Example: "abc" with both badges becomes
         * "  abc", with the forward badge on [0,1) and the flag on [1,2). With only the flag it
         * becomes " abc", with the flag on [0,1).
         */
        private Spannable buildContentSpannable(@NonNull String content, String productTag, String newProductFlagStatus) {
            TextAlignImageSpan businessTypeIconSpan = null;
            TextAlignImageSpan newProductFlagSpan = null;
            int productTagIndex = 0;

            Bitmap businessIcon = bindViews();
            if (businessIcon != null) {
                businessTypeIconSpan = new TextAlignImageSpan(getContext(), businessIcon, 1);
                content = " " + content;
                productTagIndex++;
            }
            Bitmap newProductFlag = renderProductFlag(productTag, newProductFlagStatus);
            if (newProductFlag != null) {
                newProductFlagSpan = new TextAlignImageSpan(getContext(), newProductFlag, 1);
                content = " " + content;
                productTagIndex++;
            }
            SpannableString contentSpan = new SpannableString(content);
            if (businessTypeIconSpan != null) {
                contentSpan.setSpan(businessTypeIconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (newProductFlagSpan != null) {
                contentSpan.setSpan(newProductFlagSpan, productTagIndex - 1, productTagIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            return contentSpan;
        }

        /**
         * Empty flag text returns null, so no flag span and no extra space are added. Otherwise
         * the flag layout is inflated unattached, given the text, marked selected when the status
         * is "1", and captured as a bitmap.
         */
        private Bitmap renderProductFlag(String flagText, String flagStatus) {
            if (TextUtils.isEmpty(flagText)) {
                return null;
            }
            View flagView = LayoutInflater.from(getContext()).inflate(R.layout.view_forward_new_product_flag, null);
            TextView flag = flagView.findViewById(R.id.tvFlag);
            flag.setText(flagText);
            flagView.setSelected(("1").equals(flagStatus));
            return BitmapUtils.captureView(flagView);
        }

        /**
         * Inflates and captures view_forward_flag anew on each call. buildContentSpannable adds
         * this badge only when the capture is non-null.
         */
        private Bitmap bindViews() {
            return BitmapUtils.captureView(LayoutInflater.from(getContext()).inflate(R.layout.view_forward_flag, null));
        }
    }
}

/*
 * Handles the server's reply to a request to grab a friend's welfare, and updates the
 * product-detail fragment and its activity to match. When the reply has isSuccess "1", the reply's
 * assetsType decides the path. Type "1" refreshes the friend buy tip and leaves a one-shot
 * listener on the activity that shows a hint and plays an expand animation. Any other type writes
 * the returned item card into the fragment's goods detail and plays a burst animation. After
 * either path, a non-empty group list from the reply replaces the fragment's group list and
 * restarts its flipper. A failed request shows the error and shakes the tapped friend item.
 */
package com.melrovel.fu.activity.yqp;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.ui.BYMyToast;

/**
 * Each instance belongs to one grab request. It keeps the fragment, the friend being grabbed and
 * that friend's row, so the reply can update exactly that row and its hint views.
 */
class GrabWelfareCallback extends GsonCallback2<GrabWelfareBean> {
    /**
     * The fragment's fields (goodsDetail, layouts, flipper) and its activity's fields are read and
     * written directly, so this callback shares their state.
     */
    final YqpProductDetailFragment fragment;
    /**
     * The friend's avatar feeds the hint views, and its assetsType chooses between the privilege
     * path and the item-card path.
     */
    final ShowGrabCardModel.CanGrabFriendInfo info;
    /**
     * The row the user tapped. It is the view the expand, burst and shake animations play on.
     */
    final GrabFriendItemView itemView;

    GrabWelfareCallback(YqpProductDetailFragment fragment, Class<GrabWelfareBean> cls, ShowGrabCardModel.CanGrabFriendInfo info, GrabFriendItemView itemView) {
        super(cls);
        this.fragment = fragment;
        this.info = info;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(final GrabWelfareBean grabWelfareBean) throws Exception {
        // The loading indicator is cleared before any other step, so it goes away on every success
        // reply, including a null or rejected one.
        this.fragment.hideLoading();
        if (grabWelfareBean != null) {
            // Any isSuccess value other than "1" counts as a rejection and shows the server's
            // errorToast. A null bean does nothing beyond hiding the loading indicator.
            if ("1".equals(grabWelfareBean.isSuccess)) {
                GoodsDetailModel goodsDetailModel;
                if ("1".equals(this.info.assetsType)) {
                    this.fragment.refreshFriendBuyTip();
                    // The handler is stored on the activity and run when the activity calls it. It
                    // sets the field back to null at its end, so each assignment runs at most
                    // once.
                    this.fragment.activity.privilegeRefreshListener = new GoodsDetailActivity.IOnPrivilegeRefreshListener() {
                        @Override
                        public void onPrivilegeRefresh(boolean refreshed) {
                            // true shows the hint with the friend's avatar and the server message;
                            // false hides the hint. The expand animation plays in both cases.
                            if (refreshed) {
                                GrabWelfareCallback.this.fragment.activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
                                GlideUtil.loadImageWithPlaceholder(GrabWelfareCallback.this.fragment.getContext(), GrabWelfareCallback.this.info.avatar, GrabWelfareCallback.this.fragment.activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
                                GrabWelfareCallback.this.fragment.activity.privilegeGrabHintContent.setText(grabWelfareBean.message);
                            } else {
                                GrabWelfareCallback.this.fragment.activity.privilegeGrabHintLayout.setVisibility(View.GONE);
                            }
                            WelfareAnimationUtils.getInstance().playExpand(GrabWelfareCallback.this.fragment.grabWelfareLayout, GrabWelfareCallback.this.fragment.activity.commonPrivilegeLayout, GrabWelfareCallback.this.itemView, GrabWelfareCallback.this.fragment.activity.privilegeGrabHintLayout);
                            GrabWelfareCallback.this.fragment.activity.privilegeRefreshListener = null;
                        }
                    };
                } else {
                    this.fragment.grabWelfareLayout.setVisibility(View.GONE);
                    goodsDetailModel = this.fragment.goodsDetail;
                    GrabWelfareBean.Card card = grabWelfareBean.itemCard;
                    // This branch reads itemCard without a null check, so any assetsType other
                    // than "1" expects the reply to carry a card.
                    goodsDetailModel.setItemCard(card.title, card.subTitle, card.leftTime, card.cardType);
                    this.fragment.refreshItemCard();
                    this.fragment.itemCardHintLayout.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholder(this.fragment.getContext(), this.info.avatar, this.fragment.itemCardHintAvatar, R.mipmap.icon_personal_center_avatar_default);
                    this.fragment.itemCardHintContent.setText(grabWelfareBean.message);
                    WelfareAnimationUtils.getInstance().playBurst(this.fragment.grabWelfareLayout, this.fragment.itemCardLayout, this.itemView, this.fragment.itemCardHintLayout, this.fragment.itemCardLight);
                }
                // A null or empty group list leaves the fragment's existing group data and flipper
                // as they are.
                if (grabWelfareBean.groupList != null && grabWelfareBean.groupList.size() != 0) {
                    goodsDetailModel = this.fragment.goodsDetail;
                    // groupJoinInfo is created on demand, so a goods detail that had no group data
                    // can still take the new list.
                    if (goodsDetailModel.groupJoinInfo == null) {
                        goodsDetailModel.groupJoinInfo = new GoodsDetailModel.GroupJoinInfo();
                    }
                    this.fragment.goodsDetail.groupJoinInfo.groupList = grabWelfareBean.groupList;
                    // The same timestamp is stored on the fragment and passed to the flipper with
                    // the list, so both measure from the moment this reply arrived.
                    this.fragment.groupListTime = System.currentTimeMillis();
                    // The flipper gets type 1 when the product is deliverable and type 2 when it
                    // is not.
                    if (this.fragment.isDeliverable()) {
                        this.fragment.yqpProductFlipper.setType(1);
                    } else {
                        this.fragment.yqpProductFlipper.setType(2);
                    }
                    this.fragment.yqpProductFlipper.setListener(this.fragment.joinAction);
                    this.fragment.yqpProductFlipper.showGroups(grabWelfareBean.groupList, this.fragment.groupListTime);
                    // Join status is only requested for a logged-in user when neither the
                    // join-group flag nor the group flag is set on the fragment.
                    if (LoginUser.getInstance(this.fragment.getContext()).isLoggedIn() && !YqpProductDetailActivity.isJoinGroupFlag(this.fragment.joinGroupType) && !YqpProductDetailActivity.isGroupFlagSet(this.fragment.groupType)) {
                        this.fragment.requestJoinStatus(true, false);
                    }
                }
            } else {
                BYMyToast.makeShortToast(this.fragment.getContext(), grabWelfareBean.errorToast).show();
            }
        }
    }

    @Override
    public void onFail(BYError bYError) throws Exception {
        this.fragment.hideLoading();
        // The toast only appears when the error has a non-empty message. The shake plays on every
        // failure.
        if (!TextUtils.isEmpty(bYError.getMessage())) {
            BYMyToast.makeShortToast(this.fragment.getContext(), bYError.getMessage()).show();
        }
        WelfareAnimationUtils.playShake(this.itemView);
    }
}

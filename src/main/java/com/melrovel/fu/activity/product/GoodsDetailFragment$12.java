package com.melrovel.fu.activity.product;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.ui.BYMyToast;

/**
 * Handles the grab request for one friend card. Loading is dismissed on both success and failure.
 */
class GoodsDetailFragment$12 extends GsonCallback2<GrabWelfareBean> {
    final GoodsDetailFragment this$0;
    final GrabFriendItemView itemView;
    final ShowGrabCardModel.CanGrabFriendInfo friendInfo;

    GoodsDetailFragment$12(GoodsDetailFragment fragment, Class clazz, GrabFriendItemView itemView, ShowGrabCardModel.CanGrabFriendInfo friendInfo) {
        super(clazz);
        this.this$0 = fragment;
        this.itemView = itemView;
        this.friendInfo = friendInfo;
    }

    @Override
    public void onFail(BYError error) throws Exception {
        // A toast appears only when there is a message, but the card shakes on every failure.
        if (error != null && !TextUtils.isEmpty(error.getMessage()))
            BYMyToast.makeShortToast(this.this$0.getContext(), error.getMessage()).show();
        this.this$0.dismissLoading();
        WelfareAnimationUtils.playShake(this.itemView);
    }

    @Override
    public void onSuccess(GrabWelfareBean grabWelfareBean) throws Exception {
        this.this$0.dismissLoading();
        if (grabWelfareBean == null)
            return;
        // Only "1" counts as success; any other value shows errorToast.
        if ("1".equals(grabWelfareBean.isSuccess)) {
            // 金币
            if (this.this$0.isGoldCoinShowType()) {
                this.itemView.setCoinResult(this.friendInfo.grabedInfo, false, false);
                this.itemView.showAddCoin(this.friendInfo.amount);
            } else if (this.this$0.isCashBackShowType()) {
//返现卡
                this.this$0.cardSnatchView.setVisibility(View.VISIBLE);
                GlideUtil.loadImageWithPlaceholder(this.this$0.getContext(), this.friendInfo.avatar, this.this$0.avatarImage, R.mipmap.icon_personal_center_avatar_default);
                this.this$0.itemCardHintContent.setText(grabWelfareBean.message);
                this.this$0.dividerView.setVisibility(View.GONE);
                this.this$0.cashBackCardLayout.setVisibility(View.VISIBLE);
                this.this$0.cashBackShown=true;
                // The model keeps the returned card so later binds show it. cashBackShown is set
                // before the burst animation.
                this.this$0.goodsDetailModel.cashBackCardInfo = grabWelfareBean.getCashBackCard();
                this.this$0.cashBackCardView.bindData(grabWelfareBean.getCashBackCard(), this.this$0.suItemModel);
                WelfareAnimationUtils.getInstance().playBurst(this.this$0.dividerView, this.this$0.cashBackCardView, this.itemView, this.this$0.cardSnatchView, this.this$0.bottomBarView);
            } else {
                // For other show types, the listener is set before reloading so the refreshed page
                // can play the privilege hint.
                this.this$0.activity.privilegeRefreshListener = new GoodsDetailFragment$12$1(this, grabWelfareBean);
                this.this$0.reloadCurrentPage();
            }
            return;
        }
        BYMyToast.makeShortToast(this.this$0.getContext(), grabWelfareBean.errorToast).show();
    }
}

package com.melrovel.fu.activity.product;

import android.view.View;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;

/**
 * Runs once after the page reloads following a grabbed privilege. It then clears itself from the
 * activity so later refreshes do not repeat it.
 */
class GoodsDetailFragment$12$1 implements GoodsDetailActivity.IOnPrivilegeRefreshListener {
    final GoodsDetailFragment$12 this$1;
    final GrabWelfareBean grabWelfareBean;

    GoodsDetailFragment$12$1(GoodsDetailFragment$12 callback, GrabWelfareBean grabWelfareBean) {
        this.this$1 = callback;
        this.grabWelfareBean = grabWelfareBean;
    }

    @Override
    public void onPrivilegeRefresh(boolean showGrabHint) {
        // The hint row shows the friend's avatar and the server message only when asked to; the
        // expand animation plays in both cases.
        if (showGrabHint) {
            this.this$1.this$0.activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(this.this$1.this$0.getContext(), this.this$1.friendInfo.avatar, this.this$1.this$0.activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
            this.this$1.this$0.activity.privilegeGrabHintContent.setText(this.grabWelfareBean.message);
        } else {
            this.this$1.this$0.activity.privilegeGrabHintLayout.setVisibility(View.GONE);
        }
        WelfareAnimationUtils.getInstance().playExpand(this.this$1.this$0.dividerView, this.this$1.this$0.activity.privilegeTipLayout, this.this$1.itemView, this.this$1.this$0.activity.privilegeGrabHintLayout);
        this.this$1.this$0.activity.privilegeRefreshListener = null;
    }
}

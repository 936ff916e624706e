/*
 * Builds the red-packet-rain result overlay from a notification. Its avatar result items become
 * the base class's first list, and its nickname result items become the second list. Unlike the
 * activity variant, each item carries its own amount. create() constructs the view, which attaches
 * itself to the parent, and then starts the animation with show().
 */
package com.melrovel.play.view.result;

import android.content.Context;
import android.view.ViewGroup;

import com.melrovel.play.protocol.PbShowRedBagResultNotification;
import com.melrovel.play.view.PersonalView;

/**
 * 红包雨结果 自定义控件
 */
public class RedPacketsRainResultDialog extends BaseResultDialog {

    public RedPacketsRainResultDialog(Context context) {
        super(context);
    }

    public RedPacketsRainResultDialog(ViewGroup viewGroup, PbShowRedBagResultNotification.ShowRedBagResultNotification model) {
        super(viewGroup, model.getRedBagResultItemsList(), model.getRegBagResultItemWithNickNameList());
    }

    /**
     * 创建 弹框 并执行动画
     */
    public static RedPacketsRainResultDialog create(ViewGroup viewGroup, PbShowRedBagResultNotification.ShowRedBagResultNotification model) {
        RedPacketsRainResultDialog dialog = new RedPacketsRainResultDialog(viewGroup, model);
        dialog.show();
        return dialog;
    }


    /**
     * 绑定 头像 和 红包金额
     */
    protected void bindAvatarItem(PersonalView bindeView, PbShowRedBagResultNotification.ShowRedBagResultNotification.RedBagResultItem model) {
        // The avatar and amount both come from the item itself rather than from a shared value.
        bindeView.showImagePrize(model.getAvatarUrl(), model.getRedBagAmount());
    }

    /**
     * 绑定 昵称 和 红包金额
     */
    protected void bindNickNameItem(PersonalView bindeView, PbShowRedBagResultNotification.ShowRedBagResultNotification.RedBagResultItemWithNickName model) {
        bindeView.showNamePrize(model.getNickName(), model.getRedBagAmount());
    }

    @Override
    protected void bindFirstItem(PersonalView bindeView, Object o) {
        // Casts to the first list's element type; the base class passes raw objects because no
        // generic parameters are given here.
        bindAvatarItem(bindeView, (PbShowRedBagResultNotification.ShowRedBagResultNotification.RedBagResultItem) o);
    }

    @Override
    protected void bindSecondItem(PersonalView bindeView, Object o) {
        // Positions after the avatar items reach here, so avatars show first and nickname items
        // afterwards.
        bindNickNameItem(bindeView, (PbShowRedBagResultNotification.ShowRedBagResultNotification.RedBagResultItemWithNickName) o);
    }


}

/*
 * Builds the activity prize-result overlay. Avatar URLs and nicknames from the notification become
 * the base class's two item lists. Every item, whichever list it comes from, shows the single
 * amount from the notification. create() constructs the view, which adds itself to the given
 * parent, then calls show() to start the item animations.
 */
package com.melrovel.play.view.result;

import android.content.Context;
import android.view.ViewGroup;

import com.melrovel.play.protocol.PbShowActivityResultNotification;
import com.melrovel.play.view.PersonalView;

/**
 * 活动获奖结果 展示列表
 */
public class ActivityResultDialog extends BaseResultDialog {

    private String amount;


    public ActivityResultDialog(Context context) {
        super(context);
    }

    public ActivityResultDialog(ViewGroup viewGroup, PbShowActivityResultNotification.ShowActivityResultNotification model) {
        super(viewGroup, model.getAvatarUrlsList(), model.getNickNamesList());
        // Stored in the constructor because the bind methods read it for each item once the
        // animations start after show().
        this.amount = model.getAmount();
        String tempTitle = model.getWinnerCount() + "人获奖";
        titleView.setText(tempTitle);
    }

    /**
     * 创建弹框并执行动画
     */
    public static ActivityResultDialog create(ViewGroup viewGroup, PbShowActivityResultNotification.ShowActivityResultNotification model) {
        ActivityResultDialog dialog = new ActivityResultDialog(viewGroup, model);
        dialog.show();
        return dialog;
    }

    @Override
    protected void bindFirstItem(PersonalView bindeView, Object o) {
        // The base class passes the raw element of the first list, which here holds avatar URL
        // strings.
        bindAvatar(bindeView, (String) o);
    }

    @Override
    protected void bindSecondItem(PersonalView bindeView, Object o) {
        // Reached for positions after all avatars, so nickname items always follow the avatar
        // items.
        bindNickName(bindeView, (String) o);
    }


    /**
     * 绑定 昵称 和 奖励金额
     */
    protected void bindNickName(PersonalView bindeView, String nickName) {
        bindeView.showNamePrize(nickName, amount);
    }


    /**
     * 绑定 头像 和 奖励金额
     */
    protected void bindAvatar(PersonalView bindeView, String avatarUrl) {
        bindeView.showImagePrize(avatarUrl, amount);
    }
}

/*
 * Shows a reward image loaded from a URL with a placeholder, plus a close button that cancels. The
 * constructor does all the setup, so the dialog only needs to be shown.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.utils.ReClickProxy;

public class PostSelectRewardDialog extends Dialog {
    public PostSelectRewardDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.TransparentDialog);
        showReward(imageUrl);
    }

    private void showReward(String imageUrl) {
        setContentView(R.layout.layout_post_select_reward_dialog);
        findViewById(R.id.iv_close).setOnClickListener(new ReClickProxy(v -> cancel()));
        ImageView ivImg = findViewById(R.id.iv_img);
        // The placeholder drawable is shown while the image loads.
        GlideUtil.loadImageWithPlaceholder(getContext(), imageUrl, ivImg, R.mipmap.icon_friend_choiceness_edit_pop_award);
    }

}

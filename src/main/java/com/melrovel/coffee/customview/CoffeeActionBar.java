/*
 * A one-row card showing a friend's avatar, the friend label joined to the nickname, and the
 * action text. It serves as a single slide in a rotating ticker. bindInfo shows it in place,
 * slideIn raises it into place from one height below over 500 ms, and slideOutAndRemove raises it
 * off the top and detaches it from its parent after 500 ms. cancelAnimations stops both animators
 * and sets a flag that turns later slide calls into no-ops.
 */
package com.melrovel.coffee.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.model.CoffeeShopMsgInfoBean;
import com.melrovel.ui.BYCircleImageView;

public class CoffeeActionBar extends FrameLayout {

    private BYCircleImageView avatarView;
    private TextView nickNameView;
    private TextView actionLabelView;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private boolean destroyed = false;

    public CoffeeActionBar(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public CoffeeActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.coffee_view_action_var, this);

        avatarView = findViewById(R.id.ivUserAvatar);
        nickNameView = findViewById(R.id.tvNickName);
        actionLabelView = findViewById(R.id.tvActionLabel);
    }

    public void bindInfo(CoffeeShopMsgInfoBean.MsgInfo msgInfo) {
        if (msgInfo != null) {
            // The label and nickname are joined with no separator, so friendLabel "A" and nickName
            // "B" show "AB".
            nickNameView.setText(String.format("%s%s", msgInfo.friendLabel, msgInfo.nickName));
            actionLabelView.setText(msgInfo.actionLabel);
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), msgInfo.headImgUrl, avatarView,
                    R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
        }
        // The bar becomes visible even when msgInfo is null, keeping whatever text it already had.
        setVisibility(View.VISIBLE);
    }

    public void slideIn(CoffeeShopMsgInfoBean.MsgInfo msgInfo, int measuredHeight) {
        if (destroyed) {
            return;
        }
        if (msgInfo != null) {
            nickNameView.setText(String.format("%s%s", msgInfo.friendLabel, msgInfo.nickName));
            actionLabelView.setText(msgInfo.actionLabel);
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), msgInfo.headImgUrl, avatarView,
                    R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
        }

        // Each animator is built on first use and then reused. Later calls therefore keep the
        // height from the first call, even if they pass a different measuredHeight.
        if (showAnimator == null) {
            // translationY runs from measuredHeight to 0, so the bar starts one height below its
            // place and rises into it.
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", measuredHeight, 0);
            showAnimator.setDuration(500);
        }
        showAnimator.start();
        setVisibility(View.VISIBLE);
    }

    public void slideOutAndRemove(ViewGroup action, int measuredHeight) {
        if (destroyed) {
            return;
        }

        if (hideAnimator == null) {
            // translationY runs from 0 to -measuredHeight, moving the bar up by its height.
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -measuredHeight);
            hideAnimator.setDuration(500);
        }
        // Removal is timed to the 500 ms animation duration. With a null parent, the bar is
        // neither hidden nor removed.
        postDelayed(() -> {
            if (action != null) {
                setVisibility(View.GONE);
                action.removeView(this);
            }
        }, 500);
        hideAnimator.start();
    }

    public void cancelAnimations() {
        // The flag is set first so any slide call arriving later returns early. Nothing resets it,
        // so a cancelled bar never slides again.
        destroyed = true;

        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }
}

package com.melrovel.fu.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.domain.pay.CustomerListBean;

import java.util.List;

/**
 * 拼团成员头像：按成团人数排出头像位，已参团成员显示头像，空位显示占位图
 */
public class GroupPayAvatarLayoutView extends LinearLayout {

    private final int avatarSize;
    private final int avatarMargin;

    public GroupPayAvatarLayoutView(Context context) {
        this(context, null);
    }

    public GroupPayAvatarLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        avatarSize = (int) (40 * density + 0.5f);
        avatarMargin = (int) (6 * density + 0.5f);
    }

    /**
     * @param groupCount 成团人数
     * @param customers  已参团成员，可为null
     */
    public void setAvatars(int groupCount, List<CustomerListBean> customers) {
        removeAllViews();
        int joined = customers == null ? 0 : customers.size();
        int count = Math.max(groupCount, joined);
        for (int i = 0; i < count; i++) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(avatarSize, avatarSize);
            params.leftMargin = avatarMargin;
            params.rightMargin = avatarMargin;
            addView(avatar, params);
            if (i < joined) {
                ImageLoaderUtil.displayAvatar(customers.get(i).avaterUrl, avatar);
            } else {
                avatar.setImageResource(android.R.drawable.ic_menu_help);
            }
        }
    }
}

/*
 * A single status avatar: a circular image paired with a group-role label, inflated from
 * view_ladder_status_avatar into this FrameLayout by every constructor.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.ui.CircleImageView;

/**
 * description: 阶梯拼团，头像
 */
public class LadderStatusAvatarView extends FrameLayout {
    private CircleImageView avatar;
    private TextView groupName;

    public LadderStatusAvatarView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LadderStatusAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LadderStatusAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Attaches the inflated layout to this view and caches its image and label children;
     * LadderGroupDetailViewHelper inflates the same layout for each avatar it builds.
     */
    private void initViews(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_ladder_status_avatar, this, true);
        avatar = (CircleImageView)mainView.findViewById(R.id.userAvatar);
        groupName = (TextView)mainView.findViewById(R.id.userGroupName);
    }
}

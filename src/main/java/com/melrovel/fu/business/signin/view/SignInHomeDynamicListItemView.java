/*
 * Shows one activity entry as an avatar with a line of text. Each constructor inflates the same
 * layout and looks up the two views; setData fills them, loading the avatar through Glide with a
 * default placeholder.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.ui.BYCircleImageView;

public class SignInHomeDynamicListItemView extends FrameLayout {
    private BYCircleImageView avatarView;
    private TextView contentText;

    public SignInHomeDynamicListItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SignInHomeDynamicListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SignInHomeDynamicListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * It is public, so another call would inflate the layout a second time into this view.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_sign_in_home_dynamic_list, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        contentText = findViewById(R.id.tv_content);
    }

    public void setData(SignInHomeModel.DynamicInfo dynamicInfo) {
        // A null entry leaves the avatar and text from the last bind unchanged.
        if (dynamicInfo != null) {
            GlideUtil.loadImageWithPlaceholder(getContext(), dynamicInfo.avatar, avatarView, R.mipmap.icon_personal_center_avatar_default);
            contentText.setText(dynamicInfo.content);
        }
    }

}

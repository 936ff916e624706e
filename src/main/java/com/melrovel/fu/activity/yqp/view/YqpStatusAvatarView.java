/*
 * Draws one member slot of a group: a circular avatar, a role badge and a line of text under it.
 * setStatus picks one of three looks by status string. The leader gets a 2dp yellow ring and a
 * filled yellow badge, and a member gets no ring and an outlined badge. Any other value hides the
 * badge and shows a fixed vacancy hint instead of a nickname, while the avatar image is loaded in
 * every case.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.CircleImageView;

public class YqpStatusAvatarView extends FrameLayout {
    public YqpStatusAvatarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpStatusAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpStatusAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private CircleImageView avatar;
    private TextView groupNameText;
    private TextView nickNameText;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_yqp_status_avatar, this, true);
        avatar = findViewById(R.id.userAvatar);
        groupNameText = findViewById(R.id.userGroupName);
        nickNameText = findViewById(R.id.nickName);
    }

    /**
     * Builds "仅剩1人" with the digit in yellow and the rest in grey; the count is the constant "1",
     * not computed from any group size.
     */
    private static Spannable getTipStrSpannable() {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans("仅剩", new ForegroundColorSpan(Color.parseColor("#FFBBBBBB")));
        spanny.appendWithSpans("1", new ForegroundColorSpan(Color.parseColor("#FFF7A804")));
        spanny.appendWithSpans("人", new ForegroundColorSpan(Color.parseColor("#FFBBBBBB")));
        return spanny;
    }

    public void setStatus(String avatarUrl, String status, String nickName) {
        if ("团长".equals(status)) {
            avatar.setBorderColor(Color.parseColor("#f7a804"));
            // dp2px converts the 2dp ring width to pixels for this screen's density.
            avatar.setBorderWidth(BYSystemHelper.dp2px(getContext(), 2f));
            groupNameText.setVisibility(VISIBLE);
            groupNameText.setTextColor(Color.parseColor("#ffffff"));
            groupNameText.setBackgroundResource(R.drawable.shape_yqp_name_yellow_bg);
            groupNameText.setText("团长");
            nickNameText.setText(nickName);
        } else if ("团员".equals(status)) {
            // The ring is cleared explicitly, so a view earlier bound as leader loses it when
            // rebound as member.
            avatar.setBorderColor(Color.parseColor("#00000000"));
            avatar.setBorderWidth(0);
            groupNameText.setVisibility(VISIBLE);
            groupNameText.setTextColor(Color.parseColor("#F7A701"));
            groupNameText.setBackgroundResource(R.drawable.shape_yqp_name_white_bg_yellow_border);
            groupNameText.setText("团员");
            nickNameText.setText(nickName);
        } else { //都不存在不显示
            groupNameText.setVisibility(GONE);
            avatar.setBorderColor(Color.parseColor("#00000000"));
            avatar.setBorderWidth(0);
            nickNameText.setText(getTipStrSpannable());
        }
        // Runs after the branches, so the avatar is loaded with the user image options for all
        // three statuses.
        ImageLoaderUtil.displayImage(avatarUrl, avatar, ImageLoaderUtil.userImageOptions);
    }
}

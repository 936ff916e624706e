/*
 * Builds a share template with a background picture, a circular avatar, a nickname and a
 * mini-program code, and fills it from URLs. The constructor inflates the layout once and caches
 * the four child views. render hands the listener to the base view, sets the nickname, then passes
 * each URL with its target view to the inherited loaders. Load progress and completion reporting
 * therefore come from the base view.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.ui.BYCircleImageView;

/**
 * 微信原生H5网页长图样式
 *
 */
public class H5WebTimelineLongImgStyle extends BaseTemplateView {
    /**
     * 背景图
     */
    private ImageView bgImage;
    /**
     * 昵称
     */
    private TextView nickname;
    /**
     * 头像
     */
    private BYCircleImageView avatar;

    /**
     * 小程序码
     */
    private ImageView miniCode;

    public H5WebTimelineLongImgStyle(@NonNull Context context) {
        this(context, null);
    }

    public H5WebTimelineLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public H5WebTimelineLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children are looked up right after inflation inside the constructor, so every field
        // is set before any caller can reach render.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_h5_web_long_image_style, this);
        bgImage = findViewById(R.id.ivBg);
        nickname = findViewById(R.id.tvNickname);
        avatar = findViewById(R.id.ivAvatar);
        miniCode = findViewById(R.id.ivMinicode);
    }

    /**
     * 渲染样式
     * @param bgUrl
     * @param avatarUrl
     * @param nicknameStr
     * @param miniCodeUrl
     * @param renderListener
     */
    public void render(String bgUrl, String avatarUrl, String nicknameStr, String miniCodeUrl, OnRenderListener renderListener) {
        // The listener is handed to the base view before any of the three loads is started.
        setRenderListener(renderListener);
        if (!TextUtils.isEmpty(nicknameStr)) {
            nickname.setText(nicknameStr);
            nickname.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the nickname's space in the layout, so an empty or
            // null name does not shift the views around it.
            nickname.setVisibility(INVISIBLE);
        }

        // The background goes through loadBackground, while the avatar and the code both go
        // through loadImage.
        loadBackground(bgUrl, bgImage);
        loadImage(avatarUrl, avatar);
        loadImage(miniCodeUrl, miniCode);
    }
}

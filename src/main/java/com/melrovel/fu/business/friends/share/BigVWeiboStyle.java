/*
 * Builds a shareable image with a background, an avatar with an identity icon, a name, identity
 * text, a title, an introduction and a bottom line of text. Construction inflates the layout and
 * caches each child. bindData registers the render listener, loads the two images with their
 * fallback resources, then sets each text.
 */
package com.melrovel.fu.business.friends.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

public class BigVWeiboStyle extends BaseTemplateView {
    private View layoutRoot;
    private ImageView avatarImage;
    private ImageView identityIcon;
    private TextView nameText;
    private TextView identityText;
    private TextView titleText;
    private TextView introduceText;
    private TextView bottomText;


    public BigVWeiboStyle(@NonNull Context context) {
        this(context, null);
    }

    public BigVWeiboStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigVWeiboStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_bigv_home_weibo_style, this);
        layoutRoot = findViewById(R.id.root);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        identityText = findViewById(R.id.tv_identity);
        titleText = findViewById(R.id.title);
        identityIcon = findViewById(R.id.iv_identity);
        introduceText = findViewById(R.id.introduce);
        bottomText = findViewById(R.id.bottom_text);
    }

    public void bindData(String bgImage, String title, String avatar, String identityType, String name, String identity,
                         String introduce, String bottom, OnRenderListener listener){
        setRenderListener(listener);
        loadBackgroundWithFallback(bgImage,layoutRoot,R.drawable.img_bigv_weibo_bg);
        loadImageWithFallback(avatar,avatarImage,R.mipmap.icon_personal_center_avatar_default);

        // The lookup runs twice per bind, once for the test and once for the value. It is a pure
        // switch, so both calls return the same resource.
        if (getIdentityIcon(identityType) != -1) {
            identityIcon.setImageResource(getIdentityIcon(identityType));
            identityIcon.setVisibility(View.VISIBLE);
        } else {
            identityIcon.setVisibility(View.GONE);
        }
        nameText.setText(name);
        // Each optional text below follows one rule: non-empty text is set and shown, while empty
        // or null text is hidden with INVISIBLE so its space stays reserved. The name above is the
        // exception and is always set, even when empty.
        if(!TextUtils.isEmpty(identity)){
            identityText.setText(identity);
            identityText.setVisibility(View.VISIBLE);
        }else {
            identityText.setVisibility(View.INVISIBLE);

        }
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }else {
            titleText.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(introduce)){
            introduceText.setText(introduce);
            introduceText.setVisibility(View.VISIBLE);
        }else {
            introduceText.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(bottom)){
            bottomText.setText(bottom);
            bottomText.setVisibility(View.VISIBLE);
        }else {
            bottomText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps identity type codes to icons as in the other share styles: "3" and "6" share one icon,
     * and unknown codes return -1, which makes bindData hide the icon.
     */
    private int getIdentityIcon(String identityType) {
        switch (identityType) {
            case "3":
            case "6":
                //官方认定
                return R.mipmap.icon_friend_official;
            case "2":
                return R.mipmap.icon_moment_list_friend_v;
            case "4":
                return R.mipmap.icon_friend_shop;
        }
        return -1;
    }
}

/*
 * Template view that inflates a fixed layout into itself and fills it from bindData. Every
 * constructor funnels into the three-argument one, so initView runs once and the child views exist
 * before bindData is called. bindData registers the render listener first and then applies only
 * the arguments that are non-empty; a null or empty value leaves whatever the layout already
 * shows. Image and background loading use helpers inherited from BaseTemplateView.
 */
package com.melrovel.fu.business.valuerank.view;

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

/**
 * @description：分享价值榜长图模板
 */
public class ShareLongImageRankView extends BaseTemplateView {
    private View backgroundView;
    private ImageView headerImage;
    private TextView nickNameText;
    private TextView contentText;
    private ImageView miniImage;
    private TextView miniText;

    public ShareLongImageRankView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs after the super constructor and only from the three-argument constructor; each
     * findViewById resolves against the children just inflated into this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_value_rank_long_image, this);

        backgroundView = findViewById(R.id.mainBg);
        headerImage = findViewById(R.id.valueRankLongHeader);
        nickNameText = findViewById(R.id.valueRankLongNickName);
        contentText = findViewById(R.id.valueRankLongContent);
        miniImage = findViewById(R.id.valueRankLongMini);
        miniText = findViewById(R.id.valueRankLongMiniText);
    }

    public ShareLongImageRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLongImageRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void bindData(String headerUrl, String nickName, String content, String miniUrl, String miniContent, String bg, OnRenderListener listener) {
        // Registered before any image or background load is started below.
        setRenderListener(listener);

        // 加载图片
        if (!TextUtils.isEmpty(headerUrl)) {
            // Passes a default avatar resource as the fallback; the mini image further down uses
            // plain loadImage with no fallback resource.
            loadImageWithFallback(headerUrl, headerImage, R.mipmap.icon_design_personal_info_avatar_default);
        }

        if (!TextUtils.isEmpty(nickName)) {
            nickNameText.setText(nickName);
        }

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }

        if (!TextUtils.isEmpty(miniUrl)) {
            loadImage(miniUrl, miniImage);
        }

        if (!TextUtils.isEmpty(miniContent)) {
            miniText.setText(miniContent);
        }

        if (!TextUtils.isEmpty(bg)) {
            loadBackground(bg, backgroundView);
        }
    }
}

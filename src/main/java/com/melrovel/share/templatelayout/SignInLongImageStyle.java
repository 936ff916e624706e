/*
 * Builds a sign-in share image from two URLs: a background and a mini-program code. The
 * constructor inflates the layout and caches both views. render registers the completion listener
 * with the base view and then starts the background load and the code load through the base's
 * loaders.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;

/**
 * 签到长图样式
 *
 */
public class SignInLongImageStyle extends BaseTemplateView {
    /**
     * 主背景图
     */
    private View mainBg;
    /**
     * 小程序码
     */
    private ImageView miniCode;

    public SignInLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public SignInLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_signin_long_image_style, this);
        // mainBg is held as a plain View, not an ImageView, so its picture goes through
        // loadBackground rather than loadImage.
        mainBg = findViewById(R.id.mainBg);
        miniCode = findViewById(R.id.iv_share_signin_minicode);
    }

    /**
     * 渲染页面
     * @param bgUrl
     * @param miniCodeUrl
     * @param renderListener
     */
    public void render(String bgUrl, String miniCodeUrl, OnRenderListener renderListener) {
        // The listener is registered before either load begins.
        setRenderListener(renderListener);
        loadBackground(bgUrl, mainBg);
        loadImage(miniCodeUrl, miniCode);
    }
}

/*
 * Coffee mini-program template: render sets the listener, then loads a background and a cup image,
 * reporting false if either fails, or a capture of this view once both arrive.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.ui.BYCircleImageView;

/**
 * 咖啡微信小程序分享
 */
public class CoffeeWeChatMiniStyle extends BaseTemplateView {

    private View mainBg;

    private BYCircleImageView customCoffeeImg;

    public CoffeeWeChatMiniStyle(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated once.
     */
    public CoffeeWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_coffee_wechatmini_style, this);
        mainBg = findViewById(R.id.mainBg);
        customCoffeeImg = findViewById(R.id.customCoffeeImg);
    }

    /**
     * 必定手动调用render
     */
    public void render(String frontImgPath,
                       String coffeeCupInfo,
                       OnRenderListener listener) {
        // The listener goes in first, since results arriving without one are not reported. No text
        // is set, so only the two images change.
        this.setRenderListener(listener);
        this.loadBackground(frontImgPath, this.mainBg);
        this.loadImage(coffeeCupInfo, this.customCoffeeImg);
    }


}

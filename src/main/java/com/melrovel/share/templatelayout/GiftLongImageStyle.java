/*
 * Gift long-image template: render sets the description, loads the background and code image
 * strictly and the product image with a corner transform, then reports one result through the
 * listener.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.base.loader.CornerTransform;

/**
 * 礼物长图分享
 */
public class GiftLongImageStyle extends BaseTemplateView {

    private View bgView;

    private TextView descTv;

    private ImageView mainImg;

    private ImageView miniCodeImg;

    public GiftLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public GiftLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so inflation and view lookup run once.
     */
    public GiftLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_gift_long_image_style, this);
        bgView = findViewById(R.id.bg_gift_longimg_share);
        descTv = findViewById(R.id.tv_gift_longimg_share_desc);
        mainImg = findViewById(R.id.iv_gift_longimg_share_main);
        miniCodeImg = findViewById(R.id.iv_gift_longimg_share_minicode);
    }

    /**
     * 必定手动调用render
     */
    public void render(String bgImgPath,
                       String productInfo,
                       String qrCodePath,
                       String desc,
                       OnRenderListener listener) {
        this.setRenderListener(listener);

        // Unlike the coffee templates, desc is set without an empty check and the view is never
        // hidden.
        this.descTv.setText(desc);

        this.loadBackground(bgImgPath, this.bgView);
        // This load cannot fail the render: on error the main image stays as inflated and the load
        // still counts as done, so only a background or code failure reports false.
        this.loadImageWithTransform(productInfo, this.mainImg, new CornerTransform(getContext(), 10.0F));
        this.loadImage(qrCodePath, this.miniCodeImg);
    }


}

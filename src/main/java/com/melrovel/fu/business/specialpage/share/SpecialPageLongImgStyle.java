/*
 * Lays out the share image for a special page: a background, optional title and content text, and
 * a mini code image. All constructors reach the three-argument one, which inflates the layout and
 * caches the views. Callers then call bindData with the image URLs, the texts and a render
 * listener. Both images go through the BaseTemplateView fallback loaders, each given a local
 * drawable as its default.
 */
package com.melrovel.fu.business.specialpage.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

/**
 * 会生成专题长图时的View
 */
public class SpecialPageLongImgStyle extends BaseTemplateView {

    private FrameLayout shareLayout;

    private ImageView miniCodeImage;
    private TextView titleView;
    private TextView contentView;



    public SpecialPageLongImgStyle(@NonNull Context context) {
        this(context,null);
    }

    public SpecialPageLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialPageLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_special_page_share_long_img,this);
        shareLayout = (FrameLayout) findViewById(R.id.layout_special_share);
        titleView = (TextView) findViewById(R.id.tv_special_share_title);
        contentView = (TextView) findViewById(R.id.tv_special_share_content);
        miniCodeImage = (ImageView) findViewById(R.id.iv_special_share_mini_code);
    }

    public void bindData(String bgImageUrl, String title, String content, String miniCodeImageUrl, OnRenderListener listener){
        // The listener is registered before either image load is started.
        setRenderListener(listener);
        loadBackgroundWithFallback(bgImageUrl,shareLayout,R.drawable.special_page_long_bac);

        // An empty or null title or content hides its TextView instead of leaving blank space in
        // the image.
        if(!TextUtils.isEmpty(title)){
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }else{
            titleView.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(content)){
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        }else{
            contentView.setVisibility(GONE);
        }

        // The mini code image falls back to its default drawable in the same way as the
        // background.
        loadImageWithFallback(miniCodeImageUrl,miniCodeImage,R.drawable.special_page_qr_default);
    }

}

/*
 * Mini-program share template: it fills a goods description, then loads a background, a goods
 * image and an optional small goods image through the base class. The base class captures the view
 * and reports to the bind listener when all loads succeed, or reports failure on the first failed
 * load.
 */
package com.melrovel.design.view.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 设计模式-微信小程序模式
 */
public class DesignWeChatMiniStyle extends BaseTemplateView {

    private TextView goodsDescView;
    private ImageView goodsImageView;
    private ImageView smallGoodsImageView;
    private View bgView;

    public DesignWeChatMiniStyle(@NonNull Context context) {
        this(context, null);
    }

    public DesignWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.design_share_template_wechat_mini_style,
                this);
        bgView = findViewById(R.id.design_share_wechatmini_bg);
        goodsDescView = findViewById(R.id.tv_design_share_wechatmini_goods_desc);
        goodsImageView = findViewById(R.id.iv_design_share_wechatmini_goodsimg);
        smallGoodsImageView = findViewById(R.id.iv_small_goodsimg);
    }

    // 显示内容
    public void bind(String bgUrl, String goodsUrl, String smallGoodsUrl, String goodsDesc,
                     OnRenderListener renderListener) {
        setRenderListener(renderListener);

        // An empty description keeps the text from the layout or an earlier bind instead of
        // clearing it.
        if(!TextUtils.isEmpty(goodsDesc)) {
            goodsDescView.setText(goodsDesc);
        }

        loadBackground(bgUrl, bgView);
        loadImageInto(goodsUrl, goodsImageView);

        // Without a small image URL, the view is hidden and only two loads are pending. With one,
        // the view is shown and a third load is queued before a result can be reported.
        if (TextUtils.isEmpty(smallGoodsUrl)) {
            if (smallGoodsImageView.getVisibility() != GONE) {
                smallGoodsImageView.setVisibility(GONE);
            }
        } else {
            if (smallGoodsImageView.getVisibility() != VISIBLE) {
                smallGoodsImageView.setVisibility(VISIBLE);
            }
            loadImageInto(smallGoodsUrl, smallGoodsImageView);
        }
    }

}

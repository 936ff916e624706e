/*
 * Builds a product-detail card for a mini-program share from data the caller already holds: a
 * supplier name and a decoded product bitmap. Nothing is fetched here. render sets text,
 * visibility and the image synchronously, so the card is complete as soon as render returns. The
 * layout is inflated and its three children cached once in the constructor, before render can be
 * called.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;

public class ProductDetailWeChatMiniStyle extends FrameLayout {
    /**
     * 供应商名称
     */
    private TextView manufacture;
    /**
     * 产品图片
     */
    private ImageView image;
    /**
     * 供应商名称布局
     */
    private LinearLayout manufactureLayout;

    public ProductDetailWeChatMiniStyle(@NonNull Context context) {
        this(context, null);
    }

    public ProductDetailWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_product_detail_mini_style, this);
        manufacture = findViewById(R.id.tvManufacture);
        image = findViewById(R.id.image);
        manufactureLayout = findViewById(R.id.llManufacture);
    }

    /**
     * 渲染样式
     * @param manufactureStr
     * @param imageBitmap
     */
    public void render(String manufactureStr, Bitmap imageBitmap) {
        // A null or empty name hides the whole row with GONE, so it takes no space. A non-empty
        // name makes the row visible again, so one instance can be rendered repeatedly with
        // differing data.
        if (TextUtils.isEmpty(manufactureStr)) {
            manufactureLayout.setVisibility(View.GONE);
        } else {
            manufactureLayout.setVisibility(View.VISIBLE);
            manufacture.setText(manufactureStr);
        }
        // A null bitmap falls back to the bundled large default picture, so the previous image is
        // never left in place.
        if (imageBitmap == null) {
            image.setImageResource(R.drawable.share_default_big);
        } else {
            image.setImageBitmap(imageBitmap);
        }
    }
}

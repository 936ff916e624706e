/*
 * Shows a single supplier picture in a long share image. It uses the counting loader of
 * SupplierShopLongImageStyleBase: setImageUrl queues the URL and posts the load, and the base
 * reports completion once that load has succeeded or failed.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;

/**
 * 供应商长图样式1
 *
 */
public class SupplierShopLongImageStyle1 extends SupplierShopLongImageStyleBase {

    /**
     * 图片
     */
    public ImageView image;

    public SupplierShopLongImageStyle1(@NonNull Context context) {
        this(context, null);
    }

    public SupplierShopLongImageStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierShopLongImageStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_supplier_long_image_style1, this);
        image = findViewById(R.id.image);
        // Clears the wait list, the notified flag and any posts left in the base's handler, so the
        // view starts with nothing pending.
        reset();
    }

    /**
     * 设置图片地址
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // A failed load shows the large default picture and still removes the URL from the wait
        // list, so a failure cannot hold back the completion callback.
        loadImage(imageUrl, image, R.drawable.share_default_big);
    }
}

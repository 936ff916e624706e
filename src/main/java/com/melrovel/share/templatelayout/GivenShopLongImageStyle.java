/*
 * Shop long-image template that inflates its layout into itself and keeps references to a
 * background image, title text and code image. Nothing in it queues a load or sets a listener, so
 * the base class reports no render result on its own.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;

public class GivenShopLongImageStyle extends BaseTemplateView {

    private ImageView bgImg;

    private TextView titleTv;

    private ImageView miniCodeImg;

    public GivenShopLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public GivenShopLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation runs once per instance.
     */
    public GivenShopLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_given_shop_image_style, this);
        bgImg = findViewById(R.id.iv_bg);
        titleTv = findViewById(R.id.tv_title);
        miniCodeImg = findViewById(R.id.iv_mini_code);
    }
}

/*
 * Mini-program share view for the my-design list: it inflates a title and an image and shows a
 * code bitmap in the image.
 */
package com.melrovel.design.view.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 我的定制-小程序分享视图
 */
public class MyDesignWechatMiniView extends FrameLayout {

    private TextView titleView;
    private ImageView imageView;


    public MyDesignWechatMiniView(@NonNull Context context) {
        this(context, null);
    }

    public MyDesignWechatMiniView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDesignWechatMiniView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_my_design_wechatmini, this);
        titleView = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
    }


    // 显示内容
    public void setContent(String title, Bitmap code) {

        // The title view is hidden on every call.
        titleView.setVisibility(GONE);
        // A null bitmap shows the default placeholder drawable, so after this call the image view
        // always shows something.
        if (code == null) {
            imageView.setImageResource(R.drawable.base_bg_default_image);
        } else {
            imageView.setImageBitmap(code);
        }
    }

}

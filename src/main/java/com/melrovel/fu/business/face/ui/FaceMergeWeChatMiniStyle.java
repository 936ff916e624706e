/*
 * Share-card view for a mini-program card. It inflates share_face_merged_mini_style and shows a
 * given bitmap in its single image view, or a bundled default image when the bitmap is null.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * 微信分享小程序卡片
 */
public class FaceMergeWeChatMiniStyle extends FrameLayout
{

    private ImageView imageView;
    
    public FaceMergeWeChatMiniStyle(@NonNull Context context) {
        this(context, null);
    }
    
    public FaceMergeWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FaceMergeWeChatMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.share_face_merged_mini_style, this);
        imageView = findViewById(R.id.image);
    }

    /**
     * Null sets the default drawable instead of clearing the image, so the card never shows empty.
     */
    public void setData(Bitmap bitmap){
        if(bitmap == null){
            imageView.setImageResource(R.drawable.share_face_wechat_mini_default);
        }else{
            imageView.setImageBitmap(bitmap);
        }
    }

}

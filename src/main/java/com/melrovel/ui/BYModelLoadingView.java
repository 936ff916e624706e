/*
 * Loading overlay with two modes chosen by resLoaded. Before the model images load, it shows a
 * white panel whose frame animation comes from by_mode_loading_model_img_arr. Afterwards, it shows
 * a translucent dark cover with a rounded panel, a second animation and an optional tip. The
 * constructor reads the mode and tip from XML, then runs initViews and updateState, and later
 * changes come through setLoadModelState. Visibility changes start the current mode's animation or
 * stop both, and detaching stops both.
 */
package com.melrovel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

// 查看试衣图片加载中view
public class BYModelLoadingView extends FrameLayout {
    private FrameLayout rootView;
    private LinearLayout modelLoadingLayout;
    private AnimationImageView modelLoadingImage;

    private LinearLayout addImageLayout;
    private AnimationImageView addImageLoadingImage;
    private TextView addImageContent;

    // 普通模特图像资源是否已加载完
    private boolean resLoaded = false;
    // 添加图片loading文案
    private String loadResTip;

    public BYModelLoadingView(@NonNull Context context) {
        this(context,null);
    }

    public BYModelLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_modelloading,this,true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ByModelLoadingView);
        resLoaded = typedArray.getBoolean(R.styleable.ByModelLoadingView_resLoaded, resLoaded);
        loadResTip = typedArray.getString(R.styleable.ByModelLoadingView_loadResTip);
        typedArray.recycle();
        initViews();
        updateState();
    }

    private void updateState() {
        if(resLoaded) {
            // 0x66000000 is black at alpha 0x66, so content behind stays partly visible, while the
            // panel uses a darker 0xcc black with 5 dp corners.
            rootView.setBackgroundColor(0x66000000);
            addImageLayout.setBackground(ByDrawableUtils.createRoundedDrawable(0xcc000000, BYSystemHelper.dp2px(getContext(), 5.0F)));
            if(modelLoadingLayout.getVisibility() != GONE)
                modelLoadingLayout.setVisibility(GONE);
            // The tip is written only when the panel goes from hidden to shown and the tip is
            // non-empty; otherwise the layout's own text stays.
            if(addImageLayout.getVisibility() != VISIBLE) {
                addImageLayout.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(loadResTip)) {
                    addImageContent.setText(loadResTip);
                }
            }
        } else {
            rootView.setBackgroundColor(0xffffffff);
            // Frames are reloaded every time this branch runs, including during construction.
            loadImageResources();
            if(modelLoadingLayout.getVisibility() != VISIBLE)
                modelLoadingLayout.setVisibility(VISIBLE);
            if(addImageLayout.getVisibility() != GONE)
                addImageLayout.setVisibility(GONE);
        }
    }

    private void loadImageResources() {
        modelLoadingImage.setBitmapResourceID(R.array.by_mode_loading_model_img_arr);
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        modelLoadingLayout = findViewById(R.id.llModelLoading);
        modelLoadingImage = findViewById(R.id.ivModelLoading);

        addImageLayout = findViewById(R.id.llAddImageLoading);
        addImageLoadingImage = findViewById(R.id.ivAddImageLoading);
        addImageContent = findViewById(R.id.tvAddImageContent);

        // An empty click listener makes the root clickable, so taps are consumed instead of
        // reaching views beneath.
        rootView.setOnClickListener(view -> {});
    }

    private void startVisibleAnim() {
        if(resLoaded) {
            // These null checks let the method run even if the views are not yet assigned.
            if(addImageLoadingImage != null) {
                addImageLoadingImage.startPlay();
            }
        } else {
            if(modelLoadingImage != null) {
                modelLoadingImage.startPlay();
            }
        }
    }

    private void stopAnimations() {
        if(modelLoadingImage != null) {
            modelLoadingImage.stopPlay();
        }
        if(addImageLoadingImage != null) {
            addImageLoadingImage.stopPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility != View.VISIBLE) {
            stopAnimations();
        } else {
            startVisibleAnim();
        }
    }

    // 设置当前是普通模特图像资源是否已加载好
    public void setLoadModelState(boolean loadModelState) {
        if (loadModelState != resLoaded) {
            resLoaded = loadModelState;
            // Only the model animation is stopped here. The new mode's animation starts on the
            // next visibility change to VISIBLE.
            modelLoadingImage.stopPlay();
            updateState();
        }
    }
}

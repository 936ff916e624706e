/*
 * An overlay that inflates a guide layout, shows a guide image in it, and removes itself from its
 * parent on any tap before notifying an optional dismiss listener. The static show method builds
 * the overlay, adds it to the given parent, loads the image and sets the listener. It also records
 * in shared preferences that the guide has been shown.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.SharedPrefInfo;

/**
 *  Description: 拼团详情页新手引导
 */
public class GuideView extends FrameLayout {

    private Context context;
    private ImageView imageGuide;
    private OnGuideDismissListener dismissListener;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initClickListener();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_yqp_product_detail_guide, this);
        imageGuide = (ImageView) findViewById(R.id.imageGuide);
    }

    private void initClickListener() {
        // A tap anywhere on the overlay dismisses it. The parent check skips removal when the view
        // is not attached to a ViewGroup.
        setOnClickListener(v -> {
            if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            // The listener is optional and runs after removal, so it sees the overlay already
            // gone.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setDismissListener(OnGuideDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setImageGuide(String imageGuideUrl) {
        // Loads the URL as a circular image and passes R.mipmap.novice_guide as the default image
        // resource.
        GlideUtil.loadCircleImage(context, imageGuideUrl, imageGuide, R.mipmap.novice_guide);
    }

    public interface OnGuideDismissListener {
        void onDismiss();
    }

    public static void show(@NonNull Context context, @NonNull ViewGroup parent, String imageGuideUrl, OnGuideDismissListener listener) {
        GuideView guideView = new GuideView(context);
        parent.addView(guideView);
        guideView.setImageGuide(imageGuideUrl);
        guideView.setDismissListener(listener);
        // The shown flag is written as soon as the overlay is added, not when the user dismisses
        // it.
        SharedPrefInfo.getInstance(BYApplication.getAppContext()).setGuideViewAlreadyShown(true);
    }
}

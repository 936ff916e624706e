/*
 * Builds a full-window guide overlay that inflates its layout into itself, adds itself to the
 * activity's decor view on show() and removes itself on dismiss(). The context must be an
 * Activity, because the decor view is reached by casting it. The setters return the view so that
 * setShowNext and setImageUrl can be chained before show(). dismiss() then notifies the optional
 * hide listener.
 */
package com.melrovel.design.designedit.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.utils.BYImageLoaderUtil;

public class DesignGuideView extends LinearLayout {
    private ViewGroup rootView;
    private Context context;
    private View guideLayout;
    private ImageView guideImage;
    private TextView nextButton;
    private boolean shown = false;
    private OnHideListener hideListener;

    public DesignGuideView(Context context) {
        this(context, null);
    }

    public DesignGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Throws ClassCastException when the context is not an Activity.
        rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        guideLayout = LayoutInflater.from(context).inflate(R.layout.layout_design_guide, this, true);
        // The empty listener consumes taps on the overlay so they do not reach the views
        // underneath.
        guideLayout.setOnClickListener(view ->{});
        guideImage = guideLayout.findViewById(R.id.iv_design_guide);
        nextButton = guideLayout.findViewById(R.id.tv_design_guide_next);
        nextButton.setOnClickListener(view -> {
            dismiss();
        });
    }

    public DesignGuideView setShowNext(boolean show) {
        // Passing false hides the next button and makes a tap anywhere on the overlay dismiss it.
        // Passing true leaves the button and its listener as initViews set them.
        if (!show) {
            nextButton.setVisibility(GONE);
            guideLayout.setOnClickListener(view -> {
                dismiss();
            });
        }
        return this;
    }

    /**
     * Returns the flag kept by show() and dismiss() instead of the framework's visibility check.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public DesignGuideView setImageUrl(String url) {
        BYImageLoaderUtil.loadImage(context, url, guideImage);
        return this;
    }

    public void show() {
        shown = true;
        // MATCH_PARENT in both directions makes the overlay cover the whole decor view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        rootView.addView(this);
    }

    public void dismiss() {
        shown = false;
        rootView.removeView(this);
        // The listener runs after the view has already been removed from the window.
        if (null != hideListener) {
            hideListener.onHide();
        }
    }

    public interface OnHideListener {
        void onHide();
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }
}

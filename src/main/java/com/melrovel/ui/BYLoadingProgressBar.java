/*
 * Full-area loading overlay that inflates layout_progressbar and ties its AnimationImageView's
 * playback to visibility: VISIBLE starts the animation, and anything else pauses it before the
 * visibility itself changes. While shown, it swallows every touch.
 */
package com.melrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melrovel.base.R;

public class BYLoadingProgressBar extends FrameLayout {
    private AnimationImageView loadingView;

    public BYLoadingProgressBar(Context context) {
        this(context,null);
    }

    public BYLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_progressbar,this,true);
        findViews(attrs);
    }

    private void findViews(AttributeSet attrs) {
        loadingView = findViewById(R.id.by_loading_view);
    }

    private void startLoading() {
        // findViewById gives null when the inflated layout has no by_loading_view, so both helpers
        // then return quietly.
        if(loadingView == null) {
            return;
        }
        loadingView.startPlay();
    }

    private void stopLoading() {
        if(loadingView == null) {
            return;
        }
        loadingView.stopPlay();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
        super.setVisibility(visibility);
    }

    public void setVisible(boolean isVisible){
        if(isVisible){
            setVisibility(VISIBLE);
        }else{
            // GONE also frees the overlay's layout space.
            setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps views underneath from receiving any while the overlay is in
        // place.
        return true;
    }

    @Deprecated
    public void setShowBackground(boolean showBackground) {

    }

    @Deprecated
    public void setShowLoadText(boolean showLoadText) {

    }

    @Deprecated
    public void setLoadText(String loadText) {

    }
}

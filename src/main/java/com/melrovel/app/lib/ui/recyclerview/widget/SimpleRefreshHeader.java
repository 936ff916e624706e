/*
 * Pull-to-refresh header built around a single AnimationImageView that plays while a refresh runs.
 * onReleased starts playback, and onFinish stops it, restores the resting image and asks for a 100
 * ms delay. initView must have found the image view, because both callbacks use it without a null
 * check. The other callbacks do nothing.
 */
package com.melrovel.app.lib.ui.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.ui.AnimationImageView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SimpleRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Resting drawable, shown at start and restored after each finish. Field initializers run
     * after super() returns but before initView, so the value is already set when initView reads
     * it.
     */
    private int imageResId=R.drawable.melrovel_29;
    private AnimationImageView imageView;

    public SimpleRefreshHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        // The layout is attached to this FrameLayout, so the view lookup below searches inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.header_xlistview_refresh, this, true);
        // The layout must provide imgvi_melrovel as an AnimationImageView, or this cast throws.
        imageView=   (AnimationImageView) findViewById(R.id.imgvi_melrovel);
        // Shows the resting image before the first pull, the same image onFinish restores.
        imageView.setImageResource(imageResId);
    }



    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // Starts the image animation for the refresh.
        imageView.startPlay();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success){
        // Playback is stopped first and then the image is reset to imageResId.
        imageView.stopPlay();
        imageView.setImageResource(imageResId);
        return 100;//延迟的时间毫秒
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so the empty onHorizontalDrag above carries no behaviour.
        return false;
    }
}

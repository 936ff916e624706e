/*
 * Load-more footer, inflated from a no-line layout, that switches between a progress view and a
 * no-more-data view. Everything depends on the noMore flag: while it is false, release shows
 * progress and finish hides both views. setNoMoreData flips the flag and shows the no-more view,
 * or hides both when the flag is cleared. Most other callbacks are empty, and horizontal drag
 * support is reported as false.
 */
package com.melrovel.app.lib.ui.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SimpleRefreshNoLineFooter extends FrameLayout implements RefreshFooter {


    private View progressBar;
    private View noMoreView;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Set only by setNoMoreData. While it is true, the release and finish callbacks leave the
     * views alone, so the no-more view remains visible.
     */
    private boolean noMore=false;

    public SimpleRefreshNoLineFooter(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleRefreshNoLineFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleRefreshNoLineFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        // The inflated layout is attached under this FrameLayout. It must provide
        // footer_progressbar and footer_nomore, since later visibility calls use both views
        // without null checks.
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_line_footer_view, this, true);
        progressBar=  findViewById(R.id.footer_progressbar);
        noMoreView=  findViewById(R.id.footer_nomore);

        // Rotates 0 to 180 degrees around the view's centre, because 0.5f RELATIVE_TO_SELF means
        // half its width and height. The turn runs 180 ms and fillAfter keeps the end angle; the
        // down animation runs the reverse.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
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
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // The spinner appears on release only while more data can still load.
        if(!noMore) {
            progressBar.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success){
        // With noMore true this returns without changing the views, so the no-more view shown
        // earlier stays visible.
        if (!noMore) {
            progressBar.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
        }
        return 100;//延迟的时间毫秒
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData){
        // An unchanged value touches nothing. For example, calling setNoMoreData(true) twice
        // updates the views only on the first call, and both calls return true.
        if(this.noMore!=noMoreData) {
            this.noMore=noMoreData;
            if (noMoreData) {
                progressBar.setVisibility(View.GONE);
                noMoreView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                noMoreView.setVisibility(View.GONE);
            }
        }
        return true;//支持通过setNoMoreData来更改状态
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
       
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

}

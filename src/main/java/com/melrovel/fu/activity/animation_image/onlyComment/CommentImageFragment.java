/*
 * Shows one image of the comment browser as a zoomable page, fills it in once the page is ready,
 * and closes the browser when it is dismissed. The owning activity calls setImageInfo before the
 * fragment is attached. onActivityCreated then stores the host, binds the wrapper to the view and,
 * for the page flagged animateIn, plays the enter animation. The real image is fetched when that
 * animation ends or, for other pages, when setUserVisibleHint reports the page as visible. A
 * single tap plays the exit animation, and the end of that animation finishes the host activity.
 */
package com.melrovel.fu.activity.animation_image.onlyComment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.activity.zoomimg.ZoomImageViewWithInOutAnimation;
import com.melrovel.base.activity.zoomimg.ZoomInOutAnimationListenerImp;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.ProgressWheel;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@NBSInstrumented
public  class CommentImageFragment extends Fragment  {

    private ZoomImageViewWithInOutAnimation   imageView;
    private ProgressWheel progressWheel;
    /**
     * The wrapper comes from the activity's list, so the drawable and visible flag written here
     * also change that shared list entry; visible becomes true only after a successful load.
     */
    private ImageInfoWrapper imageInfo;
    /**
     * True only for the page the browser opened on; refreshImage clears it once the enter
     * animation starts, so the animation plays once, and while it is true loadImageIfNeeded does
     * nothing.
     */
    private boolean          animateIn       = false;
    private boolean whiteBg = false;
    private CommentPicBrowseActivity browseActivity;
    /**
     * Set in onActivityCreated, after browseActivity is assigned; refreshImage binds nothing
     * before then.
     */
    private boolean activityCreated;
    protected boolean userVisible;
    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {

        @Override
        public void onZoomInStart() {

        }

        /**
         * The full image is requested only after the enter animation finishes, so the download
         * does not run during the zoom.
         */
        @Override
        public void onZoomInEnd() {
            loadImage();
        }

        @Override
        public void onZoomOutStart() {

        }

        /**
         * The exit animation always ends the whole browser, not just this page; browseActivity is
         * still null if the fragment was never attached.
         */
        @Override
        public void onZoomOutEnd() {
            if (browseActivity != null) {
                browseActivity.finish();
                browseActivity.overridePendingTransition(-1, -1);
            }
        }


    }

    private class ImageSingleTabListener implements ZoomImageViewWithInOutAnimation.OnSingleTapListener {

        @Override
        public void onSingleTap() {
            // 退出图片浏览Activity
            resetZoom();
        }
    }

    /**
     * Returns early, and leaves the progress wheel as it is, if the host is not attached yet. An
     * empty or null URL goes straight to the placeholder and the failure toast.
     */
    private void loadImage() {

        if (browseActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageInfo.url)) {
            // 需要通过ImageLoader显示
            ImageLoader.getInstance().loadImage(imageInfo.url, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // visible stays false, so the next time the page becomes visible
                    // loadImageIfNeeded tries the download again.
                    showDefaultImage();
                    progressWheel.setVisibility(View.INVISIBLE);
                    Toast.makeText(BYApplication.getContext(), "图片下载失败！",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Marking the wrapper visible stops later visibility changes from fetching the
                    // same URL again.
                    imageInfo.visible = true;
                    imageInfo.drawable = new BitmapDrawable(bitmap);
                    imageView.setImageInfo(imageInfo, whiteBg);

                    progressWheel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load shows the placeholder like a failure but gives no toast.
                    showDefaultImage();
                    progressWheel.setVisibility(View.INVISIBLE);

                }
            });

        } else {
            // 显示默认图片
            showDefaultImage();
            Toast.makeText(BYApplication.getContext(), "图片下载失败！",
                    Toast.LENGTH_SHORT).show();
            progressWheel.setVisibility(View.INVISIBLE);
        }


    }

    private void showEnterAnimation() {
        if (imageInfo == null) {
            return;
        }
        imageView.animateIn(imageInfo);
    }

    /**
     * Only replaces the drawable; it leaves visible false, so a placeholder never counts as a
     * loaded image.
     */
    private void showDefaultImage() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(BYApplication
                .getInstance().getResources(), R.drawable.base_bg_default_image);
        imageInfo.drawable = new BitmapDrawable(bitmap);
        imageView.setImageInfo(imageInfo, whiteBg);
    }

    private void loadImageIfNeeded() {
        // Loads only when no enter animation is pending, a wrapper is set and the image has not
        // yet been loaded successfully.
        if (!animateIn && imageInfo != null && !imageInfo.visible) {
            // 正在载入
            if (progressWheel.getVisibility() == View.VISIBLE) {
                return;
            }

            progressWheel.setVisibility(View.VISIBLE);
            // 加载需要加载的图片
            loadImage();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the fragment to be hosted by CommentPicBrowseActivity; any other host
        // throws ClassCastException here.
        browseActivity = (CommentPicBrowseActivity) getActivity();
        activityCreated = true;
        refreshImage();
    }

    /**
     * Pushes the wrapper and background flag set by setImageInfo into the view. It is a no-op
     * until onActivityCreated has run.
     */
    private void refreshImage() {
        if (activityCreated) {
            imageView.setImageInfo(imageInfo, whiteBg);
            if (animateIn) {
                animateIn = false;
                showEnterAnimation();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment", container);
        View wrapperView;
        wrapperView = inflater.inflate(R.layout.zoom_imageview_wrapper,
                null);
        initViews(wrapperView);

        NBSFragmentSession.fragmentOnCreateViewEnd(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment");
        return wrapperView;
    }

    /**
     * Public entry to the same exit path as a single tap; the browser closes when the animation
     * ends.
     */
    public void resetZoom() {
        imageView.animateOut();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CommentImageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        // 加载图片（如果需要的话）
        if (userVisible) {
            loadImageIfNeeded();
        }
    }

    private void initViews(View parent) {
        imageView = parent.findViewById(R.id.zoomImageView);
        progressWheel = parent.findViewById(R.id.progressBar);
        imageView.setInOutAnimationListener(new ImageAnimationListener());
        imageView.setOnSingleTapListener(new ImageSingleTabListener());
    }

        /**
         * Must be called before onActivityCreated, where refreshImage reads these values; a later
         * call is not shown until refreshImage runs again.
         */
        public void setImageInfo(ImageInfoWrapper info, boolean animateIn , boolean whiteBg) {
            imageInfo = info;
            this.animateIn = animateIn;
            this.whiteBg = whiteBg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here down only wrap the super calls in tracing and session
        // hooks.
        NBSTraceEngine.startTracingInFragment(CommentImageFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(CommentImageFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(CommentImageFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CommentImageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.onlyComment.CommentImageFragment");
    }

}

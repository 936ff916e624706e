/*
 * Shows one image page in a zoomable viewer and loads its image by URL with Universal Image
 * Loader, falling back to a default picture when loading fails. setImageInfo supplies the image,
 * the enter-animation flag, the background mode and the page index before the page is shown. A
 * load needs both the user-visible hint and the view created by onActivityCreated, whichever comes
 * second. The progress wheel and the wrapper's visible flag stop a second load from starting. A
 * single tap zooms out, and the end of that animation finishes the host activity, while the end of
 * a zoom-in shows the host's counter and loads the image.
 */
package com.melrovel.fu.activity.animation_image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
public class ZoomImageViewFragment extends Fragment {

    private ZoomImageViewWithInOutAnimation zoomView;

    private ProgressWheel progressWheel;

    private ImageInfoWrapper imageInfo;

    private boolean viewCreated;

    /**
     * Starts true so the first updateUI applies the image; load failures set it back to true so a
     * later updateUI applies it again.
     */
    private boolean needsUpdate = true;

    /**
     * When true, updateUI plays the zoom-in and loadIfNeeded does nothing, leaving the load to the
     * end of the zoom-in.
     */
    private boolean playEnterAnimation = false;

    private ImageShowerOfFragmentActivity host;

    private boolean whiteBackground = false;// 为true表示白色背景

    private int pageIndex;

    protected boolean userVisible;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an ImageShowerOfFragmentActivity, or this cast throws. host stays null
        // until here, and loadImage does nothing while it is null.
        host = (ImageShowerOfFragmentActivity) getActivity();

        viewCreated = true;
        updateUI();
        // A page marked visible before its view existed loads now.
        if (userVisible) {
            loadIfNeeded();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment", container);
        View view;
        view = inflater.inflate(R.layout.zoom_imageview_wrapper, null);
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment");
        return view;
    }

    /**
     * Begins the zoom-out animation; when it ends, the listener finishes the host activity.
     */
    public void resetZoom() {
        zoomView.animateOut();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ZoomImageViewFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back from the fragment rather than taken from the parameter. Loading
        // starts only when the page becomes visible, and waits for its view.
        userVisible = getUserVisibleHint();
        if (userVisible && viewCreated) {
            loadIfNeeded();
        }
    }

    /**
     * Does nothing until onActivityCreated has set host. An empty URL goes straight to the default
     * image and a failure toast. Failure and cancellation both reset needsUpdate and hide the
     * wheel, and only failure shows a toast.
     */
    private void loadImage() {
        if (host == null)
            return;
        if (!TextUtils.isEmpty(imageInfo.url)) {
            ImageLoader.getInstance().loadImage(imageInfo.url, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri,
                                            View view, FailReason failReason) {
                    needsUpdate = true;
                    showDefaultImage();
                    progressWheel.setVisibility(View.INVISIBLE);
                    Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                    // Marking the wrapper visible makes loadIfNeeded skip this page from now on.
                    imageInfo.visible = true;
                    imageInfo.drawable = new BitmapDrawable(loadedImage);
                    zoomView.setImageInfoAndMode(imageInfo, whiteBackground, pageIndex);
                    progressWheel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri,
                                               View view) {
                    needsUpdate = true;
                    showDefaultImage();
                    progressWheel.setVisibility(View.INVISIBLE);
                }

            });
        } else {
            needsUpdate = true;
            showDefaultImage();
            Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT).show();
            progressWheel.setVisibility(View.INVISIBLE);
        }
    }

    private void showImage() {
        if (imageInfo == null)
            return;
        zoomView.animateIn(imageInfo);
    }

    /**
     * Leaves imageInfo.visible false, so after a failure the page tries the load again the next
     * time it becomes visible.
     */
    private void showDefaultImage() {
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(BYApplication.getInstance().getResources(),
                R.drawable.base_bg_default_image);
        imageInfo.drawable = new BitmapDrawable(bmp);
        zoomView.setImageInfoAndMode(imageInfo, whiteBackground, pageIndex);
    }

    /**
     * A visible progress wheel means a load is already running. For example, if the page turns
     * visible twice during one download, the second call returns here.
     */
    private void loadIfNeeded() {
        if (!playEnterAnimation && imageInfo != null && !imageInfo.visible) {
            if (progressWheel.getVisibility() == View.VISIBLE) {
                return;
            } else {
                progressWheel.setVisibility(View.VISIBLE);
                loadImage();
            }
        }
    }

    private void updateUI() {
        // Applies the image to the zoom view only once the view exists and only when needsUpdate
        // is set, clearing the flag first.
        if (viewCreated && needsUpdate) {
            Log.d("ZoomImageView", "updateUI  ");
            needsUpdate = false;
            zoomView.setImageInfoAndMode(imageInfo, whiteBackground, pageIndex);

            if (playEnterAnimation) {
                showImage();
            }
        }
    }

    private void bindViews(View view) {
        zoomView = (ZoomImageViewWithInOutAnimation) view
                .findViewById(R.id.zoomImageView);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressBar);
        // Both listeners are wired as soon as the view is bound, so taps and animation ends reach
        // this fragment.
        zoomView.setInOutAnimationListener(new ImageAnimationListener());
        zoomView.setOnSingleTapListener(new ImageSingleTabListener());
    }

    private class ImageSingleTabListener implements ZoomImageViewWithInOutAnimation.OnSingleTapListener {
        @Override
        public void onSingleTap() {
            resetZoom();
        }
    }

    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {

        @Override
        public void onZoomInStart() {
        }

        @Override
        public void onZoomInEnd() {
            if (host != null)
                host.setIndicatorVisible(true);
            // Calls loadImage directly, without the wheel and visible-flag checks in loadIfNeeded.
            loadImage();
        }

        @Override
        public void onZoomOutStart() {
            if (host != null)
                host.setIndicatorVisible(false);
        }

        @Override
        public void onZoomOutEnd() {
            // Only closes the host once host has been set in onActivityCreated.
            if (host != null) {
                host.finish();
                host.overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Must be called before a load; loadImage and showDefaultImage read and write imageInfo
     * directly.
     */
    public void setImageInfo(ImageInfoWrapper imageInfo,
                             boolean playEnterAnimation, boolean whiteBackground, int pageIndex) {
        this.imageInfo = imageInfo;
        this.playEnterAnimation = playEnterAnimation;
        this.whiteBackground = whiteBackground;
        this.pageIndex = pageIndex;
    }

    /**
     * fragment生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only wrap the superclass call with the NBS tracing hooks.
        NBSTraceEngine.startTracingInFragment(ZoomImageViewFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ZoomImageViewFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ZoomImageViewFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ZoomImageViewFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ZoomImageViewFragment");
    }
}

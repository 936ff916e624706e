/*
 * One page of the gallery: it holds one image's info, zooms in on the page that was opened, loads
 * the full image with Universal Image Loader and zooms out to close. The activity must call
 * setImageInfo before the fragment is attached. onActivityCreated then calls applyIfReady, which
 * pushes the info into the view and, for the current page only, starts the zoom-in. The current
 * page loads its image when the zoom-in ends, and other pages load when setUserVisibleHint reports
 * them visible. Load failures show a bundled default image, and the animation callbacks toggle the
 * activity's indicator and finish it after the zoom-out.
 */
package com.melrovel.base.activity.zoomimg;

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

import com.melrovel.base.R;
import com.melrovel.ui.ProgressWheel;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 这是一个viewpager中的一个组件
 */
@NBSInstrumented
public class ZoomImgViewFragment extends Fragment {

    /**
     * Draws the image and runs the zoom-in and zoom-out animations.
     */
    private ZoomImageViewWithInOutAnimation zoomImageView;

    private ImageInfoWrapper imageInfo;
    private ProgressWheel progressWheel;
    protected boolean visibleToUser;
    /**
     * Set in onActivityCreated; it is null before then, so the callbacks check it before use.
     */
    private ZoomImgShowActivity activity;
    /**
     * Starts true and is cleared by applyIfReady; failed or cancelled loads set it back to true.
     */
    private boolean pendingLoad = true;
    /**
     * True only for the page opened first, which animates in; other pages load through
     * startLoadingIfNeeded.
     */
    private boolean isCurrentPage = false;
    /**
     * applyIfReady waits for this, so the view is not filled before the host activity exists.
     */
    private boolean activityCreated;
    private boolean whiteBackground = false;
    private int indicatorType;

    /**
     * Starts the zoom-in from the stored info; a null info skips the animation.
     */
    private void applyImageInfo() {
        if (imageInfo == null) {
            return;
        }
        zoomImageView.animateIn(imageInfo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        this.activity = (ZoomImgShowActivity) getActivity();
        activityCreated = true;
        // onCreateView has run by now, so zoomImageView exists when applyIfReady uses it.
        applyIfReady();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ZoomImgViewFragment.class.getName(),
                "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment", container);
        // Inflated without a parent; the pager attaches the returned view itself.
        View view = inflater.inflate(R.layout.zoom_imageview_wrapper, null);
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(ZoomImgViewFragment.class.getName(),
                "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment");
        return view;
    }

    /**
     * The activity's back handling and a single tap both end here; the zoom-out listener then
     * finishes the activity.
     */
    public void playExitAnimation() {
        zoomImageView.animateOut();
    }

    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {

        @Override
        public void onZoomInStart() {
        }

        @Override
        public void onZoomInEnd() {
            if (activity != null) {
                activity.setIndicatorVisible(true);
            }
            // The full image is fetched only after the zoom-in ends, so the animation runs on the
            // info already set.
            loadImage2();
        }

        @Override
        public void onZoomOutStart() {
            if (activity != null) {
                activity.setIndicatorVisible(false);
            }
        }

        @Override
        public void onZoomOutEnd() {
            // The activity finishes only after the zoom-out has ended.
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * 点击图片消失
     */
    private class ImageSingleTabListener implements ZoomImageViewWithInOutAnimation.OnSingleTapListener {
        @Override
        public void onSingleTap() {
            playExitAnimation();
        }
    }

    /**
     * Fetches imageInfo.url with ImageLoader. On success the info is marked visible, given the
     * bitmap and redrawn. Failure or cancellation shows the default image and sets pendingLoad
     * again, and an empty url goes straight to that path with a toast. imageInfo must be non-null
     * here.
     */
    private void loadImage2() {
        if (activity == null) {
            return;
        }

        if (!TextUtils.isEmpty(imageInfo.url)) {
            ImageLoader.getInstance().loadImage(imageInfo.url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    pendingLoad = true;
                    // The callback can arrive after the fragment has left its activity; the
                    // default image needs a context, so the work stops then.
                    if (getActivity() == null) {
                        return;
                    }
                    showDefaultImage();
                    //如果失败了就先显示默认图片
                    progressWheel.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity().getApplicationContext(), "图片下载失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // visible = true stops startLoadingIfNeeded from loading this page again.
                    imageInfo.visible = true;
                    imageInfo.drawable = new BitmapDrawable(bitmap);
                    zoomImageView.setImageInfoAndMode(imageInfo, whiteBackground, indicatorType);
                    progressWheel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    pendingLoad = true;
                    if (getActivity() == null) {
                        return;
                    }
                    showDefaultImage();
                    progressWheel.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            pendingLoad = true;
            showDefaultImage();
            //如果失败了就先显示默认图片
            Toast.makeText(getActivity().getApplicationContext(), "图片下载失败！", Toast.LENGTH_SHORT).show();
            progressWheel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps in the bundled placeholder bitmap and keeps the rest of the info.
     */
    private void showDefaultImage() {
        Bitmap defaultImageBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getApplicationContext().getResources(),
                R.drawable.base_bg_default_image);
        imageInfo.drawable = new BitmapDrawable(defaultImageBitmap);
        zoomImageView.setImageInfoAndMode(imageInfo, whiteBackground, indicatorType);

    }

    /**
     * 根据是否是当前元素来确定是否加载图片
     */
    private void startLoadingIfNeeded() {
        // The current page loads after its zoom-in ends, so only other pages load here. A page is
        // skipped if its image is already shown or the progress wheel shows a load under way.
        if (!isCurrentPage) {
            if (imageInfo != null && !imageInfo.visible) {
                //如果正在加载 return
                if (progressWheel.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressWheel.setVisibility(View.VISIBLE);
                loadImage2();
            }
        }
    }

    private void applyIfReady() {
        // Needs both a created activity and a pending load. pendingLoad is cleared first, so a
        // second call does nothing.
        if (activityCreated && pendingLoad) {
            pendingLoad = false;
            zoomImageView.setImageInfoAndMode(imageInfo, whiteBackground, indicatorType);
            if (isCurrentPage) {
                applyImageInfo();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ZoomImgViewFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the base class rather than using the argument.
        visibleToUser = getUserVisibleHint();
        if (visibleToUser) {
            startLoadingIfNeeded();
        }
    }

    /**
     * set views
     *
     * @param itemView fragment root view
     */
    private void bindViews(View itemView) {
        zoomImageView = (ZoomImageViewWithInOutAnimation) itemView.findViewById(R.id.zoomImageView);
        progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressBar);

        // Animation and tap listeners are attached here, once per created view.
        zoomImageView.setInOutAnimationListener(new ImageAnimationListener());
        zoomImageView.setOnSingleTapListener(new ImageSingleTabListener());
    }


    /**
     * bind image info
     */
    public void setImageInfo(ImageInfoWrapper imageInfo2, boolean isCurrent, boolean white, int indicatorType) {
        // Stores references only; nothing is drawn until applyIfReady runs after the activity is
        // created.
        this.imageInfo = imageInfo2;
        this.isCurrentPage = isCurrent;
        this.whiteBackground = white;
        this.indicatorType = indicatorType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ZoomImgViewFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ZoomImgViewFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ZoomImgViewFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ZoomImgViewFragment.class.getName(),
                "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ZoomImgViewFragment.class.getName(),
                "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(ZoomImgViewFragment.class.getName(),
                        "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ZoomImgViewFragment.class.getName(),
                "com.melrovel.base.activity.zoomimg.ZoomImgViewFragment");
    }
}

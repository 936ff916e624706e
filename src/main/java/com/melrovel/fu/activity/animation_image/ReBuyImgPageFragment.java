/*
 * Shows one image in a zoomable view, fetching it by URL and falling back to a bundled placeholder
 * when that fails. The host calls setImage, and optionally setOffsetByScreen, before the lifecycle
 * runs. onCreateView binds the views and onActivityCreated records the host; onResume then starts
 * the download through startLoading and pushes the image data to the view through updateUi. Shared
 * flags pick the path: needsReload hands loading to the enter animation, imageInfo.visible marks a
 * finished download, and uiPending marks data not yet applied to the view. A single tap plays the
 * exit animation, and its end finishes the host activity when this fragment is nested in
 * ReBuyImgFragment.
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
import com.melrovel.base.activity.zoomimg.ReBuyZoomImageViewWithInOutAnimation;
import com.melrovel.base.activity.zoomimg.ZoomInOutAnimationListenerImp;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.ProgressWheel;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@NBSInstrumented
public class ReBuyImgPageFragment extends Fragment {
    /**
     * Null until bindViews runs in onCreateView, so anything reaching this public field must wait
     * until the view exists.
     */
    public ReBuyZoomImageViewWithInOutAnimation zoomImageView;
    private ProgressWheel progressBar;

    /**
     * Cast in onActivityCreated; until then loadImage returns without doing anything.
     */
    private ImageShowerOfFragmentActivity activity;
    private ImageInfoWrapper imageInfo;

    protected boolean userVisible;
    private boolean activityCreated;
    /**
     * True while the view still needs setImageData. It starts true so the first onResume applies
     * the data, and the failure paths set it back so a later onResume applies it again.
     */
    private boolean uiPending = true;

    /**
     * Set through setImage. While it is true, startLoading refuses to load; updateUi clears it and
     * starts the enter animation instead.
     */
    private boolean needsReload = false;
    private boolean animateIn = false;
    //是否显示商品信息

    private boolean showPrdInfo = false;

    private int imageIndex;
    /**
     * Chooses the last argument of setImageData: half of screen height minus screen width when
     * true, otherwise 45 dp.
     */
    private boolean offsetByScreen = false;


    /**
     * Loads imageInfo.url asynchronously. Success sets imageInfo.visible so startLoading won't
     * fetch again; failure, cancel or an empty URL leave visible false, so a later startLoading
     * retries. Each of these outcomes hides the progress wheel.
     */
    private void loadImage() {
        if (activity == null) {
            return;
        }

        if (!TextUtils.isEmpty(imageInfo.url)) {
            ImageLoader.getInstance().loadImage(imageInfo.url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Marks the data as unapplied, so the next onResume's updateUi pushes
                    // imageInfo, now holding the placeholder, to the view again.
                    uiPending = true;
                    showPlaceholder();
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT)
                            .show();


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageInfo.visible = true;
                    // imageInfo is the object passed to setImage, so the drawable and visible flag
                    // set here are seen by any other holder of that reference.
                    imageInfo.drawable = new BitmapDrawable(loadedImage);
                    if (offsetByScreen) {
                        // Example: a 1080 x 1920 screen gives (1920 - 1080) / 2 = 420 px, the
                        // margin left above and below a square as wide as the screen when it is
                        // centred.
                        int bottom = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth()) / 2;
                        zoomImageView.setImageData(imageInfo, animateIn, imageIndex, bottom);
                    } else {
                        // dp2px scales by display density, so 45 dp becomes 135 px at a density of
                        // 3.
                        zoomImageView.setImageData(imageInfo, animateIn, imageIndex, SizeUtils.dp2px(45.0F));
                    }

                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    uiPending = true;
                    showPlaceholder();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // TextUtils.isEmpty is true for null as well as "", so a missing URL is handled like a
            // failed download.
            uiPending = true;
            showPlaceholder();
            Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT)
                    .show();
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Must run before bindViews, which passes showPrdInfo to limitDisplayWidth; with no arguments
     * the flag stays false.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            showPrdInfo = arguments.getBoolean("isShowPrdInfo", false);
        }
    }

    /**
     * Does nothing without image data. Otherwise it starts the enter animation, and onZoomInEnd
     * then calls loadImage.
     */
    private void showImage() {
        if (imageInfo == null) {
            return;
        }

        zoomImageView.startEnterAnimation(imageInfo);
    }

    /**
     * Decodes the placeholder on every call and stores it in imageInfo.drawable, then applies it
     * with the same offset rule as a successful load.
     */
    private void showPlaceholder() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(BYApplication.getInstance().getResources(), R.mipmap.img_tuodi_bg3x);
        imageInfo.drawable = new BitmapDrawable(bitmap);
        if (offsetByScreen) {
            int bottom = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth()) / 2;

            zoomImageView.setImageData(imageInfo, animateIn, imageIndex, bottom);

        } else {
            zoomImageView.setImageData(imageInfo, animateIn, imageIndex, SizeUtils.dp2px(45.0F));
        }
    }

    /**
     * progressBar is null until onCreateView, and setUserVisibleHint can call this earlier.
     * needsReload defers loading to the enter animation, whose end calls loadImage.
     */
    private void startLoading() {
        // check conditions
        if (needsReload || imageInfo == null || imageInfo.visible || progressBar == null) {
            return;
        }

        // check if isLoading already
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // start loading
        progressBar.setVisibility(View.VISIBLE);
        loadImage();
    }


    /**
     * Needs onActivityCreated to have run, and applies imageInfo only while uiPending is set. When
     * needsReload is set, it clears the flag and hands loading to the enter animation.
     */
    private void updateUi() {
        // check conditions
        if (!activityCreated || !uiPending) {
            return;
        }


        Log.d("tester", "updateUI  ");
        // Cleared up front so a repeated onResume doesn't apply the same data twice.
        uiPending = false;

        if (offsetByScreen) {

            int bottom = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth()) / 2;
            zoomImageView.setImageData(imageInfo, animateIn, imageIndex, bottom);
        } else {
            zoomImageView.setImageData(imageInfo, animateIn, imageIndex, SizeUtils.dp2px(45.0F));


        }
        if (needsReload) {
            needsReload = false;
            showImage();
        }


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is any other activity type.
        this.activity = (ImageShowerOfFragmentActivity) getActivity();
        this.activityCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment", container);
        View view = inflater.inflate(R.layout.zoom_imageview_wrapper_re_buy, null);
        readArguments();
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment");
        super.onResume();

        // Order matters: startLoading runs first and returns while needsReload is still set, then
        // updateUi clears needsReload and starts the enter animation.
        startLoading();
        updateUi();
        NBSFragmentSession.fragmentSessionResumeEnd(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment");
    }

    public void resetZoom() {
        zoomImageView.startExitAnimation();
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ReBuyImgPageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a load; startLoading itself returns while the view isn't
        // created yet.
        userVisible = getUserVisibleHint();
        if (userVisible) {
            startLoading();
        }
    }

    /**
     * Stores the flag under the key readArguments reads, so it survives the framework recreating
     * the fragment.
     */
    public static ReBuyImgPageFragment newInstance(boolean showPrdInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowPrdInfo", showPrdInfo);
        ReBuyImgPageFragment fragment = new ReBuyImgPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before the image data is applied, because every setImageData call reads it at
     * that moment.
     */
    public void setOffsetByScreen(boolean offsetByScreen) {
        this.offsetByScreen = offsetByScreen;
    }

    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {
        @Override
        public void onZoomInStart() {

        }

        @Override
        public void onZoomInEnd() {
            // Only a parent of type ReBuyImgFragment gets its indicator toggled; any other parent
            // is ignored.
            Fragment parent = getParentFragment();
            if (parent instanceof ReBuyImgFragment) {
                ((ReBuyImgFragment) parent).setIndicatorVisible(true);
            }
            // Calls loadImage directly, without going through startLoading's checks.
            loadImage();
        }

        @Override
        public void onZoomOutStart() {
            Fragment parent = getParentFragment();
            if (parent instanceof ReBuyImgFragment) {
                ((ReBuyImgFragment) parent).setIndicatorVisible(false);
            }
        }

        @Override
        public void onZoomOutEnd() {


            // The host is finished only when this fragment is nested in ReBuyImgFragment;
            // otherwise the exit animation ends and the activity stays open.
            if (activity != null) {
                Fragment parent = getParentFragment();
                if (parent instanceof ReBuyImgFragment) {
                    activity.finish();
                    activity.overridePendingTransition(-1, -1);
                }
            }
        }
    }

    private class ImageSingleTabListener implements ReBuyZoomImageViewWithInOutAnimation.OnSingleTapListener {
        @Override
        public void onSingleTap() {
            // A tap plays the exit animation, whose end can close the host.
            resetZoom();
        }
    }

    /**
     * Wires the tap and animation listeners. showPrdInfo must already have been read, because
     * limitDisplayWidth takes it here.
     */
    private void bindViews(View view) {
        zoomImageView = (ReBuyZoomImageViewWithInOutAnimation) view.findViewById(R.id.zoomImageView);
        progressBar = (ProgressWheel) view.findViewById(R.id.progressBar);

        zoomImageView.setInOutAnimationListener(new ImageAnimationListener());
        zoomImageView.setOnSingleTapListener(new ImageSingleTabListener());
        zoomImageView.limitDisplayWidth(showPrdInfo);
    }

    /**
     * Only stores its arguments; the view sees them at the next updateUi or load outcome, so call
     * it before onResume.
     */
    public void setImage(ImageInfoWrapper imageInfo, boolean needsReload, boolean animateIn, int index) {
        this.imageInfo = imageInfo;
        this.needsReload = needsReload;
        this.animateIn = animateIn;
        this.imageIndex = index;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ReBuyImgPageFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ReBuyImgPageFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ReBuyImgPageFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ReBuyImgPageFragment.class.getName(), "com.melrovel.fu.activity.animation_image.ReBuyImgPageFragment");
    }
}

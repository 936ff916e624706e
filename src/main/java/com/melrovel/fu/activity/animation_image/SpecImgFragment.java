/*
 * Shows one image in a zoomable view inside SpecImgShowActivity, loading it by URL. It substitutes
 * a bundled placeholder when the URL is empty or the load fails or is cancelled. The host supplies
 * the data through setImage; onResume and a visibility hint then start the download through
 * startLoading, which shows the progress wheel and calls loadImage. The host's indicator is shown
 * when the enter animation ends and hidden when the exit animation starts, and the end of the exit
 * animation calls the host's onBackPressed. A single tap starts that exit animation.
 */
package com.melrovel.fu.activity.animation_image;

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
public class SpecImgFragment extends Fragment {
    private ZoomImageViewWithInOutAnimation zoomImageView;
    private ProgressWheel progressBar;

    /**
     * Cast in onActivityCreated, which throws ClassCastException for any other host type. While it
     * is null, loadImage and the animation callbacks leave the host alone.
     */
    private SpecImgShowActivity activity;
    private ImageInfoWrapper imageInfo;

    protected boolean userVisible;

    /**
     * When true, startLoading never fetches; loading then happens only through onZoomInEnd.
     */
    private boolean skipLoading = false;
    private boolean animate = false;
    private int imageIndex;

    /**
     * Returns before onActivityCreated. Otherwise every outcome hides the wheel, and only success
     * sets imageInfo.visible, so a failed image is fetched again on the next startLoading.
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
                    showPlaceholder();
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageInfo.visible = true;
                    // Writes into the caller's imageInfo object, so visible and drawable stay set
                    // for whoever else holds it.
                    imageInfo.drawable = new BitmapDrawable(loadedImage);
                    zoomImageView.setImageInfoAndMode(imageInfo, animate, imageIndex);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showPlaceholder();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // TextUtils.isEmpty is true for null and "", so either one is handled as a failed
            // download.
            showPlaceholder();
            Toast.makeText(BYApplication.getAppContext(), "图片下载失败！", Toast.LENGTH_SHORT)
                    .show();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the placeholder on every call and leaves imageInfo.visible false, unlike a
     * successful load.
     */
    private void showPlaceholder() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(BYApplication.getAppContext().getResources(), R.mipmap.img_tuodi_bg3x);
        imageInfo.drawable = new BitmapDrawable(bitmap);
        zoomImageView.setImageInfoAndMode(imageInfo, animate, imageIndex);
    }

    /**
     * Reads progressBar without a null check, so callers must ensure the view exists: onResume
     * runs after onCreateView, and setUserVisibleHint checks progressBar itself.
     */
    private void startLoading() {
        // check conditions
        if (skipLoading || imageInfo == null || imageInfo.visible) {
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


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (SpecImgShowActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment", container);
        View view = inflater.inflate(R.layout.zoom_imageview_wrapper, null);
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment");
        super.onResume();

        startLoading();
        NBSFragmentSession.fragmentSessionResumeEnd(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment");
    }

    public void resetZoom() {
        // Starts the exit animation; the listener hides the indicator and finally calls the host's
        // onBackPressed.
        zoomImageView.animateOut();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SpecImgFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        // The hint can arrive before onCreateView while progressBar is still null, so this check
        // keeps startLoading from dereferencing it.
        if (userVisible && progressBar != null) {
            startLoading();
        }
    }

    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {
        @Override
        public void onZoomInStart() {

        }

        @Override
        public void onZoomInEnd() {
            if (SpecImgFragment.this.activity != null) {
                SpecImgFragment.this.activity.setIndicatorVisible(true);
            }
            // Loads directly, bypassing startLoading's skipLoading and visible checks.
            loadImage();
        }

        @Override
        public void onZoomOutStart() {
            if (SpecImgFragment.this.activity != null) {
                SpecImgFragment.this.activity.setIndicatorVisible(false);
            }
        }

        @Override
        public void onZoomOutEnd() {
            if (SpecImgFragment.this.activity != null) {
                SpecImgFragment.this.activity.onBackPressed();
            }
        }
    }

    private class ImageSingleTabListener implements ZoomImageViewWithInOutAnimation.OnSingleTapListener {
        @Override
        public void onSingleTap() {
            resetZoom();
        }
    }

    private void bindViews(View view) {
        zoomImageView = (ZoomImageViewWithInOutAnimation) view.findViewById(R.id.zoomImageView);
        progressBar = (ProgressWheel) view.findViewById(R.id.progressBar);

        zoomImageView.setInOutAnimationListener(new ImageAnimationListener());
        zoomImageView.setOnSingleTapListener(new ImageSingleTabListener());
    }

    /**
     * Only stores values; call it before onResume, which reads them through startLoading.
     */
    public void setImage(ImageInfoWrapper imageInfo, boolean skipLoading, boolean animate, int index) {
        this.imageInfo = imageInfo;
        this.skipLoading = skipLoading;
        this.animate = animate;
        this.imageIndex = index;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SpecImgFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SpecImgFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SpecImgFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SpecImgFragment.class.getName(), "com.melrovel.fu.activity.animation_image.SpecImgFragment");
    }
}

/*
 * Shows one zoomable image page inside the pager of SelectDetailZoomImgShowActivity and lets the
 * user save that image to the gallery with a long press. The host must call setImageInfo first.
 * onActivityCreated then pushes the wrapper into the zoom view through tryApplyImage, and either
 * runs the enter animation or waits for the page to become visible. After that, loadIfVisible or
 * the zoom-in-end callback fetches the full bitmap through GlideUtil, showing a spinner until it
 * arrives or a placeholder on failure. A single tap runs the exit callbacks, which hide the
 * activity's indicator and finish it.
 */
package com.melrovel.fu.business.friends.imageShower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.custom.SaveLocalDialog;
import com.melrovel.ui.ProgressWheel;
import com.melrovel.utils.AndPermissionUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class SelectDetailZoomImgViewFragment extends Fragment {

    /**
     * Supplied by setImageInfo. Its visible flag doubles as "full bitmap already shown", and its
     * drawable is overwritten by the loaded bitmap or the placeholder.
     */
    private ImageInfoWrapper imageInfo;
    /**
     * Passed through unchanged to setImageInfoAndMode each time the image is reapplied.
     */
    private int animationStyle;

    /**
     * Stays null until onActivityCreated, so loadImage and the animation callbacks do nothing
     * before then.
     */
    private SelectDetailZoomImgShowActivity activity;
    private SelectDetailZoomImageViewWithInOutAnimation zoomImageView;

    private ProgressWheel progressWheel;

    /**
     * Called directly by startEnterAnimation and exitWithAnimation as well as by the zoom view, so
     * its callbacks run even when no animation plays.
     */
    private ImageAnimationListener animationListener;

    //ViewPager临近检测,判断哪个View变为可见
    protected boolean userVisible;

    //生命周期方法是否已经执行完成
    private boolean activityCreated;

    //图片是否需要设置到视图上
    private boolean pendingLoad = true;

    //是否执行一次性进入动画
    private boolean animateEnter = false;

    //是否退出时执行动画
    private boolean animateExit = false;

    /**
     * Fetches imageInfo.url asynchronously. A blank URL and a failed load take the same path:
     * pendingLoad is set back to true, the placeholder is shown and the spinner is hidden. A later
     * tryApplyImage can then apply the wrapper again.
     */
    private void loadImage() {
        if (activity == null) {
            return;
        }

        if (!TextUtils.isEmpty(imageInfo.url)) {
            GlideUtil.loadImageWithCallback(activity, imageInfo.url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // Marking the wrapper visible stops loadIfVisible from starting a second fetch
                    // when the page is swiped back into view.
                    imageInfo.visible = true;
                    imageInfo.drawable = new BitmapDrawable(bitmap);
                    zoomImageView.setImageInfoAndMode(imageInfo, animateExit, animationStyle);
                    progressWheel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadFailed() {
                    pendingLoad = true;
                    showPlaceholder();
                    progressWheel.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            pendingLoad = true;
            showPlaceholder();
            progressWheel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The start and end callbacks fire back to back with no animation between them. The end
     * callback shows the indicator and starts loadImage, so entering with animation loads the
     * image right away rather than waiting for visibility.
     */
    private void startEnterAnimation() {
        if (imageInfo == null) {
            return;
        }

        animationListener.onZoomInStart();

        animationListener.onZoomInEnd();
    }

    /**
     * Decodes the default background drawable into the shared wrapper and reapplies it. It returns
     * early once the fragment is detached, because there are no resources to decode from.
     */
    private void showPlaceholder() {
        if (getActivity() == null) {
            return;
        }

        Bitmap base = NBSBitmapFactoryInstrumentation.decodeResource(
                getActivity().getApplicationContext().getResources(),
                R.drawable.base_bg_default_image
        );
        imageInfo.drawable = new BitmapDrawable(base);
        zoomImageView.setImageInfoAndMode(imageInfo, animateExit, animationStyle);
    }

    SaveLocalDialog saveDialog;

    /**
     * Only one save dialog is kept. A long press while it is already showing is ignored, and
     * otherwise a new dialog replaces the old reference.
     */
    private void showSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        saveDialog = new SaveLocalDialog(getActivity(), R.style.ThirdLibShareDialog, new SaveLocalDialog.ClickCallBackListner() {
            @Override
            public void onClickText(String str) {
                // The branch is chosen by the label text the dialog reports, so these strings must
                // match the dialog's own item labels exactly.
                if ("保存到本地".equals(str)) {
                    zoomImageView.setDrawingCacheEnabled(true);

                    // Assumes the zoom view currently holds a BitmapDrawable. Both loadImage and
                    // showPlaceholder set one, so the placeholder itself can be saved if loading
                    // failed.
                    Bitmap bitmap = ((BitmapDrawable) zoomImageView.getDrawable()).getBitmap();
                    checkPermissionAndSave(bitmap);
                    zoomImageView.setDrawingCacheEnabled(false);
                } else if ("取消".equals(str)) {

                }
            }
        });
        saveDialog.show();
    }

    /**
     * 只有可见的并且已经加载好数据了才可以开始加载
     */
    private void loadIfVisible() {
        // Skipped when animateEnter is set, because startEnterAnimation already triggers the load.
        // A visible spinner means a fetch is already in flight, so the check stops duplicate
        // requests when the visibility hint repeats.
        if (!animateEnter && imageInfo != null && !imageInfo.visible) {
            if (progressWheel.getVisibility() == View.VISIBLE) {
                return;
            }

            progressWheel.setVisibility(View.VISIBLE);
            loadImage();
        }
    }

    /**
     * 尝试设置图片条件:
     * 1: Activity 已创建
     * 2: 图片尚待设置
     */
    private void tryApplyImage() {
        // Clearing pendingLoad before applying makes this run only once per pending state. A
        // failed load sets the flag again.
        if (activityCreated && pendingLoad) {
            pendingLoad = false;
            zoomImageView.setImageInfoAndMode(imageInfo, animateExit, animationStyle);
            if (animateEnter) {
                startEnterAnimation();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fixes the host type: this fragment can only be attached to
        // SelectDetailZoomImgShowActivity.
        activity = (SelectDetailZoomImgShowActivity) getActivity();
        activityCreated = true;
        tryApplyImage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SelectDetailZoomImgViewFragment.class.getName(), "com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment", container);
        // Inflating with a null parent means the root view gets no layout params from the
        // container.
        View rootView = inflater.inflate(R.layout.select_detail_zoom_imageview_wrapper, null);
        initViews(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(SelectDetailZoomImgViewFragment.class.getName(), "com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment");
        return rootView;
    }

    /**
     * 单击图片退出时执行退出动画
     */
    public void exitWithAnimation() {
        // Calls the exit callbacks directly, so the indicator is hidden and the activity finishes
        // at once.
        animationListener.onZoomOutStart();

        animationListener.onZoomOutEnd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SelectDetailZoomImgViewFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from super rather than taken from the argument. Only a change to
        // visible triggers a load; becoming hidden does nothing.
        userVisible = getUserVisibleHint();
        if (userVisible) {
            loadIfVisible();
        }
    }

    /**
     * Builds a new ImageAnimationListener for each created view and wires tap and long-press
     * handling to the zoom view.
     */
    private void initViews(View rootView) {
        zoomImageView = rootView.findViewById(R.id.zoomImageView);
        progressWheel = rootView.findViewById(R.id.progressBar);

        animationListener = new ImageAnimationListener();
        zoomImageView.setInOutAnimationListener(animationListener);
        zoomImageView.setOnSingleTapListener(new ImageSingleTabListener());
        zoomImageView.setLongClickListen(new SelectDetailZoomImageViewWithInOutAnimation.LongClickListen() {
            @Override
            public void onLongPress() {
                showSaveDialog();
            }
        });
    }

    /**
     * The bitmap is saved only from the permission-granted callback. The file name carries the
     * current millisecond time, for example "selectdetail<millis>.jpg", so repeated saves get
     * distinct names.
     */
    private void checkPermissionAndSave(final Bitmap bitmap) {
            AndPermissionUtils.getInstance().requestStoragePermission(getActivity(), () -> {
                Point point = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                saveBitmap(bitmap, "selectdetail" + System.currentTimeMillis() + ".jpg");
            });

    }

    /**
     * Writes to DCIM/Camera on devices whose brand string is exactly "Xiaomi", and to DCIM on all
     * others. An existing file with the same name is deleted first.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        String filePath;
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else { // 其他品牌
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 90 of 100. The MediaStore insert, the success toast and the dialog dismissal
            // happen only when compress reports success, so a false return shows no message.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), bitName, null);
                Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
                saveDialog.dismiss();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(),"保存失败",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }

        // The scan broadcast is sent whatever the outcome above, including after a failure.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /**
     * Must be called before onActivityCreated, because tryApplyImage and loadIfVisible read these
     * fields without setting them.
     */
    public void setImageInfo(ImageInfoWrapper imageInfo, boolean animateEnter, boolean animateExit, int animateStyle){
        this.imageInfo = imageInfo;
        this.animateEnter = animateEnter;
        this.animateExit = animateExit;
        this.animationStyle = animateStyle;
    }

    /**
     * Connects zoom phases to the host activity. Entering shows the indicator and loads the full
     * image; exiting hides the indicator and then closes the activity.
     */
    private class ImageAnimationListener extends ZoomInOutAnimationListenerImp {

        @Override
        public void onZoomInStart() {
        }

        @Override
        public void onZoomInEnd() {
            if (activity != null) {
                activity.setIndicatorVisible(true);
            }
            loadImage();
        }

        @Override
        public void onZoomOutStart() {
            if (activity != null) {
                activity.setIndicatorVisible(false);
            }
        }

        @Override
        public void onZoomOutEnd() {
            if (activity != null) {
                activity.finish();

                //取消Activity的切换动画
                activity.overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Every single tap on the image leaves the viewer.
     */
    private class ImageSingleTabListener implements ZoomImageViewWithInOutAnimation.OnSingleTapListener {

        @Override
        public void onSingleTap() {
            exitWithAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below only place session-tracing calls around the super calls
        // and add no behaviour of their own.
        NBSTraceEngine.startTracingInFragment(SelectDetailZoomImgViewFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SelectDetailZoomImgViewFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SelectDetailZoomImgViewFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SelectDetailZoomImgViewFragment.class.getName(), "com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SelectDetailZoomImgViewFragment.class.getName(), "com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SelectDetailZoomImgViewFragment.class.getName(),"com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SelectDetailZoomImgViewFragment.class.getName(), "com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment");
    }
}

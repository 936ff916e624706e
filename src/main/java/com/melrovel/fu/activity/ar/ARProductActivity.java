/*
 * Shows a product in a native 3D engine view and lets the user pick size and colour variants,
 * rotate the model, read sale points and share a screenshot. Setup starts in setEvent: a resource
 * view fetches the engine assets, then, after camera permission (and a confirm dialog when not on
 * Wi-Fi), loadProduct fetches the variant lists and, unless already cached, the scene JSON and
 * sale points, then starts or reloads the engine. Engine callbacks and worker threads report back
 * only through the handler's message codes 0 (loaded), 1 (loading), 2 (error) and R.id.shareLay
 * (screenshot ready), which switch the loading panel and control enablement. onPause and onStop
 * remove pending messages and release the engine, and onRestart starts it again with the last
 * scenePath.
 */
package com.melrovel.fu.activity.ar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.ARHorizontalScrollViewAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ARExchangeBean;
import com.melrovel.fu.domain.ar.ARProductBean;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.VerticalSeekBar;
import com.melrovel.fu.view.ar.ARHorizontalScrollView;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.view.DownloadSdkResourceView;
import com.google.gson.JsonObject;
import com.valrovel.renderer.aeController;
import com.valrovel.renderer.aePlayer;
import com.valrovel.renderer.aeSurfaceView;
import com.valrovel.xiaoge.file.SBFileTool;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 实景体验
 */
@NBSInstrumented
public class ARProductActivity extends BYBaseActivity implements View.OnClickListener,
        VerticalSeekBar.OnSeekBarChangeListener {
    private ImageView closeImg, homeImg, shareImg, loadingImg, capture_imageView, guideImg, shareCloseImg;
    private RelativeLayout listLayout, rotateLayout, arLayout, shareLayout;
    private TextView sizeTab, colorTab;
    private VerticalSeekBar rotateSeekBar;
    /**
     * Sorted size labels shown in the size list; a list position indexes straight into this list.
     */
    List<String> sizeItems = new ArrayList<>();
    /**
     * Colour labels for the size chosen when product info loads; filled once in fetchProductInfo
     * and indexed by colour-list position.
     */
    List<String> colorItems = new ArrayList<>();

    private String selectedSize;
    private String selectedColor;
    private HashSet<String> sizes;
    /**
     * Maps each size label to the colours offered for it; used to fill colorItems.
     */
    private Map<String, HashSet<String>> sizeMap;
    private ARHorizontalScrollView sizeList;
    private ARHorizontalScrollView colorList;
    private ARHorizontalScrollViewAdapter sizeListAdapter;
    private ARHorizontalScrollViewAdapter colorListAdapter;
    private ImageView point;
    private LinearLayout pointLayout;
    /**
     * Holds four sale-point text views in order; index i shows the i-th sale point string.
     */
    private ArrayList<TextView> pointViews = new ArrayList<>();
    private String productId;
    /**
     * Raw render JSON from the exchange call, written to the scene file before the engine loads
     * it.
     */
    private JsonObject renderData;
    static {
        // The native libraries are loaded once, when the class is first initialized, before any
        // engine object can be built.
        System.loadLibrary("engine");
        System.loadLibrary("arone");
    }

    /**
     * Captures the engine view off the UI thread and prepares a reduced copy for the share panel.
     */
    @NBSInstrumented
    private class ImgThread implements Runnable {
        @Override
        public void run() {
            // Message 1 shows the loading panel and disables controls while the capture runs.
            handler.sendEmptyMessage(1);
            Bitmap image = player.getController().getAEviewImage();

            if (image != null) {
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Re-encodes the capture as JPEG at quality 40 to cut its size before it is
                    // decoded again.
                    image.compress(Bitmap.CompressFormat.JPEG, 40, os);
                    Bitmap decoded = NBSBitmapFactoryInstrumentation.decodeByteArray(os.toByteArray(), 0, os.toByteArray().length);
                    // Halves both sides, for example a 1080x1920 capture becomes 540x960; the
                    // result replaces shareBitmap.
                    shareBitmap = Bitmap.createScaledBitmap(decoded, image.getWidth() / 2, image.getHeight() / 2,
                            true);
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The share panel is shown only after shareBitmap is set, since the handler reads
                // it for the preview.
                handler.sendEmptyMessage(R.id.shareLay);
            } else {
                // On a null capture, message 0 hides the loading panel and re-enables controls
                // before the toast.
                handler.sendEmptyMessage(0);
                runOnUiThread(() -> BYMyToast.makeShortToast(ARProductActivity.this, "截图失败，请重试").show());
            }
        }
    }

    /**
     * Receives engine scene events: resource lookups, errors and object selection.
     */
    private class ControllerEvent implements aeController.IAeControllerCallback {

        @Override
        public String onBeforeLoad(String url) {

            if (!TextUtils.isEmpty(url)) {
                final int last = url.lastIndexOf("/");
                final String name = url.substring(last + 1);

                final String tempDir = FileUtil.getTempResourceDir(context);
                final String resourceDir = FileUtil.getResourceDir(context);
                if (FileUtil.fileExistsIn(resourceDir, name)) {
                    return FileUtil.toResourcePath(name);
                }

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Downloads into the temp dir; an empty path means the download failed and
                        // leads to the error message.
                        final String path = BYDownloadHelper.downloadFile(url, tempDir, name);
                        if (!TextUtils.isEmpty(path)) {
                            FileInputStream stream = null;
                            try {
                                File file = new File(path);

                                stream = new FileInputStream(file);
                                byte[] buf = FileUtil.readBytes(stream);

                                // The downloaded bytes are unpacked first; only the unpacked
                                // result goes into the resource dir, which is where the cache
                                // check above looks.
                                byte[] result = fileTool.unpack(buf);

                                if (FileUtil.writeBytesToFile(new File(resourceDir, name), result)) {
                                    // player may have been released while downloading, so it is
                                    // checked before LoadScene; message 0 follows 500 ms after a
                                    // successful load.
                                    if (player != null && player.getController().LoadScene(scenePath)) {
                                        handler.sendEmptyMessageDelayed(0, 500);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(2, 300);
                        }
                    }

                }).start();
            } else {
                // An empty URL cannot be resolved, so it is treated as a load error.
                handler.sendEmptyMessageDelayed(2, 300);
            }

            return "";
        }

        @Override
        public void onError(int error, String msg, String arguments) {
            // Only positive codes count as errors; zero or negative codes are ignored.
            if (error > 0) {
                handler.sendEmptyMessageDelayed(2, 300);
            }
        }

        @Override
        public void onSelectObject(boolean selected) {
            // While the share panel is open, selection changes do not show or hide the rotate
            // panel.
            if (shareLayout.getVisibility() != View.VISIBLE) {
                if (selected) {
                    rotateLayout.setVisibility(View.VISIBLE);
                } else {
                    rotateLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onEndLoad() {
        }
    }

    /**
     * Reacts to the engine finishing startup by loading the current scene.
     */
    private class SDKEvent implements aePlayer.IAePlayerCallback {
        @Override
        public void onStarted() {
            // LoadScene runs on a worker thread; success posts message 0 after 500 ms so the
            // loading panel hides once the scene is up.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (player != null && player.getController().LoadScene(scenePath)) {
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                }

            }).start();
        }
    }

    private aePlayer player;
    private aeSurfaceView surfaceView;

    /**
     * Scene JSON path relative to the app files dir; set before the engine starts and reused by
     * reloadScene and onRestart.
     */
    private String scenePath;
    private Context context;

    /**
     * Unpacks downloaded engine resources in onBeforeLoad; created in onCreate.
     */
    private SBFileTool fileTool;

    private Animation loadingAnimation;

    private DownloadSdkResourceView downloadSdkResourceView;

    /**
     * Maps size label + colour label, concatenated, to the product id of that variant.
     */
    private Map<String, String> suidMap;

    private SharedPrefInfo sharedPrefInfo = SharedPrefInfo.getInstance(this);

    private LinearLayout loadingLayout;

    private LayoutAnimationController layoutAnimation;

    /**
     * True until sale points have been shown once; after that, later loads leave the point list as
     * it is.
     */
    private boolean pointError = true;
    /**
     * True until the colour list has been scrolled to selectedColor; the colour tab uses it to do
     * that on first show.
     */
    private boolean colorError = true;

    /**
     * Builds the slide-in animation for the sale-point list; a delay of 1 starts each child one
     * full animation length after the one before, so items enter one by one.
     */
    private LayoutAnimationController createLayoutAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_left_in);
        layoutAnimation = new LayoutAnimationController(anim);
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layoutAnimation.setDelay(1);
        return layoutAnimation;
    }

    /**
     * Looks up the variant product id from the selected pair, for example "L" + "red" gives the
     * key "Lred", then loads it as a reload so the variant lists are not fetched again.
     */
    private void loadSelectedScene() {
        productId = ARProductActivity.this.suidMap.get(selectedSize + selectedColor);
        loadProduct(true);
    }

    /**
     * Swaps in the new scene on a worker thread: loading is shown, the old scene is unloaded
     * first, then the new one loaded; message 0 follows only if loading succeeds.
     */
    private void reloadScene() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                player.getController().UnloadScene();
                if (player.getController().LoadScene(scenePath)) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }).start();
    }

    /**
     * Removes every message code the handler knows, so a delayed message cannot touch views or the
     * engine after release.
     */
    private void clearPendingMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(R.id.shareLay);
    }

    /**
     * Creates the engine player if needed, adds a fresh surface view and hooks up both callbacks
     * before StartEngine, so onStarted and onBeforeLoad already have listeners. If the player
     * cannot be built, an error message is queued and the screen is left.
     */
    private void startEngine() {
        if (player == null) {
            try {
                player = new aePlayer(ARProductActivity.this);
            } catch (Exception e) {
                handler.sendEmptyMessageDelayed(2, 300);
                super.onBackPressed();
                return;
            }
        }
        // A new surface view is made on every start because releaseEngine removes the old one.
        surfaceView = new aeSurfaceView(this);
        arLayout.addView(surfaceView);
        player.setAeCallback(new SDKEvent());

        player.getController().setAeControllerCallback(new ControllerEvent());

        // Scene paths are relative to the app files dir passed here.
        player.StartEngine(surfaceView, FileUtil.getAppFilesDir(context));
    }

    private Bitmap shareBitmap;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Error: hides loading, shows the exception toast and keeps close usable so the
                // user can leave.
                case 2: {
                    loadingLayout.setVisibility(View.GONE);
                    BYMyToast.makeToastFromResource(ARProductActivity.this, R.string.ar_exception_tip).show();
                    closeImg.setEnabled(true);
                    break;
                }
                case 1: {
                    disableControls();
                    // Reattaches the spinner animation each time the loading panel is shown.
                    loadingImg.setAnimation(loadingAnimation);
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case 0: {
                    enableControls();
                    loadingLayout.setVisibility(View.GONE);
                    // The overheating notice is shown only on the first successful load; the flag
                    // is then cleared so it never shows again.
                    if(SharedPrefConfig.getInstance(context).isFirstArHot()){
                        BYPromptManager
                                .createConfirmDialog(ARProductActivity.this,
                                        "【实景体验】功能实在太酷了，所以在某些内存较小的机型上长时间使用可能出现手机过热的情况哦~",
                                        "知道了", new BYPromptManager.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Dialog dialog) {
                                    }
                                }).show();

                        SharedPrefConfig.getInstance(context).setFirstArHot(false);
                    }
                    break;
                }
                // Screenshot ready: shows it in the share panel and keeps close disabled until the
                // panel is dismissed or a share starts.
                case R.id.shareLay: {
                    disableControls();
                    capture_imageView.setImageBitmap(shareBitmap);
                    closeImg.setEnabled(false);

                    loadingLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setClickable(false);
                }
            }
        }

        ;
    };

    @Override
    public void onSeekBarEvent() {
        if (rotateSeekBar != null) {
            rotateSeekBar.setProgress(90);
        }
    }

    /**
     * Controls are locked while loading or sharing; lists and tabs are null-checked because the
     * lists are only set once product info arrives.
     */
    private void disableControls() {
        rotateLayout.setEnabled(false);
        point.setEnabled(false);
        shareImg.setEnabled(false);
        rotateSeekBar.setEnabled(false);
        homeImg.setEnabled(false);
        if (sizeTab != null) {
            sizeTab.setEnabled(false);
        }
        if (colorTab != null) {
            colorTab.setEnabled(false);
        }
        if (sizeList != null) {
            sizeList.setClickEnable(false);
        }
        if (colorList != null) {
            colorList.setClickEnable(false);
        }
    }

    /**
     * Undoes disableControls; the close button is managed separately by the callers.
     */
    private void enableControls() {
        point.setEnabled(true);
        shareImg.setEnabled(true);
        homeImg.setEnabled(true);
        rotateLayout.setEnabled(true);
        rotateSeekBar.setEnabled(true);
        if (sizeTab != null) {
            sizeTab.setEnabled(true);
        }
        if (colorTab != null) {
            colorTab.setEnabled(true);
        }
        if (sizeList != null) {
            sizeList.setClickEnable(true);
        }
        if (colorList != null) {
            colorList.setClickEnable(true);
        }
    }

    /**
     * Hides the share panel and recycles shareBitmap; the next share click builds a new one.
     */
    private void closeShareView() {
        enableControls();

        closeImg.setEnabled(true);
        shareLayout.setVisibility(View.GONE);
        recycleBitmap(shareBitmap);
    }

    /**
     * Fetches size and colour data for productId and builds both lists. The product's own size and
     * colour come from the type map, entries 0 and 1. ignoreColorChange swallows the colour
     * callback caused by positioning the list in code, so only a user pick loads a new scene. Both
     * lists stay unclickable until message 0 enables them.
     */
    private void fetchProductInfo() {
        NetApi.getSuW1(productId, new GsonCallback2<ARProductBean>(ARProductBean.class) {

            @Override
            public void onSuccess(ARProductBean t)throws Exception {
                sizes = t.getSizes();
                sizeMap = t.getSizeMap();
                sizeItems.addAll(sizes);
                // Sorts labels by Chinese collation so sizes appear in a fixed, locale-aware
                // order.
                Collections.sort(sizeItems, Collator.getInstance(Locale.CHINA));

                sizeListAdapter = new ARHorizontalScrollViewAdapter(ARProductActivity.this, sizeItems, 0);
                sizeList = (ARHorizontalScrollView) findViewById(R.id.sizeListLay);
                sizeList.setCurrentImageChangeListener(new ARHorizontalScrollView.CurrentImageChangeListener() {

                    @Override
                    public void onCurrentImageChanged(int position, View viewIndicator) {
                        viewIndicator.setBackgroundResource(R.color.color_33cc66);
                        selectedSize = sizeItems.get(position);
                    }
                });
                sizeList.setView(sizeListAdapter);
                // Must be set before colorItems is filled, since the colours come from sizeMap for
                // this size.
                selectedSize = t.getTypeMap().get(productId)[0];
                sizeTab.setVisibility(t.model.showSize.equals("0") ? View.GONE : View.VISIBLE);
                sizeTab.setSelected(sizeTab.getVisibility() == View.VISIBLE);
                sizeList.setVisibility(sizeTab.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

                ignoreColorChange = true;
                colorItems.addAll(sizeMap.get(selectedSize));

                colorListAdapter = new ARHorizontalScrollViewAdapter(ARProductActivity.this, colorItems, 1);
                // With sizes hidden, the colour list uses the right-hand layout slot instead.
                if (t.model.showSize.equals("0")) {
                    colorList = (ARHorizontalScrollView) findViewById(R.id.colorListLayRight);
                } else {
                    colorList = (ARHorizontalScrollView) findViewById(R.id.colorListLay);
                }
                colorList.setCurrentImageChangeListener(new ARHorizontalScrollView.CurrentImageChangeListener() {

                    @Override
                    public void onCurrentImageChanged(int position, View viewIndicator) {
                        viewIndicator.setBackgroundResource(R.color.color_33cc66);
                        selectedColor = colorItems.get(position);
                        // The first callback after ignoreColorChange was set is skipped, then the
                        // flag is cleared so the next pick triggers a load.
                        if (!ignoreColorChange) {
                            loadSelectedScene();
                        }
                        ignoreColorChange = false;
                    }
                });
                colorList.setView(colorListAdapter);
                selectedColor = t.getTypeMap().get(productId)[1];
                ignoreColorChange = true;

                colorTab.setVisibility(t.model.showColor.equals("0") ? View.GONE : View.VISIBLE);
                colorTab.setSelected(colorTab.getVisibility() == View.VISIBLE);
                colorList.setVisibility(colorTab.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                // Neither tab visible hides the whole list area; with both visible, the size tab
                // starts selected and the colour list hidden.
                if (sizeTab.getVisibility() == View.GONE && colorTab.getVisibility() == View.GONE) {
                    listLayout.setVisibility(View.GONE);
                } else {
                    if (sizeTab.getVisibility() == View.VISIBLE && colorTab.getVisibility() == View.VISIBLE) {
                        colorTab.setSelected(false);
                        sizeTab.setSelected(true);
                        colorList.setVisibility(View.GONE);
                        sizeList.setVisibility(View.VISIBLE);
                        // Positioning is posted so it runs after the list has laid out its items.
                        sizeList.post(new Runnable() {
                            @Override
                            public void run() {
                                sizeList.setChoosePostion(sizeItems.indexOf(selectedSize));
                            }
                        });
                    }
                    // Only when colours are the selected tab is the colour list positioned now;
                    // otherwise colorError stays true and the colour tab does it later.
                    if (colorTab.isSelected()) {
                        colorList.post(new Runnable() {
                            @Override
                            public void run() {
                                colorList.setChoosePostion(colorItems.indexOf(selectedColor));
                                colorError = false;
                            }
                        });
                    }
                    if (sizeList.getVisibility() == View.VISIBLE || colorList.getVisibility() == View.VISIBLE) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                }
                sizeList.setClickEnable(false);
                colorList.setClickEnable(false);
                // suidMap arrives last, so loadSelectedScene needs this call to have succeeded.
                suidMap = t.getSuidMap();

            }

            @Override
            public void onFail(BYError error) throws Exception {
                error.toString();
                // Message 0 ends the loading state on failure so the screen does not stay locked.
                handler.sendEmptyMessage(0);
                BYMyToast.makeToastFromResource(context, R.string.net_error_msg).show();
            }
        }, getTag());

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close: {
                // Leaves through the base class back handling.
                super.onBackPressed();

                break;
            }
            case R.id.home: {
                // Returns the model to its default placement.
                player.getController().resetObj();

                break;
            }
            case R.id.guide: {
                // The guide is dismissed for good by clearing the first-use flag.
                SharedPrefConfig.getInstance(this).setFirstAr(false);
                guideImg.setVisibility(View.GONE);
                break;
            }
            case R.id.point: {
                if (pointLayout.getVisibility() == View.VISIBLE) {
                    pointLayout.setVisibility(View.GONE);
                } else {
                    // The animation is set again so the sale points slide in each time the list
                    // opens.
                    pointLayout.setLayoutAnimation(layoutAnimation);
                    pointLayout.setVisibility(View.VISIBLE);
                }

                break;
            }
            case R.id.pointLay: {
                pointLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.share: {
                // Ignored while the share panel is up, so only one screenshot is taken at a time.
                if (shareLayout.getVisibility() != View.VISIBLE) {
                    new Thread(new ImgThread()).start();
                }

                break;
            }
            case R.id.shareClose: {
                closeShareView();
                break;
            }
            case R.id.wechat: {
                shareLayout.setVisibility(View.GONE);
                // Message 1 disables controls and shows loading while the share is handed off.
                handler.sendEmptyMessage(1);
                ShareFactory.createShare(this, "weiXin").shareBitmap(shareBitmap);
                closeImg.setEnabled(true);
                break;
            }
            case R.id.moment: {
                shareLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(1);
                ShareFactory.createShare(this, "pengYouQuan").shareBitmap(shareBitmap);
                closeImg.setEnabled(true);
                break;
            }
            case R.id.tabSize: {
                // Switching tabs also closes an open sale-point list.
                if (pointLayout.getVisibility() == View.VISIBLE) {
                    pointLayout.setVisibility(View.GONE);
                }
                sizeTab.setSelected(true);
                colorTab.setSelected(false);
                colorList.setVisibility(View.GONE);
                sizeList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tabColor: {
                if (pointLayout.getVisibility() == View.VISIBLE) {
                    pointLayout.setVisibility(View.GONE);
                }
                colorTab.setSelected(true);
                sizeTab.setSelected(false);
                colorList.setVisibility(View.VISIBLE);
                sizeList.setVisibility(View.GONE);
                // The colour list is positioned only on its first show; later tab switches keep
                // the user's place.
                if (colorError) {
                    colorList.post(new Runnable() {
                        @Override
                        public void run() {
                            colorList.setChoosePostion(colorItems.indexOf(selectedColor));
                            colorError = false;
                        }
                    });
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ARProductActivity.class.getName());
        // Drops the window background drawable so only the activity layout is drawn.
        getWindow().setBackgroundDrawable(null);
        // Created before super.onCreate so it is set even if the base class starts loading from
        // inside that call.
        fileTool = new SBFileTool();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ARProductActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pending messages go first so nothing queued runs against the engine after it is
        // released.
        clearPendingMessages();
        releaseEngine();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ARProductActivity.class.getName());
        super.onRestart();

        // Shows loading before restarting; scenePath from the earlier load is reused by onStarted.
        handler.sendEmptyMessage(1);
        startEngine();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ARProductActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ARProductActivity.class.getName());
        super.onStop();
        // Same cleanup as onPause; releaseEngine does nothing when player is already null, so
        // running both is harmless.
        clearPendingMessages();
        releaseEngine();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ARProductActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void setEvent() {
        setSwipeBackEnable(false);
        // Everything after layout starts from the resource download.
        initDownloadResource();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void setGlobalData() {
        context = getBaseContext();
        // Key must match the extra written by launch.
        productId = getIntent().getStringExtra("suId");
    }

    /**
     * When true, the next colour-list callback only records the colour and does not load a scene.
     */
    private boolean ignoreColorChange = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_product_ar);
        setSwipeBackEnable(false);
        arLayout = (RelativeLayout) findViewById(R.id.arLay);
        guideImg = (ImageView) findViewById(R.id.guide);

        capture_imageView = (ImageView) findViewById(R.id.captureImg);
        shareCloseImg = (ImageView) findViewById(R.id.shareClose);
        shareCloseImg.setOnClickListener(this);
        sizeTab = (TextView) findViewById(R.id.tabSize);
        colorTab = (TextView) findViewById(R.id.tabColor);
        colorTab.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        loadingImg = (ImageView) findViewById(R.id.loading);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.ar_loading);
        loadingImg.setAnimation(loadingAnimation);
        shareImg = (ImageView) findViewById(R.id.share);
        shareImg.setOnClickListener(this);
        point = (ImageView) findViewById(R.id.point);
        point.setOnClickListener(this);
        homeImg = (ImageView) findViewById(R.id.home);
        homeImg.setOnClickListener(this);
        listLayout = (RelativeLayout) findViewById(R.id.listLay);
        closeImg = (ImageView) findViewById(R.id.close);
        closeImg.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.moment).setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.shareLay);
        // The guide overlay and its click handler are set only on the first visit.
        if(SharedPrefConfig.getInstance(this).isFirstAr()){
            guideImg.setVisibility(View.VISIBLE);
            guideImg.setOnClickListener(this);
        }

        pointLayout = (LinearLayout) findViewById(R.id.pointLay);
        layoutAnimation = createLayoutAnimation();
        pointLayout.setLayoutAnimation(layoutAnimation);
        pointLayout.setOnClickListener(this);
        pointViews.add(0, (TextView) findViewById(R.id.point1));
        pointViews.add(1, (TextView) findViewById(R.id.point2));
        pointViews.add(2, (TextView) findViewById(R.id.point3));
        pointViews.add(3, (TextView) findViewById(R.id.point4));

        rotateSeekBar = (VerticalSeekBar) findViewById(R.id.rotate);
        rotateSeekBar.setOnSeekBarChangeListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLay);

        // Loading is shown and controls disabled until the first scene load posts message 0.
        loadingLayout.setVisibility(View.VISIBLE);
        rotateLayout = (RelativeLayout) findViewById(R.id.rotateLay);

        downloadSdkResourceView = (DownloadSdkResourceView) findViewById(R.id.downLoadSdkResourceView);

        disableControls();
    }

    /**
     * Unloads the scene, stops the engine and removes its surface view; nulling player makes later
     * calls skip this and lets startEngine build a new one.
     */
    public void releaseEngine() {
        if (player != null) {
            player.getController().UnloadScene();
            player.StopEngine();
            player = null;

            arLayout.removeView(surfaceView);
            surfaceView = null;
        }
    }

    /**
     * Wires the resource view's outcomes: ready goes on to the camera permission and the product
     * load, unavailable offers retry or exit, and a dismissed dialog backs out.
     */
    private void initDownloadResource() {
        downloadSdkResourceView.listener = new DownloadSdkResourceView.DownLoadSdkResourceListener() {
            @Override
            public Activity getActivity() {
                return ARProductActivity.this;
            }

            @Override
            public void onReady() {
                downloadSdkResourceView.setVisibility(View.GONE);

                AndPermissionUtils.getInstance().requestCameraPermission(ARProductActivity.this,
                        new AndPermissionUtils.NormalPermissionListener() {
                            @Override
                            public void onGranted() {
                                // On Wi-Fi the load starts at once; on other networks the user
                                // must confirm first or the screen closes.
                                if (BYNetworkHelper.getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                                    loadProduct(false);
                                } else {
                                    BYPromptManager.createConfirmCancelDialog(
                                            ARProductActivity.this,
                                            context.getString(R.string.setting_so_tips),
                                            dialog -> loadProduct(false),
                                            new BYPromptManager.OnNegitiveButtonClickListener() {
                                                @Override
                                                public void onNegativeClick(Dialog dialog) {
                                                    finish();
                                                }
                                            }).show();
                                }
                            }
                        });
            }

            @Override
            public void onDialogDismiss() {
                onBackPressed();
            }

            @Override
            public void onUnavailable() {
                PromptManager.showCenterContentTwoButtonDialog(ARProductActivity.this, "提示", "网络异常", "取消",
                        new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                ARProductActivity.this.finish();
                            }
                        }, "再试一次", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        // Retries the same resource fetch with the activity tag.
                        downloadSdkResourceView.fetchResources("", ARProductActivity.this.getTag());
                    }
                }).show();
            }
        };
        downloadSdkResourceView.fetchResources("", getTag());
    }

    /**
     * Gets render data and sale points for productId, caches both, then starts the engine or, with
     * reload true, swaps the scene. Points are stored joined with "|" after each item, so
     * ["a","b"] is saved as "a|b|".
     */
    private void fetchExchangeData(final boolean reload) {
        NetApi.getSuX1(productId, new GsonCallback2<ARExchangeBean>(ARExchangeBean.class) {
            @Override
            public void onSuccess(ARExchangeBean t)throws Exception {
                if (t != null) {
                    renderData = t.ar_render_data;
                    StringBuilder points = new StringBuilder();
                    for (String point : t.salePoint) {
                        points.append(point).append("|");
                    }
                    SharedPrefInfo.getInstance(context).setARSalePoints(productId, points.toString());
                    // Sale points fill views by index, so point i goes to pointViews entry i;
                    // empty strings leave that view hidden.
                    if (pointError) {
                        for (int i = 0; i < t.salePoint.length; i++) {
                            if (!TextUtils.isEmpty(t.salePoint[i])) {
                                pointViews.get(i).setVisibility(View.VISIBLE);
                                pointViews.get(i).setText(t.salePoint[i]);
                            }
                        }
                        pointLayout.setLayoutAnimation(layoutAnimation);
                        pointLayout.setVisibility(View.VISIBLE);
                        pointError = false;
                    }
                    // Writes the render JSON under the app files dir at the same relative path the
                    // engine is given.
                    scenePath = FileUtil.toScenePath(t.suId + ".json");
                    ByteArrayInputStream bais = new ByteArrayInputStream(renderData.toString().getBytes());
                    FileUtil.writeStreamToFile(FileUtil.getAppFilesDir(context) + scenePath, bais);
                    if (reload) {
                        reloadScene();
                    } else {
                        startEngine();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                error.toString();
                handler.sendEmptyMessage(0);
                BYMyToast.makeToastFromResource(context, R.string.net_error_msg).show();
            }
        }, getTag());
    }

    /**
     * Loads productId. With reload false, it first checks the network and fetches the variant
     * lists. The scene then comes from cache only when both the scene file and the saved sale
     * points exist; otherwise it is fetched. Cached case: reload swaps the scene; a first load
     * fills the sale points from prefs, where "a|b|" splits to ["a","b"] because split drops
     * trailing empty strings, then starts the engine.
     */
    private void loadProduct(boolean reload) {
        if (!reload) {
            if (!BYNetworkHelper.isNetworkAvailable(context)) {
                handler.sendEmptyMessage(0);
                BYMyToast.makeToastFromResource(context, R.string.net_error_check_msg).show();
                return;
            }
            fetchProductInfo();
        }
        if (!FileUtil.fileExists(FileUtil.getSceneDir(context)
                + productId + ".json") || TextUtils.isEmpty(sharedPrefInfo.getARSalePoints(productId))) {
            if (!BYNetworkHelper.isNetworkAvailable(context)) {
                handler.sendEmptyMessage(0);
                BYMyToast.makeToastFromResource(context, R.string.net_error_check_msg).show();
                return;
            }
            fetchExchangeData(reload);
        } else {
            scenePath = FileUtil.toScenePath(productId + ".json");
            if (reload) {
                reloadScene();
            } else {
                if (pointError) {
                    String[] points = SharedPrefInfo.getInstance(context).getARSalePoints(productId).split("\\|");
                    for (int i = 0; i < points.length; i++) {
                        pointViews.get(i).setVisibility(View.VISIBLE);
                        pointViews.get(i).setText(points[i]);
                    }
                    pointLayout.setLayoutAnimation(layoutAnimation);
                    pointLayout.setVisibility(View.VISIBLE);
                    pointError = false;
                }
                startEngine();
            }
        }
    }

    /**
     * Entry point; the product id is passed as the "suId" extra read in setGlobalData.
     */
    public static void launch(Activity activity, String productId) {
        Intent intent = new Intent(activity, ARProductActivity.class);
        intent.putExtra("suId", productId);
        activity.startActivity(intent);
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // Progress 90 is the neutral point; the offset in degrees becomes radians, so progress 135
        // gives 45 and about 0.785, and progress 45 gives -0.785.
        float f = progress - 90;
        // end is true only exactly at 90, the value onSeekBarEvent resets to.
        boolean end = progress == 90;
        if (player != null && player.getController() != null) {
            player.getController().rotateXAxis(f / 180.0F * 3.1415925F,
                    end);
        }

    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
    }
}

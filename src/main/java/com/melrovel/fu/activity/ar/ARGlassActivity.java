/*
 * Runs a glasses try-on screen: it downloads the try-on SDK resources, asks for the camera, starts
 * a native rendering engine on a surface view, fetches the SKU list of an SPU, and loads each
 * chosen frame's render data into the engine. startAr starts two tracks together, the glass list
 * request and the engine start, and whichever finishes second calls initSkuCacheStatus;
 * engineStarted and glassListLoaded make that call happen once per list. Per-SPU cache records in
 * spuCacheMap and spuCacheStatus are shared by a background executor, network callbacks and the UI
 * thread, and view work is posted through runOnUiThread. renderLoadable lets one model load run at
 * a time, from loadRenderResources until onModelLoaded. The top bar, frame chooser, share view and
 * goods fragment are linked to each other and to this activity through listener fields set in
 * setupListeners and showGoodsFragment.
 */
package com.melrovel.fu.activity.ar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.arhelp.ArGlassHelpBean;
import com.melrovel.fu.activity.ar.view.ChooseGlassFrameView;
import com.melrovel.fu.activity.ar.view.InitializeGlassView;
import com.melrovel.fu.activity.ar.view.ShareGlassView;
import com.melrovel.fu.activity.ar.view.TopBarView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ArGlassArrayBean;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.fu.domain.ar.ArGlassShareBean;
import com.melrovel.fu.domain.ar.SKUCacheStatus;
import com.melrovel.fu.domain.ar.SPUCacheStatus;
import com.melrovel.fu.ui.MobileNetWorkWarnDialog;
import com.melrovel.fu.ui.NetWorkErrorDialog;
import com.melrovel.fu.ui.dialog.ObtainPermissionDialog;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.DownloadSdkResourceView;
import com.valrovel.artryonglass.aeTryOnController;
import com.valrovel.artryonglass.aeTryOnPlayer;
import com.valrovel.artryonglass.aeTryOnSurfaceView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registered under the router path below; the static block loads the native libraries once, when
 * the class is initialized, before any engine object is built.
 */
@Route(path = "/xg/product/ARGlasses")
@NBSInstrumented
public class ARGlassActivity extends BYBaseActivity implements View.OnClickListener {
    static {
        // 引入动态库
        System.loadLibrary("engine");
        System.loadLibrary("tryon");
    }

    /**
     * Id from the intent extra "suId"; its first ten characters serve as the SPU id, and it is the
     * fallback id for loadGlassList and the id sent for share info.
     */
    String suId = "";

    /**
     * Set on the UI thread when the engine reports onStarted and cleared in releaseEngine;
     * initSkuCacheStatus does nothing while it is false.
     */
    private boolean engineStarted = false;
    /**
     * True once the current glass list has been passed to initSkuCacheStatus; loadGlassList resets
     * it so a list for a newly chosen SPU is initialized again.
     */
    private boolean glassListLoaded = false;

    /**
     * One timer runs the delayed tasks of startAr and onModelLoaded; onDestroy cancels it, which
     * also drops any task still waiting.
     */
    private Timer timer = new Timer();
    private TopBarView topBarView;//顶部导航视图
    private ChooseGlassFrameView chooseGlassFrameView;
    private InitializeGlassView initializeGlassView;
    private TextView bottomGlassInfo;
    private FrameLayout frameLayout;
    private BYLoadingProgressBar loadingBar;
    private ShareGlassView shareGlassView;
    private NetWorkErrorDialog networkErrorDialog;
    private MobileNetWorkWarnDialog mobileNetWorkWarnDialog;
    private ArGlassArrayBean glassArray;
    private ObtainPermissionDialog permissionDialog;
    private DownloadSdkResourceView downloadSdkView;

    private ArGlassHelpBean glassHelper;
    /**
     * Created in startTryOnEngine and set to null in releaseEngine, so code that may run after
     * release checks it for null.
     */
    aeTryOnPlayer tryOnPlayer;

    private String aeDataPath; //渲染的Data所在路径
    private boolean engineReady = true; //渲染引擎是否就绪
    private ChooseGlassGoodsFragment goodsFragment;
    /**
     * Cache records keyed by SPU id, so going back to an SPU reuses its record; with capacity 32
     * and load factor 0.8 the map grows once it holds more than 25 entries.
     */
    private HashMap<String, SPUCacheStatus> spuCacheMap = new HashMap<>(32, 0.8f);
    /**
     * Record of the SPU currently shown; reassigned in initSkuCacheStatus and read by the download
     * callbacks that store each finished SKU in it.
     */
    SPUCacheStatus spuCacheStatus;

    /**
     * Runs glassHelper.initSKUCacheStatus off the UI thread.
     */
    private Executor executor = Executors.newCachedThreadPool();
    /**
     * Cleared when loadRenderResources starts a load and set again in onModelLoaded; while it is
     * false, further load requests return without effect.
     */
    private boolean renderLoadable = true;
    /**
     * Lets the first initialization start the first SKU's download behind the waiting screen; once
     * cleared, initSkuCacheStatus takes its plain branch.
     */
    private boolean needModelDownload = true;
    /**
     * Target of the glass-name tap, taken from the SKU whose render resources were last requested;
     * while empty the tap does nothing.
     */
    private String routeUrl = "";
    private boolean permissionPending = true;
    /**
     * SKU the user picked last; a download that finishes for another id is not loaded.
     */
    public String selectedSuId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ARGlassActivity.class.getName());
        super.onCreate(savedInstanceState);
        // A goods sheet restored with the screen has lost its listeners and its pages' cache and
        // callbacks, so a new one takes its place before it starts.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            showGoodsFragment();
            getSupportFragmentManager().executePendingTransactions();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ARGlassActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ARGlassActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ARGlassActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void setLayout() {
        //根据传入的suId 截取spuid, 所有的试镜渲染资源使用spuid
        suId = getIntent().getStringExtra("suId");
        // Example: suId "ABCDEFGHIJ01" (12 characters) gives selectedSpuId "ABCDEFGHIJ"; an id of
        // ten characters or fewer, or null, is used as it is.
        if (suId != null && suId.length() > 10) {
            ChooseGlassGoodsFragment.selectedSpuId = suId.substring(0, 10);
        }else{
            ChooseGlassGoodsFragment.selectedSpuId = suId;
        }
        // Swipe-back is turned off so a drag on the camera view does not close the screen, and the
        // window stays awake for the whole session.
        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ar_glass);

        // glassHelper holds the download queue, local-path lookups and the mobile-data choice used
        // by the selection and download paths.
        glassHelper = new ArGlassHelpBean(this);
        frameLayout = findViewById(R.id.frameLayout);
        topBarView = findViewById(R.id.topBarView); //取消按钮，标题
        bottomGlassInfo = findViewById(R.id.bottomGlassInfo);
        initializeGlassView = findViewById(R.id.initializeGlassView);
        chooseGlassFrameView = findViewById(R.id.chooseGlassFrameView);
        shareGlassView = findViewById(R.id.shareGlassView);
        loadingBar = findViewById(R.id.byLoadingBar);
        downloadSdkView = findViewById(R.id.downLoadSdkResourceView);
        // setupListeners needs every view above already found, since it links them to one another.
        setupListeners();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        // A null or empty suId leaves nothing to request, so the screen closes with a toast before
        // any download starts; suId here is the value read in setLayout.
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(getApplicationContext(), "数据异常").show();
            finish();
            return;
        }
        startSdkDownload();
    }

    public void startAr() {
        // Null means the list is fetched for the intent's suId.
        loadGlassList(null); //加载spu列表数据

        TimerTask timerTask = new TimerTask() { //延时将初始化视图标记为就绪
            @Override
            public void run() {
                initializeGlassView.hasStarted = true;
            }
        };
        // The flag is written from the timer's own thread about 3000 ms later, not from the UI
        // thread.
        timer.schedule(timerTask, 3000);

        // 启动TryOn引擎
        File desDirectory = getApplicationContext().getFilesDir();
        String sddir = desDirectory.getAbsolutePath();
        // aeDataPath must be set before startTryOnEngine, which passes it to StartEngine; it is
        // the app's files directory plus "/ae".
        aeDataPath = sddir + "/ae"; //模板所在位置
        startTryOnEngine();
    }

    @Override
    public void onClick(View v) {
        // Only instrumentation enter and exit calls; taps are handled by the listeners set in
        // setupListeners.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setupListeners() {
        // These links let each view show, hide or update the others, and must be in place before
        // the user can touch them.
        shareGlassView.topBar = topBarView;
        chooseGlassFrameView.shareView = shareGlassView;
        topBarView.chooseGlassFrameView = chooseGlassFrameView;
        topBarView.shareGlassView = shareGlassView;
        chooseGlassFrameView.tipText = bottomGlassInfo;

        shareGlassView.shareListener = new ShareGlassView.ShareImageListener() {

            /**
             * 将Aeview里面的Bitmap保存到系统相册中
             */
            @Override
            public void onSaveLocal() {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_SavePhoto", null, ARGlassActivity.this);
                // The capture runs only after storage permission is granted; onSaved or
                // onSaveFailed later hides the loading bar shown here.
                AndPermissionUtils.getInstance().requestStoragePermission(ARGlassActivity.this, () -> {
                    loadingBar.setVisible(true);
                    Point outSize = new Point();
                    getWindowManager().getDefaultDisplay().getSize(outSize);
                    // The capture is sized to the full display, and the same size is passed to
                    // composeAndSave.
                    Bitmap aeviewImage = tryOnPlayer.getController().getAEviewImage(outSize.x, outSize.y);
                    shareGlassView.composeAndSave(aeviewImage, outSize.x, outSize.y);
                });
            }

            /**
             * 将Aeview里面的Bitmap分享到朋友圈
             */
            @Override
            public void onShareCircle() {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ShareToCircle", null, ARGlassActivity.this);
                shareToWeChat(1);
            }

            /**
             * 将Aeview里面的Bitmap图片分享给好友
             */
            @Override
            public void onShareWeChat() {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ShareToFriends", null, ARGlassActivity.this);
                shareToWeChat(0);
            }

            @Override
            public void onShown() {
                // Each time the share view appears, share data is fetched again.
                loadShareInfo();
            }

            @Override
            public void onSaved() {
                glassHelper.showSaveSuccessToast(ARGlassActivity.this);
                loadingBar.setVisible(false);
            }

            @Override
            public void onSaveFailed() {
                loadingBar.setVisible(false);
                BYMyToast.makeShortToast(ARGlassActivity.this, "图片保存失败，请稍后重试").show();
            }
        };
        // 顶部栏的事件监听
        topBarView.clickListener = new TopBarView.TopBarClickListener() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onNextPhotoClick() {
                tryOnPlayer.getController().suspendViewer(false);
            }

            //眼镜的名称被按下
            @Override
            public void onGlassNameClick() {
                // routeUrl is filled in loadRenderResources; until then the tap does nothing.
                if (!TextUtils.isEmpty(routeUrl)) {
                    Utils.getRouterUtils().openUrlForResult(ARGlassActivity.this, routeUrl, 3);
                    Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_Toshopping", null, ARGlassActivity.this);
                }
            }

            @Override
            public void onBeautyChanged(boolean on) { //美颜选项被修改的事件控制
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ToggleBeauty", null, ARGlassActivity.this);
                tryOnPlayer.getController().setFaceBeauty(on);
            }
        };

        // 下方的眼镜框架触发选中事件。
        chooseGlassFrameView.frameClickListener = new ChooseGlassFrameView.ChooseGlassFrameClickListener() {
            @Override
            public void onShareOrRefresh() {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ShowSPU", null, ARGlassActivity.this);
                // Opens the goods sheet so the user can pick another SPU.
                showGoodsFragment();
            }

            @Override
            public void onGlassSelected(ArGlassInfor goals, int position) {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ChangeSKU", null, ARGlassActivity.this);
                // Download path: when the helper's queue is full it returns and the selection
                // stays as it was; otherwise the SKU is marked selected and the network is checked
                // before fetching.
                Runnable onPositiveRunnable = () -> {
                    if(glassHelper.isDownLoadQueueFull()){
                        return;
                    }
                    selectedSuId = goals.suId;
                    chooseGlassFrameView.skuAdapter.selectSku(position);
                    checkNetworkAndLoad(goals);
                };

                // Three cases: an expired cache goes to the download path, valid data already on
                // disk loads straight away, and anything else goes to the download path.
                if (goals.skuCacheStatus.isCacheInvalided()) {
                    //缓存失效时重新获取试戴资源
                    onPositiveRunnable.run();
                    return;
                }

                if (glassHelper.isGlassRenderDataInLocal(ARGlassActivity.this, goals)) {
                    selectedSuId = goals.suId;
                    chooseGlassFrameView.skuAdapter.selectSku(position);
                    loadRenderResources(goals);
                } else {
                    onPositiveRunnable.run();
                }
            }
        };
    }

    //加载眼镜相关信息
    private void loadGlassList(@Nullable String spuId) {
        // Reset before the request so its response, or the engine start, runs initSkuCacheStatus
        // for this list.
        glassListLoaded = false;

        // The retry reruns with the same spuId, so a failed SPU switch retries that SPU.
        Runnable rxcallback = () -> loadGlassList(spuId);
        Runnable errorCallback = () -> BYMyToast.makeShortToast(BYApplication.getContext(), "不能进行眼镜试戴").show();

        //如果网络异常, 则弹出对话框
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showNetworkErrorDialog(rxcallback, errorCallback);
            return;
        }


        GsonCallback2<ArGlassArrayBean> suInfoResponseBaseEntityGsonCallback2 = new GsonCallback2<ArGlassArrayBean>(ArGlassArrayBean.class) {
            @Override
            public void onSuccess(ArGlassArrayBean glassInfor) throws Exception {
                if (glassInfor == null) {
                    return;
                }
                glassArray = glassInfor;

                if (!TextUtils.isEmpty(glassArray.productShortTitle) && topBarView != null) {
                    topBarView.setGlassName(glassArray.productShortTitle);
                }
                if (glassArray.suMap != null && glassArray.suMap.size() > 0) {
                    // If the engine has not started yet, the list is only stored and onStarted
                    // initializes it later.
                    if (engineStarted && !glassListLoaded) {
                        glassListLoaded = true;
                        initSkuCacheStatus(glassArray.suMap);
                    }
                } else { //没有可试戴商品时的处理
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), "商品已下架").show();
                    // An empty list for the intent's own id closes the screen; for an SPU chosen
                    // in the sheet only the SKU row is cleared and the loading bar hidden.
                    if (TextUtils.isEmpty(spuId)) {
                        ARGlassActivity.this.finish();
                    } else {
                        chooseGlassFrameView.showGlassSkus((ArrayList<ArGlassInfor>) null);
                        loadingBar.setVisible(false);
                    }
                }
            }

            @Override
            protected void onCatchException(Throwable cause) {
                super.onCatchException(cause);
                loadingBar.setVisible(false);
                showNetworkErrorDialog(rxcallback, errorCallback);
            }


            @Override
            public void onFail(BYError error) throws Exception {
                showNetworkErrorDialog(rxcallback, errorCallback);
            }
        };

        // Example: spuId null requests the intent's suId; spuId "ABCDEFGHIJ" requests that SPU.
        NetApi.getArGlassList(suInfoResponseBaseEntityGsonCallback2, TextUtils.isEmpty(spuId) ? suId : spuId, getPageViewId());
    }

    /**
     * One dialog is reused; its listener is replaced on every call, and a dialog already showing
     * is dismissed and shown again, so it runs the newest refresh and cancel actions.
     */
    private void showNetworkErrorDialog(Runnable refreshAction, Runnable cancelAction) {
        if (networkErrorDialog == null) networkErrorDialog = new NetWorkErrorDialog(ARGlassActivity.this);
        networkErrorDialog.listener = new NetWorkErrorDialog.OnPositiveClickListener() {
            @Override
            public void onRefresh() {
                refreshAction.run();
            }

            @Override
            public void onCancel() {
                cancelAction.run();
            }
        };
        if(networkErrorDialog.isShowing()){
            networkErrorDialog.dismiss();
        }
        networkErrorDialog.show();
    }

    //下载SDK资源, 就绪后申请权限并启动AR
    private void startSdkDownload() {
        downloadSdkView.listener = new DownloadSdkResourceView.DownLoadSdkResourceListener() {
            @Override
            public void onUnavailable() {
                // Retry calls fetchResources with the same arguments as the first attempt; cancel
                // dismisses the dialog and calls onBackPressed.
                PromptManager.showCenterContentTwoButtonDialog(ARGlassActivity.this, "提示", "网络异常", "取消",
                        (PromptManager.OnDialogButtonClickListener) dialog -> {
                            dialog.dismiss();
                            onBackPressed();
                        }, "再试一次", (PromptManager.OnDialogButtonClickListener) dialog -> {
                            dialog.dismiss();
                            downloadSdkView.fetchResources("3", getTag());
                        }).show();
            }

            @Override
            public Activity getActivity() {
                return ARGlassActivity.this;
            }

            @Override
            public void onDialogDismiss() {
                onBackPressed();
            }

            //这个地方是启动ar的关键
            @Override
            public void onReady() {
                downloadSdkView.setVisibility(View.GONE);
                // startAr runs only after camera permission is granted.
                AndPermissionUtils.getInstance().requestCameraPermission(ARGlassActivity.this, () -> {
                    startAr();
                });
            }
        };
        downloadSdkView.fetchResources("3", getTag());
    }

    /**
     * 启动SurfaceView,并且绑定到FrameLayout中
     * 启动AeTryonController,设置回调函数
     */
    private void startTryOnEngine() {
        // A new player is built on each call, and both callbacks are set before StartEngine is
        // called.
        tryOnPlayer = new aeTryOnPlayer(this);
        tryOnPlayer.setAeCallback(new aeTryOnPlayer.IAeTryOnPlayerCallback() {
            @Override
            public void onPlayerError(int errorCode, String os) {
                // An engine error still marks the engine ready, so onBackPressed stays usable.
                engineReady = true;
            }

            // 引擎就绪回调
            @Override
            public void onStarted() {
                engineReady = true;

                // View and flag work is posted to the UI thread; if the list arrived first and was
                // not yet initialized, it is initialized here instead of in loadGlassList.
                runOnUiThread(() -> {
                    chooseGlassFrameView.tryOnPlayer = tryOnPlayer;
                    engineStarted = true;
                    if (glassArray != null && glassArray.suMap != null && glassArray.suMap.size() > 0 && !glassListLoaded) {
                        glassListLoaded = true;
                        initSkuCacheStatus(glassArray.suMap);
                    }
                });
            }
        });

        tryOnPlayer.getController().setAeTryOnControllerCallback(new aeTryOnController.IAeTryOnControllerCallback() {

            @Override
            public void onEndLoad() {
            }

            @Override
            public void onLoadModelFinished(final boolean resultCode) {
                // Posted to the UI thread because onModelLoaded touches views and schedules timer
                // work.
                runOnUiThread(() -> {
                    onModelLoaded(resultCode);
                });
            }

            @Override
            public void onSelectObject(boolean selected) {
            }

            @Override
            public void onError(int code, String message, String detail) {
                runOnUiThread(() -> BYMyToast.makeShortToast(BYApplication.getContext(), message).show());
            }

            @Override
            public String onBeforeLoad(String path) {
                // Returns the path unchanged, so the engine loads from the path it asked about.
                return path;
            }

        });

        aeTryOnSurfaceView tryOnSurfaceView = new aeTryOnSurfaceView(this);

        // Any earlier view is removed so only the new surface view fills the frame.
        frameLayout.removeAllViews();
        frameLayout.addView(tryOnSurfaceView);
        tryOnPlayer.StartEngine(tryOnSurfaceView, aeDataPath);
    }

    private void releaseEngine() {
        if (tryOnPlayer != null) {
            // engineStarted is cleared first so a later glass-list response does not call
            // initSkuCacheStatus; the scene is unloaded before the engine stops, and both
            // callbacks are cleared before the player is dropped.
            engineStarted = false;
            tryOnPlayer.getController().UnloadScene();
            tryOnPlayer.StopEngine();
            tryOnPlayer.setAeCallback(null);
            tryOnPlayer.getController().setAeTryOnControllerCallback(null);
            frameLayout.removeAllViews();
            tryOnPlayer = null;
        }
    }


    private void showGoodsFragment() {
        // A new fragment and listener are made on every call; replace swaps out any sheet already
        // in the container, including one restored in onCreate.
        topBarView.fadeOutClose();
        goodsFragment = new ChooseGlassGoodsFragment();
        goodsFragment.actionListener = new ChooseGlassGoodsFragment.ActionListener() {
            @Override
            public void onSpuSelected() {

                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ChangeSPU", null, ARGlassActivity.this);
                loadingBar.setVisible(true);
                // Loads the SPU that the fragment stored in its static selectedSpuId; the loading
                // bar stays up until the list is handled.
                loadGlassList(ChooseGlassGoodsFragment.selectedSpuId);
            }

            @Override
            public void onLoadStart() {
                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_GetSPUList", null, ARGlassActivity.this);
            }

            @Override
            public void onClose() {
                hideGoodsFragment();
            }
        };
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container, goodsFragment);
        transaction.setTransition(4099);
        transaction.commit();
    }

    //关闭眼镜商品的选择页面
    private void hideGoodsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(4099);
        // goodsFragment must be non-null here: onBackPressed checks it, and onClose comes from the
        // fragment's own listener; the field is cleared after the commit.
        transaction.remove(goodsFragment);
        transaction.commit();
        topBarView.fadeInClose();
        goodsFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ARGlassActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    // 监听回退
    @Override
    public void onBackPressed() {
        // Back is ignored during a too-quick repeat tap or while engineReady is false; with the
        // goods sheet open, back closes the sheet instead of leaving.
        if (ReClickHelper.canClick() && engineReady) {
            if ((goodsFragment != null && goodsFragment.isAdded())) {
                hideGoodsFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Helper cleanup first, then the timer so no delayed task touches views, then the engine,
        // all before the base class tears down.
        glassHelper.onDestroy();
        timer.cancel();
        releaseEngine();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tryOnPlayer != null) {
            // A viewer the user suspended is left alone across pause and resume; otherwise the
            // player follows the activity lifecycle.
            if (ChooseGlassFrameView.viewerSuspended == false) {
                tryOnPlayer.pause();
            }
        }

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ARGlassActivity.class.getName());
        super.onResume();
        if (tryOnPlayer != null) {
            if (ChooseGlassFrameView.viewerSuspended == false) {
                tryOnPlayer.resume();
            }
        }
        if (!permissionPending && permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionPending = false;
                if (PermissionUtils.hasRequiredPermissions(this)) {  //这个地方是权限授权
                    permissionDialog.dismiss();
                    permissionDialog = null;
                    startAr();
                }
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    //模型加载完毕
    private void onModelLoaded(boolean resultCode) {
        // Set first so the next SKU load is accepted whether or not this one succeeded.
        renderLoadable = true;
        // Only a successful load while the initial view is visible schedules the hand-over: 3000
        // ms later the initial view animates out, then the frame chooser slides in with the SKUs
        // of glassArray.suMap.
        if (initializeGlassView != null && initializeGlassView.getVisibility() == View.VISIBLE && resultCode) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ARGlassActivity.this.runOnUiThread(() -> {
                        initializeGlassView.endCallback = () -> {
                            chooseGlassFrameView.slideInView(() -> {
                                chooseGlassFrameView.showGlassSkus(glassArray.suMap);
                            });
                        };
                        initializeGlassView.hideWithAnimation();
                    });
                }
            };
            timer.schedule(task, 3000);
        }
        // The loading bar shown by loadRenderResources is hidden in every case.
        loadingBar.setVisible(false);
        if (!resultCode) {
            BYMyToast.makeShortToast(ARGlassActivity.this, "眼镜模型加载失败").show();
        }
    }

    private void showLoading(boolean showText) {
        loadingBar.setShowLoadText(showText);
        loadingBar.setVisible(true);
    }

    private void shareToWeChat(int shareType) {
        // Sharing shows the bar without its text.
        loadingBar.setLoadText("");
        loadingBar.setVisible(true);
        // The capture runs on a background pool and the share call on the UI thread; shareType 1
        // goes to the timeline, 0 to a friend, and any other value only hides the bar.
        BYVolleyHelper.getThreadPool().execute(() -> {
            Bitmap captureBitmap = shareGlassView.captureTryOnImage(tryOnPlayer, ARGlassActivity.this);
            runOnUiThread(() -> {
                loadingBar.setVisible(false);
                if (shareType == 1) {
                    Utils.getShareUtils().shareToWeChatTimeLine(ARGlassActivity.this, new WeChatTimeLineShareBean(captureBitmap));
                } else if (shareType == 0) {
                    Utils.getShareUtils().shareToWeChat(ARGlassActivity.this, new WeChatShareBean(captureBitmap));
                }
            });
        });
    }


    //初始化眼镜的显示状态。  模型预加载， 预加载是有条件的。 对应spuid的 项将进行预加载
    private void initSkuCacheStatus(ArrayList<ArGlassInfor> goals) {
        // Does nothing before the engine starts; the onStarted callback makes the call again
        // later.
        if (!engineStarted) {
            return;
        }
        // Looks up or creates the record for the SPU in selectedSpuId and keeps it in
        // spuCacheStatus for the background task and the download callbacks.
        if ((spuCacheStatus = spuCacheMap.get(ChooseGlassGoodsFragment.selectedSpuId)) == null) {
            spuCacheStatus = new SPUCacheStatus();
            spuCacheStatus.SPUID = ChooseGlassGoodsFragment.selectedSpuId;
            spuCacheMap.put(spuCacheStatus.SPUID, spuCacheStatus);
        }
        // The helper's cache setup runs on the executor, then view work returns to the UI thread;
        // goals must hold at least one SKU, which both callers check before calling.
        executor.execute(() -> {
            //根据预存数据对缓存表进行初始化
            glassHelper.initSKUCacheStatus(ARGlassActivity.this, goals, spuCacheStatus);

            runOnUiThread(() -> {
                //加载用作初始化显示时的资源。
                ArGlassInfor firstInfor = goals.get(0);

                // Shared end step for the three outcomes below: download success, download failure
                // and no download needed.
                Runnable initializeGlassViewRunnable = () -> { //将数据显示到界面
                    initializeGlassView.loadFinished = true;
                    // With the chooser already visible, the first SKU is checked and listed and
                    // loaded only from a valid cache; with the initial view still up it is loaded
                    // anyway, and onModelLoaded later brings in the chooser.
                    if (chooseGlassFrameView.getVisibility() == View.VISIBLE) { //主页显示
                        //1.展示所有视图
                        firstInfor.isChecked = true;
                        chooseGlassFrameView.showGlassSkus(goals);
                        if (!firstInfor.skuCacheStatus.isCacheInvalided()) {
                            loadRenderResources(firstInfor); //加载渲染资源
                        }
                    } else {  //如果导航页不可见
                        loadRenderResources(firstInfor);
                    }
                    loadingBar.setVisible(false); //隐藏加载框
                };

                // Only while needModelDownload is set does an expired first SKU download here;
                // after that, later SPU switches take the else branch and leave downloads to the
                // selection path.
                if (needModelDownload && firstInfor.skuCacheStatus.isCacheInvalided()) {

                    checkMobileNetworkThen(() -> {

                        needModelDownload = false;
                        initializeGlassView.setWaitingText("正在下载模型");
                        glassHelper.obtainRenderInfoOfGlassAndDownLoad(ARGlassActivity.this, firstInfor, getPageViewId(),
                                tryOnPlayer, new Callback() {
                            @Override
                            public void onFail(VolleyError error) {
                                ARGlassActivity.this.runOnUiThread(() -> {
                                    // A failed download still runs the end step, so the initial
                                    // view does not stay on its waiting text.
                                    BYMyToast.makeToast(ARGlassActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    initializeGlassViewRunnable.run();
                                });
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Records the fetch time on the SKU's status, stores it in the SPU
                                // record under its suId and saves the record locally.
                                firstInfor.skuCacheStatus.preCacheTime = System.currentTimeMillis();
                                HashMap<String, SKUCacheStatus> map = spuCacheStatus.skuCacheList;
                                map.put(firstInfor.suId, firstInfor.skuCacheStatus);
                                spuCacheStatus.updateToLocal(ARGlassActivity.this);
                                ARGlassActivity.this.runOnUiThread(initializeGlassViewRunnable);
                            }
                        });

                    });
                } else {
                    needModelDownload = false;
                    initializeGlassViewRunnable.run();
                }
            });
        });
    }

    //加载渲染相应的信息
    final void loadRenderResources(ArGlassInfor infor) {
        // Without a player, or with a load already running, the request is dropped.
        if (tryOnPlayer == null || !renderLoadable) {
            return;
        }
        showLoading(true);
        renderLoadable = false;
        showGlassInfo(infor); //显示眼镜信息
        routeUrl = infor.routeUrl;
        if (initializeGlassView != null && initializeGlassView.getVisibility() == View.VISIBLE) {
            initializeGlassView.setWaitingText("加载中，请稍后");
        }
        // The controller lists the remote JSON files for the SKU's local data path; each one is
        // mapped to a local path under its SPU and SKU ids and passed back through
        // receiveResource.
        String[] remoteJsonList =
                tryOnPlayer.getController().getJsonRemoteUrlList(glassHelper.obtainGlassRenderDataLocalPath(infor));

        //进行批量的加载
        String spuId = infor.suId.substring(0, 10);
        String suId = infor.suId;
        for (String thisFile : remoteJsonList) {
            String localPath = glassHelper.convertHttpResourcePath(thisFile, spuId, suId);
            tryOnPlayer.getController().receiveResource(thisFile, localPath, true);
        }

    }

    //检查网络并将进行就绪状态的加载
    private void checkNetworkAndLoad(ArGlassInfor infor) {
        //对数据进行刷新查看,并将数据进行更新。
        final Runnable action = () -> {
            glassHelper.obtainRenderInfoOfGlassAndDownLoad(ARGlassActivity.this, infor, getPageViewId(), tryOnPlayer, new Callback() {
                @Override
                public void onFail(VolleyError error) {
                    ARGlassActivity.this.runOnUiThread(() -> BYMyToast.makeShortToast(ARGlassActivity.this, error.getMessage()).show());
                }

                @Override
                public void onSuccess(String s) {
                    infor.skuCacheStatus.preCacheTime = System.currentTimeMillis();
                    // Same record keeping as the first download in initSkuCacheStatus.
                    spuCacheStatus.skuCacheList.put(infor.suId, infor.skuCacheStatus);
                    spuCacheStatus.updateToLocal(ARGlassActivity.this);
                    ARGlassActivity.this.runOnUiThread(() -> {
                        if (tryOnPlayer == null) return;
                        // The data is loaded only while the player exists and the result string
                        // matches the latest selection, so an older download that finishes late
                        // does not replace the current frame.
                        if (selectedSuId.equals(s)) {
                            loadRenderResources(infor);
                        }
                    });
                }
            });
        };

        // No network shows a toast only, and Wi-Fi fetches at once; on mobile data the user is
        // asked once, after which isDownLoadResourceInMobile skips the dialog, while cancelling
        // closes the screen.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
        } else if (BYNetworkHelper.getActiveNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
            action.run();
        } else {
            if (!glassHelper.isDownLoadResourceInMobile) {
                mobileNetWorkWarnDialog = new MobileNetWorkWarnDialog(this);
                mobileNetWorkWarnDialog.listener = new MobileNetWorkWarnDialog.OnActionClickListener() {
                    @Override
                    public void onContinue() {
                        action.run();
                        glassHelper.isDownLoadResourceInMobile = true;
                    }

                    @Override
                    public void onCanceled() {
                        finish();
                    }
                };
                mobileNetWorkWarnDialog.show();
            } else {
                action.run();
            }
        }
    }

    //显示眼睛相关数据到上下导航栏中，这个地方是对对应控件的统一修改
    private void showGlassInfo(ArGlassInfor infor) {
        // Example: frameglass "A" and eyeglass "B" give "A镜框B镜片"; when both are empty the text is
        // hidden but keeps its space (INVISIBLE).
        String info = "";
        if (!TextUtils.isEmpty(infor.frameglass)) {
            info += infor.frameglass;
            info += "镜框";
        }
        if (!TextUtils.isEmpty(infor.eyeglass)) {
            info += infor.eyeglass;
            info += "镜片";
        }
        if (!TextUtils.isEmpty(info)) {
            bottomGlassInfo.setVisibility(View.VISIBLE);
            bottomGlassInfo.setText(info);
        } else {
            bottomGlassInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检查网络并获取分享资料。
     */
    private void loadShareInfo() {
        loadingBar.setVisible(true);
        // Retry shows the bar with its text and fetches again; cancel only shows a toast.
        Runnable retry = () -> {
            showLoading(true);
            loadShareInfo();
        };
        Runnable cancel = () -> BYMyToast.makeShortToast(BYApplication.getContext(), "获取分享信息出错").show();

        if (!BYNetworkHelper.isNetworkAvailable(ARGlassActivity.this)) {
            showNetworkErrorDialog(retry, cancel);
            return;
        }
        // Share info is requested for the intent's suId, not for the SKU currently selected.
        NetApi.getArGlassShareInfo(new GsonCallback2<ArGlassShareBean>(ArGlassShareBean.class) {
            @Override
            public void onSuccess(ArGlassShareBean arShareInfor) throws Exception {
                loadingBar.setVisible(false);
                if (arShareInfor != null) {
                    shareGlassView.bindShareData(arShareInfor);
                }
            }

            @Override
            protected void onCatchException(Throwable cause) {
                super.onCatchException(cause);
                loadingBar.setVisible(false);
                showNetworkErrorDialog(retry, cancel);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                showNetworkErrorDialog(retry, cancel);
            }

        }, suId, getPageViewId());
    }

    private void checkMobileNetworkThen(Runnable action) {
        // Any open network-error dialog is dismissed before the check.
        if(networkErrorDialog!=null){
            networkErrorDialog.dismiss();
        }
        //当前未连接网络
        if (!BYNetworkHelper.isNetworkAvailable(ARGlassActivity.this)) {
            // Without a network, the screen closes.
            BYMyToast.makeShortToast(ARGlassActivity.this, StringUtil.getString(R.string.net_error_check_msg)).show();
            finish();
            return;
        }
        // Unlike checkNetworkAndLoad, this asks every time it finds mobile data; it sets
        // isDownLoadResourceInMobile but does not read it.
        if (BYNetworkHelper.getActiveNetworkType(this) != ConnectivityManager.TYPE_WIFI) {
            mobileNetWorkWarnDialog = new MobileNetWorkWarnDialog(ARGlassActivity.this);
            mobileNetWorkWarnDialog.listener = new MobileNetWorkWarnDialog.OnActionClickListener() {
                @Override
                public void onContinue() {
                    //允许下载
                    action.run();
                    glassHelper.isDownLoadResourceInMobile = true;
                }

                @Override
                public void onCanceled() {
                    finish();
                }
            };
            mobileNetWorkWarnDialog.show();
        }else{
            action.run();
        }
    }
}

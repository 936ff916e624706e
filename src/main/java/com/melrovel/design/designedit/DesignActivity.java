/*
 * Hosts the product customization editor: it fetches a design template, writes the template's
 * render data to a scene file, starts the native 3D engine on a surface view, and lets the user
 * place photos and one text layer on the model's edit spaces. Engine, controller and layer
 * callbacks reach the UI through runOnUiThread or the numbered messages of uiHandler. They share
 * designBean, selectedPartIndex and the flags that decide when the scene is loaded or refreshed.
 * Saving runs SaveTask to export screenshots and per-part data, uploads every local image, swaps
 * local paths in designJson for uploaded URLs, then posts the design and shows the success screen.
 * Fonts for the text layer are listed, checked with the server, downloaded and verified by MD5
 * before they are applied.
 */
package com.melrovel.design.designedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.R;
import com.melrovel.design.adapter.RenderImageAdapter;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.designedit.fragment.CloseColorNoticeFragment;
import com.melrovel.design.designedit.guide.DesignGuideBean;
import com.melrovel.design.designedit.guide.DesignGuideContract;
import com.melrovel.design.designedit.guide.DesignGuidePresenter;
import com.melrovel.design.designedit.guide.DesignGuideView;
import com.melrovel.design.domain.FinishEvent;
import com.melrovel.design.image_task.BitmapTaskInDesign;
import com.melrovel.design.module.CheckImageAndTextBean;
import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.DesignSaveData;
import com.melrovel.design.module.DesignTextBean;
import com.melrovel.design.module.DownloadFontLocal;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.module.SceneDataModel;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.design.module.TextFontListBean;
import com.melrovel.design.text.MultipleLetterObject;
import com.melrovel.design.util.ControllerCallBack;
import com.melrovel.design.util.DownloadFontUtil;
import com.melrovel.design.util.GsonUtil;
import com.melrovel.design.util.ImageFile;
import com.melrovel.design.util.ImageFileArray;
import com.melrovel.design.util.ImagePixelDealer;
import com.melrovel.design.util.LayerCallBack;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.design.util.ResFile;
import com.melrovel.design.util.ResManager;
import com.melrovel.design.util.UploadController;
import com.melrovel.design.util.UploadImage;
import com.melrovel.design.util.aeSDPlayHelper;
import com.melrovel.design.view.AddImageToModelView;
import com.melrovel.design.view.ContentRemindDialog;
import com.melrovel.design.view.DesignTitleBar;
import com.melrovel.design.view.FingerOperationTipView;
import com.melrovel.design.view.PagerViewImgView;
import com.melrovel.design.view.editText.DesignTextFontSettingView;
import com.melrovel.design.view.editText.DesignTextMoreSettingView;
import com.melrovel.design.view.eidtpicture.ChooseDesignAreaLabelView;
import com.melrovel.design.view.eidtpicture.DesignBottomOperationView;
import com.melrovel.design.view.save.SaveSucBottomView;
import com.melrovel.design.view.save.SaveSucTopView;
import com.melrovel.design.view.textoperation.BottomPreinstallTextOperationView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.ui.AnimationImageView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYModelLoadingView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.FixLayout;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.AliyunUploadHelperV2;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.IAliyunUploader;
import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.melrovel.view.DownloadSdkResourceView;
import com.google.gson.Gson;
import com.valrovel.skindesigner.PrintTechnologyType;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.aeSDSurfaceView;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;
import com.valrovel.skindesigner.layer.aeTextureData;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listener interfaces implemented here let the title bar, guide view, save-success views and
 * the text preset panel call straight back into this activity, so their handlers below run on the
 * UI thread with direct access to the editor state.
 */
@Route(path = "/designModule/xg/product/design")
@NBSInstrumented
public class DesignActivity extends BYBaseActivity
        implements DesignTitleBar.OnTitleBarClickListener, DesignGuideContract.IView, SaveSucBottomView.SaveSucHandle, ShareLoadingView,
        DesignTextFontSettingView.TextFontSettingListener, DesignTextMoreSettingView.DesignTextMoreListener, BottomPreinstallTextOperationView.OnBottomPreinstallTextOperationClickListener {

    /**
     * Overlay for the delete and re-upload buttons and the image tip text; it is shown and hidden
     * together with deleteImageView and reuploadImageView whenever the active part's image state
     * changes.
     */
    private RelativeLayout topLayout;
    private ImageView deleteImageView;
    private ImageView reuploadImageView;
    private TextView imageTipText;
    private ConstraintLayout editLinesLayout;

    private AddImageToModelView addImageView;
    private View editSingleView;
    private ImageView editSingleTipImage;

    public DesignTitleBar titleBar;
    private DesignBottomOperationView bottomOperationView;
    private FingerOperationTipView fingerTipView;
    protected FixLayout modelLayout;

    protected NetErrorView netErrorView;
    protected BYModelLoadingView modelLoadingBar;
    public BYLoadingProgressBar loadingProgressBar;


    private View saveSucView;
    private SaveSucTopView saveSucTopView;
    private PagerViewImgView saveSucPagerView;
    private SaveSucBottomView saveSucBottomView;
    public View saveLoadingView;


    private ImageView loadingIconView;
    private TextView bottomLabelText;
    private BottomPreinstallTextOperationView bottomPreinstallView;
    /**
     * Set while the save overlay rotates the model or a save has been requested.
     * dispatchTouchEvent drops every touch, OnSelectEditSpace ignores taps and onSave ignores
     * repeats while it is true, and only hideSaveLoading clears it.
     */
    public boolean touchBlocked;
    /**
     * Set for one second after each edit-space selection by setSaveDelayed and cleared by message
     * 9, so a save tap that lands during a selection is ignored by onSave.
     */
    public boolean saveInProgress;

    private DesignGuideView guideView;
    private DesignGuidePresenter guidePresenter;


    /**
     * Per-part save records filled by collectDesignData inside SaveTask. Upload results overwrite
     * their image URLs by position, and submitDesign may insert a cover record at index 0 before
     * the list is serialized.
     */
    private ArrayList<DesignSaveData> saveDataList;
    String mCustomID;

    String mDesignID;
    String mSuID;

    /**
     * Becomes true only when startEngine creates the player and surface, and is cleared first in
     * releaseEngine; the start message and the controller callbacks check it so events arriving
     * after a release are ignored.
     */
    private boolean engineStarted;
    /**
     * Set at the end of onModelLoaded; onQualityChange does nothing until it is true.
     */
    private boolean modelLoaded = false;

    private aeSDPlayer player;
    public aeSDSurfaceView surfaceView;

    private aeSDPlayHelper playHelper = new aeSDPlayHelper();
    /**
     * Collects the resource URLs announced by onBeforeLoad and downloads them; it is released
     * after the model loads, after a load failure and in onDestroy.
     */
    private ResManager resManager = new ResManager(this);

    /**
     * Written from the controller callback before work is posted to the UI thread, and read inside
     * UI-thread lambdas. Set to -1 by clearIllegalImages, which is why many readers check for a
     * non-negative value before indexing partList.
     */
    private volatile int selectedPartIndex;
    /**
     * Keeps the last index chosen in OnSelectEditSpace and is not reset to -1, so showSaveLoading
     * can still pick a part to rotate to when selectedPartIndex has been cleared.
     */
    private volatile int lastPartIndex;
    /**
     * Computed in initFontSettings once SDK resources are ready; createDefaultText copies it into
     * every new text layer.
     */
    private int defaultTextSize;

    /**
     * Both dialogs are built on first use and reused, so the action passed to the helper when each
     * was first created is the one that runs afterwards.
     */
    private Dialog uploadPromptDialog;
    private Dialog backConfirmDialog;


    //选中文字图层信息
    private aeSDLayerInfo textLayerInfo;
    //选中文字的内容
    private String textContent;

    //要显示的字体列表，包括云端拿到的和应用内自带的
    private List<TextFontBean> fontList = new ArrayList<>();
    /**
     * Filled from upload results: an image of type 1 sets mainImageUrl and type 5 sets
     * coverImageUrl; both are sent with the save request.
     */
    private String mainImageUrl;
    private String coverImageUrl;

    /**
     * Every successfully processed photo is added here, so collectImagePaths can map the names
     * reported by collectDesignData back to the file's url or local path.
     */
    private ImageFileArray imageFileArray = new ImageFileArray();
    private DesignActivityHelper activityHelper = new DesignActivityHelper();

    /**
     * URLs of uploads of type 3, joined with commas into labelImageStr by submitDesign and cleared
     * at the start of each upload batch.
     */
    private List<String> uploadedImageUrls = new ArrayList<>(8);

    /**
     * The color keeps a two-digit suffix after the six-digit RGB value; createTextTexture drops
     * the last two characters, so "#000000FF" is drawn as "#000000". defaultTextSize and
     * localFontName are only set in initFontSettings, so this must not run before SDK resources
     * are ready.
     */
    private DesignTextBean createDefaultText() {
        DesignTextBean text = new DesignTextBean();
        text.textSize = defaultTextSize;
        text.color = "#000000FF";
        text.content = "示例文字";
        text.vertical = false;
        text.fontName = DownloadFontUtil.localFontName;
        return text;
    }

    //图片压缩质量
    private int compressQuality = 100;

    /**
     * Upper bound of the side-length setting and its fallback; readCompressSettings resets values
     * outside 1..9999 to 9999 before scaleImageFile uses it.
     */
    private int minSide = 9999;

    /**
     * Created on the first upload and reused; its queues are cleared at the start of each
     * startUpload.
     */
    private UploadController uploadController;
    /**
     * Reset to null at the start of each SaveTask and only set when the full-model export path
     * succeeds, so startUpload enqueues it only in that case.
     */
    private String thumbnailUrl;

    /**
     * editingFontId is the font the user last tapped and selectedFontId the one actually applied;
     * a finished download is applied only when its id still equals editingFontId.
     */
    private String editingFontId;
    private String selectedFontId;

    private DesignBean designBean;

    /**
     * Local image paths that collectImagePaths left in designJson; they are uploaded and
     * noLocalImageReferenced later checks that none remain.
     */
    private ArrayList<String> localImagePaths;
    private String designJson;
    /**
     * Holds the local path of the exported share image after SaveTask, then the uploaded URL once
     * applyUploadResults sees the type 1 result.
     */
    private String composedImageUrl;

    /**
     * Every uploader of the current batch, kept so all can be cancelled together when one reports
     * failure, when the design is submitted, or in onDestroy.
     */
    private ArrayList<IAliyunUploader> uploaders = new ArrayList<>();
    private ArrayList<String> savedImagePaths;

    private BitmapTaskInDesign bitmapTask;
    private SaveTask saveTask;

    /**
     * selectedRenderIndex is the color variant the user asked for; appliedRenderIndex is only
     * updated when onGenerateMaterial reports success, and SaveTask reads the committed one to
     * choose the bitmap it saves.
     */
    private int selectedRenderIndex = 0;
    private int appliedRenderIndex = 0;

    /**
     * Cleared after the first laser toast, so that toast appears at most once per activity
     * instance.
     */
    private boolean showLaserTip = true;

    /**
     * While true, the "not filled" tip owns imageTipText: showImageNotClearTip and hideTextTip
     * leave it alone, and only resetTextTip clears the flag.
     */
    private boolean imageNotFilledTip = false;
    /**
     * sceneData is the path form of the written scene file handed to LoadScene; sceneStatus is the
     * view state captured in onEndLoad and restored by onAdjustModel.
     */
    private String sceneData;
    private String sceneStatus;
    private RecyclerView renderImageRecycler;
    private RenderImageAdapter renderImageAdapter;

    private AnimationImageView loadingImageView;
    private RelativeLayout closeColorLoadingLayout;
    private ContentRemindDialog contentRemindDialog;
    private List<String> extraImageList;

    /**
     * Prevents a second font list request while one is in flight; both callbacks reset it.
     */
    private boolean fontListLoading;

    AsyncTask fontDownloadTask;
    /**
     * Downloads still running; startFontDownload refuses a new one once five are listed, and
     * cancelFontTasks cancels and empties it.
     */
    private List<AsyncTask> fontDownloadTasks = new ArrayList<>();
    DownloadFontUtil fontUtil = new DownloadFontUtil();
    private DownloadSdkResourceView sdkResourceView;

    static {
        // The native libraries are loaded when the class initializes, so they are present before
        // startEngine creates any engine object.
        System.loadLibrary("engine");
        System.loadLibrary("design");
    }

    /**
     * 取消异步任务
     */
    private void cancelAsyncTasks() {
        // Called from onDestroy; cancel(true) interrupts the tasks so their results are not
        // delivered to a destroyed activity.
        if (bitmapTask != null && !bitmapTask.isCancelled()) {
            bitmapTask.cancel(true);
        }
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

    /**
     * Returns true when designJson no longer contains any of localImagePaths, meaning every local
     * path was swapped for its uploaded URL; uploadImages treats any path still present as a
     * failed save.
     */
    private boolean noLocalImageReferenced() {
        for (int i = 0; i < localImagePaths.size(); i++) {
            if (designJson.contains(localImagePaths.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called from onSave and onDestroy; clearing the list also resets the five-download limit
     * checked in startFontDownload.
     */
    private void cancelFontTasks() {
        Iterator<AsyncTask> iterator = fontDownloadTasks.iterator();
        while (iterator.hasNext()) {
            AsyncTask task = iterator.next();
            task.cancel(true);
        }
        fontDownloadTasks.clear();
    }

    /**
     * Does nothing if a player already exists. The player is built on the application context, its
     * three callback objects are attached, and the new surface view becomes the only child of
     * modelLayout.
     */
    private void startEngine() {
        if (player == null) {
            player = new aeSDPlayer(MelrovelApplication.getAppContext());
            player.setAeCallback(new PlayerCallBack());
            player.getController().setAeControllerCallback(new ControllerCallBackImpl());
            player.getController().setAeLayerCallback(new LayerCallBackImpl());
            surfaceView = new aeSDSurfaceView(MelrovelApplication.getAppContext());
            modelLayout.removeAllViews();
            modelLayout.addView(surfaceView);

            // The actual StartEngine call is deferred through message 3; its handler re-checks
            // engineStarted, so a release before the message runs skips the start.
            uiHandler.sendEmptyMessage(3);
            engineStarted = true;
        }
    }

    /**
     * Deletes the text layer from the part that holds it and clears that part's flag. The
     * design-text button calls it before adding text to a different part, so only one part carries
     * text at a time.
     */
    private void removeTextLayer() {
        PartBean addTextPart = findAddedTextPart();
        aeSDEditSpace editSpace = player.getController().getEditSpace(addTextPart.areaSysName);
        if (editSpace == null) {
            return;
        }
        aeSDLayerInfo layerInfo = findLayerByType(addTextPart, editSpace, aeSDLayerType.ltText);
        if (layerInfo == null) {
            return;
        }
        editSpace.deleteLayer(layerInfo.index);
        addTextPart.isAddedText = false;
    }

    /**
     * engineStarted is cleared before the player is released so callbacks that arrive during or
     * after teardown take their early return.
     */
    private void releaseEngine() {
        if (player != null) {
            engineStarted = false;
            playHelper.releasePlayer(player);
            modelLayout.removeAllViews();
            player = null;
        }
    }

    /**
     * Returns the first part flagged as holding text, or null when no part has one.
     */
    private PartBean findAddedTextPart() {
        PartBean target = null;
        Iterator<PartBean> iterator = designBean.getPartList().iterator();
        while (iterator.hasNext()) {
            PartBean part = iterator.next();
            if (part.isAddedText) {
                target = part;
                break;
            }
        }
        return target;
    }

    private void hideEditLines() {
        editLinesLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread and receives the numbered events posted from engine callbacks: 3
     * starts the engine, 1 finishes model setup, -1 tears everything down after a load failure, 4
     * and 5 hide and show the model loading view, 8 shows the image failure toast and 9 ends the
     * one-second save lock.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 启动引擎
                case 3:
                    // The engine may have been released between sending message 3 and handling it.
                    if (!engineStarted) {
                        return;
                    }
                    player.StartEngine(surfaceView, MapFileUtil.getAeDir(ct));
                    break;
                // 模型加载完成
                case 1:
                    onModelLoaded();
                    break;
                // 模型加载失败
                case -1:
                    // On failure the resource downloads and the engine are released before the
                    // error view is shown, so a retry through loadDesignData starts from a fresh
                    // player.
                    resManager.release();
                    releaseEngine();
                    showNetErrorView();
                    hideModelLoading();
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.ar_exception_tip).show();
                    break;
                case 4:
                    hideModelLoading();
                    break;
                case 5:
                    showModelLoading();
                    break;
                // 图片处理失败
                case 8:
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.design_image_fail_tip).show();
                    break;
                case 9:
                    saveInProgress = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs after onEndLoad posts message 1: it applies the technology settings again, requests the
     * first-level guide, sizes the edit space and only then hands the player to the bottom
     * operation view.
     */
    private void onModelLoaded() {
        resManager.release();
        guidePresenter.loadGuide("1", getTag());
        modelLoadingBar.setLoadModelState(true);
        if (!TextUtils.isEmpty(designBean.technologyType)) {
            player.getController().setTechnologyType(designBean.technologyType);
        }
        // Technology type "8" additionally takes a line color and needle count, applied only when
        // the template supplies a line color.
        if ("8".equals(designBean.technologyType) && designBean.stitchworkInfo != null && !TextUtils.isEmpty(designBean.stitchworkInfo.lineColor)) {
            player.getController().setLineColorAndNeedleCount(designBean.stitchworkInfo.lineColor, designBean.stitchworkInfo.needleCount);
        }
        hideModelLoading();
        // Depends on modelLayout's height, which is zero before layout, so it runs only here once
        // the model has loaded.
        updateEditSpaceSize();
        modelLoaded = true;
        if (designBean != null) {
            bottomOperationView.setup(this, player, designBean, fingerTipView, activityHelper, titleBar, addImageView, editSingleView, editSingleTipImage);
            bottomOperationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives engine lifecycle events; these and the surface flags decide when LoadScene runs and
     * when a model refresh deferred by onStop is replayed.
     */
    private class PlayerCallBack implements aeSDPlayer.IAePlayerCallback {

        @Override
        public void onStarted() {
            // onStarted loads the scene itself, so surfaceReady must not load it again for this
            // start.
            needLoadScene = false;
            if (player != null) {
                player.getController().LoadScene(sceneData);
                // Each downloaded resource is passed to the controller and marked valid. When the
                // last one is ready, loadSceneOnce runs on the thread pool, but only while the
                // surface exists.
                resManager.loadFiles(new ResManager.onResSetupListener() {
                    @Override
                    public void onFileReady(ResFile resFile) {
                        if (engineStarted) {
                            player.getController().receiveResource(resFile.getUrl(), resFile.getResourcePath(), true);
                            resFile.setValid(true);
                            if (resManager.allReady()) {
                                BYVolleyHelper.getThreadPool().execute(() -> {
                                    if (surfaceReady) {
                                        loadSceneOnce();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onSetupFailed() {
                        // A resource download failure goes through message -1, the same teardown
                        // as a controller error.
                        uiHandler.sendEmptyMessage(-1);
                    }
                });
            }
        }

        @Override
        public void surfaceDestory() {
            // While false, the all-resources-ready path skips loadSceneOnce.
            surfaceReady = false;
        }

        @Override
        public void surfaceReady() {
            // A scene load still owed is done once; otherwise, if onEndLoad ran while the activity
            // was stopped, the model is refreshed now and the pending flag is cleared.
            surfaceReady = true;
            if (needLoadScene) {
                loadSceneOnce();
            } else if (reloadPending) {
                reloadPending = false;
                needLoadScene = false;
                player.getController().refreshModel();
            }
        }

        @Override
        public void onPlayerError(int errorCode, String errorMessage) {
            // Engine errors are only shown as a toast; they do not trigger the teardown used for
            // controller errors.
            runOnUiThread(() -> BYMyToast.makeShortToast(DesignActivity.this, errorMessage).show());
        }
    }

    /**
     * Controller events, several of which arrive off the UI thread; any UI work or designBean
     * update is posted with runOnUiThread.
     */
    private class ControllerCallBackImpl extends ControllerCallBack {

        @Override
        public void onControllerError(int errorCode, String errorMessage, String errorDetail) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - onControllerError");
            // Every controller error is handled as a model load failure through message -1.
            uiHandler.sendEmptyMessage(-1);
        }

        @Override
        public String onBeforeLoad(String downloadUrl) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - onBeforeLoad");
            if (!engineStarted) {
                return "";
            }
            resManager.addFile(downloadUrl);
            return "";
        }

        @Override
        public void onEndLoad() {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - onEndLoad");
            if (!engineStarted) {
                return;
            }
            // If the activity is stopped when loading ends, the refresh is deferred to
            // surfaceReady instead of marking a scene load as owed.
            if (activityStopped) {
                reloadPending = true;
            }
            DesignActivity.this.runOnUiThread(() -> {
                if (!reloadPending) {
                    needLoadScene = true;
                }
                if (!TextUtils.isEmpty(designBean.technologyType)) {
                    player.getController().setTechnologyType(designBean.technologyType);
                } else {
                    player.getController().setTechnologyType(PrintTechnologyType.TTDIGITAL);
                }
                applyModelSettings();
                selectFirstPart();
                // sceneStatus is the starting view that onAdjustModel restores; when both rotation
                // values are set and updateSceneDataRotation returns a non-empty result, the
                // rotated state replaces it.
                sceneStatus = player.getController().getSceneStatus();
                if (!TextUtils.isEmpty(designBean.rotationX) && !TextUtils.isEmpty(designBean.rotationZ)) {
                    String rotatedScene = SceneDataModel.updateSceneDataRotation(sceneStatus, designBean.rotationX, designBean.rotationZ);
                    if (!TextUtils.isEmpty(rotatedScene)) {
                        player.getController().setSceneStatus(rotatedScene);
                        sceneStatus = rotatedScene;
                    }
                }
                if (designBean != null && designBean.getPartList() != null && designBean.getPartList().size() != 0) {
                    PartBean part = designBean.getPartList().get(0);
                    playHelper.selectEditSpace2(player, part.getAreaSysName(), part.getPartAngle(), true, true, false, false);
                }
                uiHandler.sendEmptyMessage(1);
            });
        }

        @Override
        public void onSelectModel() {
            DesignActivity.this.runOnUiThread(() -> {
                bottomOperationView.refreshPart(selectedPartIndex >= 0 ? DesignActivity.this.designBean.partList.get(selectedPartIndex) : null, true);
                updatePartView(selectedPartIndex >= 0 ? DesignActivity.this.designBean.partList.get(selectedPartIndex) : null, false);
                if (!playHelper.isTextLayerSelected(player)) {
                    if (bottomPreinstallView != null && bottomPreinstallView.isShown()) {
                        bottomPreinstallView.hide();
                    }
                }
            });
        }

        @Override
        public void doOnModelMoved() {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - doOnModelMoved");
            DesignActivity.this.runOnUiThread(() -> titleBar.setAdjustModelVisible(true));
        }

        @Override
        public void doOnModelScale() {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - doOnModelScale");
            DesignActivity.this.runOnUiThread(() -> {
                titleBar.setAdjustModelVisible(true);
                PartBean selectedPartBean = selectedPartIndex >= 0 ? DesignActivity.this.designBean.partList.get(selectedPartIndex) : null;
                updatePartView(selectedPartBean, false);
            });
        }

        @Override
        public void OnSelectEditSpace(String name) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "ControllerCallBack - OnSelectEditSpace");
            if (touchBlocked) {
                return;
            }
            setSaveDelayed();
            int partIndex = activityHelper.indexOfPart(DesignActivity.this.designBean.getPartList(), name);
            if (partIndex == -1) {
                return;
            }
            selectedPartIndex = partIndex;
            lastPartIndex = selectedPartIndex;
            DesignActivity.this.runOnUiThread(() -> {
                PartBean part = DesignActivity.this.designBean.getPartList().get(partIndex);
                // A part with an image gets the picture controls and selection flags; a part
                // without one clears the bottom selection and immediately asks for a photo, so
                // tapping an empty area starts the picker.
                if (part.isAddedImage) {
                    bottomOperationView.setSelectedPart(part, selectedPartIndex, true);
                    updateTipState(playHelper.isTextLayerSelected(player), part);
                    playHelper.selectEditSpace2(player, name, part.getPartAngle(), true, true, true, true);
                } else {
                    bottomOperationView.setSelectedPart(null, -1, true);
                    updateTipState(playHelper.isTextLayerSelected(player), null);
                    playHelper.selectEditSpace2(player, name, part.getPartAngle(), true, true, false, false);
                    requestPhotoPermission();
                }
                // When the tap selected a text layer, the image edit lines and area chooser are
                // hidden and the text preset panel opens instead of the picture controls.
                if (playHelper.isTextLayerSelected(player)) {
                    hideEditLines();
                    fingerTipView.setVisibility(View.VISIBLE);
                    fingerTipView.startAnimations();
                    bottomOperationView.hideSpaceArea();
                    bottomPreinstallView.show();
                } else {
                    updatePartView(part, true);
                }
            });
        }
    }

    /**
     * Layer events from the engine; every handler posts its UI work to the main thread.
     */
    private class LayerCallBackImpl extends LayerCallBack {
        @Override
        public void onQualityChange(int layerIndex, boolean qualityOk) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "LayerCallBack - onQualityChange");
            DesignActivity.this.runOnUiThread(() -> {
                if (designBean != null && modelLoaded) {
                    if (playHelper.isImageLayerSelected(player)) {
                        topLayout.setVisibility(View.VISIBLE);
                        deleteImageView.setVisibility(View.VISIBLE);
                        reuploadImageView.setVisibility(View.VISIBLE);
                        showEditLines();
                        if (!qualityOk) {
                            showImageNotClearTip();
                            markPartImageAdded(false);
                        } else {
                            hideTextTip();
                        }
                    }
                }
            });
        }

        @Override
        public void isFullEditSpace(int layerIndex, boolean isFull) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "LayerCallBack - isFullEditSpace");
            DesignActivity.this.runOnUiThread(() -> {
                if (playHelper.isImageLayerSelected(player)) {
                    if (!isFull && !isLaserTechnology()) {
                        showImageNotFillTip();
                        markPartImageAdded(false);
                    } else {
                        resetTextTip();
                        markPartImageAdded(true);
                    }
                }
            });
        }

        @Override
        public void onClearLayers() {
            DesignActivity.this.runOnUiThread(() -> {
                DesignBean designBean = DesignActivity.this.designBean;
                PartBean selectedPartBean = null;
                if (designBean != null && DesignActivity.this.designBean.partList != null && selectedPartIndex >= 0) {
                    selectedPartBean = DesignActivity.this.designBean.partList.get(selectedPartIndex);
                }
                if (player != null && player.getController() != null) {
                    if (selectedPartBean != null) {
                        updatePartView(selectedPartBean, selectedPartBean.isAddedImage);
                        playHelper.selectEditSpace2(player, selectedPartBean.getAreaSysName(), selectedPartBean.getPartAngle(), true, true, true, selectedPartBean.isAddedImage);
                    }
                }
            });
        }

        @Override
        public void onDeleteLayer(int layerIndex) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "LayerCallBack - onDeleteLayer");
            DesignActivity.this.runOnUiThread(() -> {
                DesignBean designBean = DesignActivity.this.designBean;
                PartBean selectedPartBean = null;
                if (designBean != null && DesignActivity.this.designBean.partList != null && selectedPartIndex >= 0) {
                    selectedPartBean = DesignActivity.this.designBean.partList.get(selectedPartIndex);
                }
                if (player != null && player.getController() != null) {
                    if (selectedPartBean != null) {
                        updatePartView(selectedPartBean, selectedPartBean.isAddedImage);
                        playHelper.selectEditSpace2(player, selectedPartBean.getAreaSysName(), selectedPartBean.getPartAngle(), true, true, true, selectedPartBean.isAddedImage);
                        if (selectedPartBean.isAddedText) {
                            topLayout.setVisibility(View.GONE);
                            deleteImageView.setVisibility(View.GONE);
                            reuploadImageView.setVisibility(View.GONE);
                            hideEditLines();
                        }
                    }
                }
            });
        }

        @Override
        public void onFirstClickEditSpace(int eventCode, int layerType) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "LayerCallBack - onFirstClickEditSpace");
            DesignActivity.this.runOnUiThread(() -> {
                DesignActivity activity = DesignActivity.this;
                Utils.getBiUtils().getUbUtils().trackUb(activity.designBean.isMultiPartBean() ? "dz_sdk_edit_addsymbol2" : "dz_sdk_edit_addsymbol1", null, activity);
            });
        }

        @Override
        public void onGenerateMaterial(int errorCode) {
            DesignActivity.this.runOnUiThread(() -> {
                closeColorLoadingLayout.setVisibility(View.GONE);
                loadingImageView.stopPlay();
            });

            if (errorCode == 0) {
                PartBean part = designBean.partList.get(selectedPartIndex);
                DesignActivity.this.runOnUiThread(() -> {
                    appliedRenderIndex = selectedRenderIndex;
                    renderImageAdapter.setSelectedPosition(appliedRenderIndex);
                    player.getController().selectEditSpace(part.areaSysName, part.partAngle, true, true, false, false);
                });
            }
        }

        @Override
        public aeTextureData onCreateTextLayerTexture(String designTextBeanJson, float scaleX, float scaleY) {
            Utils.getLogUtils().logDebugWithTag("design-sdk", "LayerCallBack - onCreateTextLayerTexture");
            DesignTextBean designTextBean = GsonUtil.fromJson(designTextBeanJson, DesignTextBean.class);
            if (designTextBean == null) {
                return new aeTextureData();
            }
            return createTextTexture(designTextBean, scaleX, scaleY);
        }
    }

    /**
     * Returns the first layer of the given type in the edit space, or null when either argument is
     * null or no layer matches.
     */
    private aeSDLayerInfo findLayerByType(PartBean part, aeSDEditSpace editSpace, aeSDLayerType type) {
        if (part == null || editSpace == null) {
            return null;
        }
        int layerCount = editSpace.getLayerCount();
        for (int i = 0; i < layerCount; i++) {
            aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
            if (layerInfo != null && layerInfo.type == type) {
                return layerInfo;
            }
        }
        return null;
    }

    /**
     * Draws the text with an anti-aliased Paint in the layer's color, size and font, then copies
     * the raw bitmap pixels into the texture with their width, height and byte count; a null
     * bitmap (vertical text with no characters) yields an empty texture.
     */
    private aeTextureData createTextTexture(DesignTextBean designTextBean, float scaleX, float scaleY) {
        aeTextureData result = new aeTextureData();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textColor = Color.BLACK;
        // A color of two characters or fewer keeps the default black; otherwise the last two
        // characters are cut, e.g. "#FF0000FF" becomes "#FF0000".
        if (designTextBean.color.length() > 2) {
            textColor = Color.parseColor(designTextBean.color.substring(0, designTextBean.color.length() - 2));
        }
        paint.setColor(textColor);
        paint.setTextSize(designTextBean.textSize);
        // The typeface is looked up from the font name through its font id, so the name stored in
        // DesignTextBean must match one known to DownloadFontUtil.
        Typeface textTypeface = fontUtil.loadTypeface(ct, fontUtil.getFontId(designTextBean.fontName));
        paint.setTypeface(textTypeface);

        Bitmap resultBitmap = null;
        if (designTextBean.vertical) {
            resultBitmap = renderVerticalText(paint, designTextBean, scaleX, scaleY);
        } else {
            resultBitmap = renderHorizontalText(paint, designTextBean, scaleX, scaleY);
        }

        if (resultBitmap == null) {
            return new aeTextureData();
        }

        // ARGB_8888 takes four bytes per pixel, so a 200x50 bitmap fills 40,000 bytes; the buffer
        // is sized to exactly that before copyPixelsToBuffer.
        int byteCount = (resultBitmap.getByteCount());
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        resultBitmap.copyPixelsToBuffer(buffer);
        result.setBuffer(buffer.array());
        result.setHeight(resultBitmap.getHeight());
        result.setWidth(resultBitmap.getWidth());
        result.setSize(byteCount);
        return result;
    }

    /**
     * Single-line layout: the bitmap is the measured text width times scaleX by the line height
     * (descent minus ascent) times scaleY, and the baseline sits at -ascent so glyph tops start at
     * y 0. With ascent -40, descent 10 and scaleY 2 the height is 100.
     */
    private Bitmap renderHorizontalText(Paint paint, DesignTextBean designTextBean, float scaleX, float scaleY) {
        Bitmap resultBitmap;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int width = (int) (paint.measureText(designTextBean.content) * scaleX);//画布的宽度
        int height = (int) ((fontMetrics.descent - fontMetrics.ascent) * scaleY);//画布的高度
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.save();
        canvas.scale(scaleX, scaleY);
        canvas.drawText(designTextBean.content, 0, -fontMetrics.ascent, paint);

        canvas.restore();
        return resultBitmap;
    }

    /**
     * Stacks the characters one per row: the bitmap is as wide as the widest character and one
     * line height per character tall, both scaled. Empty content returns null.
     */
    private Bitmap renderVerticalText(Paint paint, DesignTextBean designTextBean, float scaleX, float scaleY) {
        Bitmap resultBitmap;
        int length = TextUtils.isEmpty(designTextBean.content) ? 0 : designTextBean.content.length();
        if (length <= 0) {
            return null;
        }
        float maxWidth = 0;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        for (int i = 0; i < length; i++) {
            float charWidth = paint.measureText(designTextBean.content.charAt(i) + "");
            if (charWidth > maxWidth) {
                maxWidth = charWidth;
            }
        }
        resultBitmap = Bitmap.createBitmap((int) (maxWidth * scaleX), (int) ((fontMetrics.descent - fontMetrics.ascent) * length * scaleY),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.save();
        canvas.scale(scaleX, scaleY);
        int currHeight = 0;
        for (int i = 0; i < length; i++) {
            //水平居中
            int posX = (int) maxWidth - (int) paint.measureText(designTextBean.content.charAt(i) + "");
            posX = posX / 2;

            float posY = currHeight;
            canvas.drawText(designTextBean.content.charAt(i) + "", posX, posY - fontMetrics.ascent, paint);
            currHeight += fontMetrics.descent - fontMetrics.ascent;
        }

        canvas.restore();
        return resultBitmap;
    }

    /**
     * Reads compression quality and minimum side from the template. A value that fails to parse
     * keeps the previous value, and a parsed value out of range falls back to the maximum: quality
     * "0" becomes 100 and side "20000" becomes 9999.
     */
    private void readCompressSettings(@NonNull DesignBean designBean) {
        if (!TextUtils.isEmpty(designBean.compressQuality)) {
            try {
                compressQuality = Integer.parseInt(designBean.compressQuality);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (compressQuality < 1 || compressQuality > 100) {
                compressQuality = 100;
            }
        }

        if (!TextUtils.isEmpty(designBean.minSide)) {
            try {
                minSide = Integer.parseInt(designBean.minSide);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (minSide < 1 || minSide > 9999) {
                minSide = 9999;
            }
        }
    }


    /**
     * Uses different selectEditSpace2 flags than the call made for the first part later in
     * onEndLoad; an empty or missing part list leaves the selection alone.
     */
    private void selectFirstPart() {
        if (designBean == null || designBean.getPartList() == null || designBean.getPartList().size() == 0) {
            return;
        }
        PartBean part = designBean.getPartList().get(0);
        playHelper.selectEditSpace2(player, part.getAreaSysName(), part.getPartAngle(), false, true, false, false);
    }

    /**
     * Text margin and maximum width are applied only when the template has a non-empty text
     * config; the button distance is fixed at 50dp converted to pixels.
     */
    private void applyModelSettings() {
        playHelper.applyTemplateScale(player, designBean.getModelScale());
        if (designBean.getText() != null && !designBean.getText().isEmpty()) {
            player.getController().setTextDistance(designBean.getText().getTextMargin());
            MultipleLetterObject.setMaxWidth(designBean.getText().getTextMaxWidth());
        }
        player.getController().setButtonDistance(BYSystemHelper.dp2px(this, 50));
        player.getController().setDpi(designBean.intImageMinDp());
    }

    /**
     * The edit space may use the screen width minus 45dp and the model layout height minus 308dp.
     * On a 1080-pixel-wide screen at density 3 the width is 1080 - 135 = 945, and a 2000-pixel
     * layout leaves 2000 - 924 = 1076.
     */
    private void updateEditSpaceSize() {
        int realViewOffsetY = BYSystemHelper.dp2px(DesignActivity.this, 308);
        int viewOffsetX = BYSystemHelper.dp2px(DesignActivity.this, 45);
        int editSpaceOffsetX = viewOffsetX;
        int totalViewWidth = BYSystemHelper.getScreenWidth(DesignActivity.this);
        //留给编辑区宽度
        int maxEditSpaceWidth = totalViewWidth - editSpaceOffsetX;
        int totalViewHeight = modelLayout.getHeight();
        //留给编辑区高度
        int maxEditSpaceHeight = totalViewHeight - realViewOffsetY;
        if (player != null && player.getController() != null) {
            player.getController().setEditSpaceHeightAndWidth(maxEditSpaceHeight, maxEditSpaceWidth);
        }
    }

    /**
     * Selects the existing text layer on whichever part holds it; missing player, edit space or
     * text layer ends the call.
     */
    private void selectTextLayer() {
        if (player == null || player.getController() == null) {
            return;
        }
        PartBean addTextPart = findAddedTextPart();
        aeSDEditSpace editSpace = player.getController().getEditSpace(addTextPart.areaSysName);
        if (editSpace == null) {
            return;
        }
        aeSDLayerInfo layerInfo = findLayerByType(addTextPart, editSpace, aeSDLayerType.ltText);
        if (layerInfo == null) {
            return;
        }
        editSpace.selectLayer(layerInfo.index);
    }

    /**
     * The confirm action finishes the activity; the dialog is reused once built.
     */
    private void showBackConfirmDialog() {
        if (backConfirmDialog == null) {
            backConfirmDialog = activityHelper.createExitDialog(this, designBean, this::finish);
        }
        if (!backConfirmDialog.isShowing()) {
            backConfirmDialog.show();
        }
    }

    /**
     * Shown when a processed photo is over the size limit; its action reopens the photo picker
     * through requestPhotoPermission.
     */
    private void showUploadPrompt() {
        if (uploadPromptDialog == null) {
            uploadPromptDialog = activityHelper.createImageOverSizeDialog(this, designBean, this::requestPhotoPermission);
        }
        if (!uploadPromptDialog.isShowing()) {
            uploadPromptDialog.show();
        }
    }

    /**
     * Besides showing the edit lines, the text preset panel is closed when the selection is not a
     * text layer, so the two never show together in that case.
     */
    private void showEditLines() {
        editLinesLayout.setVisibility(View.VISIBLE);
        if (!playHelper.isTextLayerSelected(player)) {
            if (bottomPreinstallView != null && bottomPreinstallView.isShown()) {
                bottomPreinstallView.hide();
            }
        }
    }

    /**
     * Skipped while the fill tip is active; the template's tip text is used when present,
     * otherwise the built-in message.
     */
    private void showImageNotClearTip() {
        if (!imageNotFilledTip) {
            topLayout.setVisibility(View.VISIBLE);
            imageTipText.setVisibility(View.VISIBLE);
            if (designBean != null && designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.imageNotClearTip)) {
                imageTipText.setText(designBean.tipInfo.imageNotClearTip);
            } else {
                imageTipText.setText("图片清晰度不够哦");
            }
        }
    }

    /**
     * Marks the fill tip as active so later quality reports cannot replace or hide it until
     * resetTextTip.
     */
    private void showImageNotFillTip() {
        topLayout.setVisibility(View.VISIBLE);
        imageTipText.setVisibility(View.VISIBLE);
        imageNotFilledTip = true;
        if (designBean != null && designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.imageNotFillTip)) {
            imageTipText.setText(designBean.tipInfo.imageNotFillTip);
        } else {
            imageTipText.setText("图片未充满编辑区哦");
        }
    }

    /**
     * Only for the two laser technology types, and only once per activity.
     */
    private void showLaserToast() {
        if (isLaserTechnology() && showLaserTip) {
            if (designBean != null && designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.laserTip)) {
                BYMyToast.makeShortToast(DesignActivity.this, designBean.tipInfo.laserTip).show();
            } else {
                BYMyToast.makeShortToast(DesignActivity.this, "当前为激光镭射工艺，不支持彩色~").show();
            }
            showLaserTip = false;
        }
    }

    /**
     * Synchronized because it is called from the thread pool and from surfaceReady; sceneLoadState
     * goes from 0 to 1 on the first call, so every later call is a no-op.
     */
    private synchronized void loadSceneOnce() {
        if (sceneLoadState == 0) {
            sceneLoadState++;
            player.getController().LoadScene(sceneData);
        }
    }

    /**
     * Starts one uploader per queued image and collects results on the UI thread; the batch counts
     * as finished when the completed queue reaches the size of the pending queue.
     */
    private void uploadImages() {
        showSaveLoading();
        uploaders.clear();
        uploadedImageUrls.clear();

        //图片上传
        for (UploadImage image : uploadController.pending) {
            IAliyunUploader aliyunUploader;
            // Images of type 3 use AliyunUploadHelperV2, all others AliyunUploadHelper.
            boolean isLabelImage = image.type == 3;
            if (isLabelImage) {
                aliyunUploader = new AliyunUploadHelperV2();
            } else {
                aliyunUploader = new AliyunUploadHelper(this);
            }
            uploaders.add(aliyunUploader);
            aliyunUploader.upload(image.path, 0 + "", false, new IAliyunUploader.UploadListener() {
                @Override
                public void onSuccess(String imageUrl) {
                    // Results are applied on the UI thread, so the completed queue and the URL
                    // fields are only touched there.
                    DesignActivity.this.runOnUiThread(() -> {
                        image.url = imageUrl;
                        if (image.type == 3) {
                            uploadedImageUrls.add(image.url);
                        } else if (image.type == 1) {
                            mainImageUrl = imageUrl;
                        } else if (image.type == 5) {
                            coverImageUrl = imageUrl;
                        }
                        uploadController.completed.add(image);
                        // With three pending images, the third success triggers the check.
                        // applyUploadResults drains the completed queue, and the design is
                        // submitted only if every result had a URL and no local path is left in
                        // designJson.
                        if (uploadController.completed.size() == uploadController.pending.size()) {
                            if (applyUploadResults(uploadController.completed) && noLocalImageReferenced()) {
                                submitDesign();
                            } else {
                                hideSaveLoading();
                                BYMyToast.makeShortToast(DesignActivity.this, "保存出错了，请重试~").show();
                            }
                        }
                    });
                }

                @Override
                public void onStart() {
                    DesignActivity.this.runOnUiThread(() -> {
                        for (IAliyunUploader aliyunUploader : uploaders) {
                            if (aliyunUploader != null) {
                                aliyunUploader.cancel();
                            }
                        }
                        hideSaveLoading();
                        BYMyToast.makeShortToast(DesignActivity.this, "保存出错了，请重试~").show();
                    });
                }
            });
        }
    }

    /**
     * Queues every image the save needs in a fixed order: local layer images by position, per-part
     * images by index, extra images for technology type "8", the composed share image and the
     * thumbnail, then updateIndices runs and the uploads start.
     */
    private void startUpload() {
        showSaveLoading();

        if (uploadController == null) {
            uploadController = new UploadController(this);
        }
        uploadController.clearQueues();

        for (int i = 0; i < localImagePaths.size(); i++) {
            uploadController.enqueueImageAtPosition(i, localImagePaths.get(i));
        }
        for (int i = 0; i < saveDataList.size(); i++) {
            uploadController.enqueueImageAtIndex(i, saveDataList.get(i).imageUrl);
        }
        // 记录素材生成的多张图片url
        if ("8".equals(designBean.technologyType) && extraImageList != null && extraImageList.size() > 0) {

            for (int i = 0; i < extraImageList.size(); i++) {
                // Extra images are enqueued only for technology type "8" and only when the list is
                // not empty.
                uploadController.enqueueCloudImage(extraImageList.get(i));

            }

        }
        if (!TextUtils.isEmpty(composedImageUrl)) {
            uploadController.enqueueLocalImage(composedImageUrl);
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            uploadController.enqueueRemoteImage(thumbnailUrl);
        }

        uploadController.updateIndices();
        uploadImages();
    }

    /**
     * Drains the completed queue and writes each URL where its type belongs: 1 replaces
     * composedImageUrl, 6 replaces the path in designJson and in extraImageList, 3 replaces it in
     * designJson, 4 sets the per-part record at the image's position. Any image without a URL
     * returns false at once, leaving the rest unapplied.
     */
    private boolean applyUploadResults(Queue<UploadImage> completed) {
        while (!completed.isEmpty()) {
            UploadImage image = completed.poll();
            if (TextUtils.isEmpty(image.url)) {
                return false;
            }
            int type = image.type;
            if (type == 1) {
                composedImageUrl = image.url;
            } else if (type == 6) {
                designJson = designJson.replace(image.path, image.url);
                for (int i = 0; i < extraImageList.size(); i++) {
                    if (extraImageList.get(i).equals(image.path)) {
                        extraImageList.set(i, image.url);
                    }
                }
            } else if (type == 3) {
                designJson = designJson.replace(image.path, image.url);
            } else if (type == 4) {
                saveDataList.get(image.position).imageUrl = image.url;
            }
        }
        return true;
    }

    /**
     * Cancels and drops the uploaders first, since the batch is done, then builds the request from
     * the uploaded URLs and per-part records and shows either the success screen or the rejection
     * details.
     */
    private void submitDesign() {
        for (IAliyunUploader aliyunUploader : uploaders) {
            if (aliyunUploader != null) {
                aliyunUploader.cancel();
            }
        }
        uploaders.clear();

        StringBuilder labelImageStr = new StringBuilder();

        // Each URL gets a trailing comma, so URLs a and b become "a,b,"; an empty list sends an
        // empty string.
        for (String e : uploadedImageUrls) {
            labelImageStr.append(e).append(",");
        }

        // 记录素材生成的多张图片url
        StringBuilder textLabelImageStr = new StringBuilder();
        if (extraImageList != null && extraImageList.size() > 0) {

            for (String e : extraImageList) {
                textLabelImageStr.append(e).append(",");
            }

        }

        // When the helper reports the offset settings as complete, a cover record for the uploaded
        // cover image is inserted at index 0; otherwise the first per-part image URL is sent as
        // the cover.
        if (activityHelper.isOffsetSettingComplete(designBean)) {
            DesignSaveData coverImageData = new DesignSaveData();
            coverImageData.isDesign = 0;
            coverImageData.partId = "0";
            coverImageData.imageUrl = coverImageUrl;
            coverImageData.partName = "";
            coverImageData.isTextArea = 0;
            saveDataList.add(0, coverImageData);
        } else {
            coverImageUrl = saveDataList.get(0).imageUrl;
        }

        NetApi.saveTextureDesign(new GsonCallback2<SaveDesignBean>(SaveDesignBean.class) {
            @Override
            public void onSuccess(SaveDesignBean saveDesignBean) {
                // A saveResult of "1" swaps the editor views for the success screen; any other
                // value shows the illegal image dialog when the server lists images, or else the
                // server's toast if it sent one.
                if ("1".equals(saveDesignBean.saveResult)) {
                    bottomOperationView.areaLabelView.setVisibility(View.GONE);
                    bottomOperationView.setVisibility(View.GONE);

                    addImageView.setVisibility(View.GONE);
                    saveSucView.setVisibility(View.VISIBLE);
                    saveSucPagerView.setData(saveDesignBean.carouselImgList);
                    saveSucTopView.setData(saveDesignBean);
                    saveSucBottomView.bind(saveDesignBean.shareInfoList, DesignActivity.this, DesignActivity.this);
                } else {
                    List<String> illegalImageList = saveDesignBean.illegalImage;
                    if (illegalImageList != null && illegalImageList.size() > 0) {
                        CheckImageAndTextBean checkImageAndTextBean = new CheckImageAndTextBean();
                        checkImageAndTextBean.illegalImage = (ArrayList<String>) saveDesignBean.illegalImage;
                        showIllegalImageDialog(checkImageAndTextBean, illegalImageList);
                    } else if (!TextUtils.isEmpty(saveDesignBean.saveToast)) {
                        BYMyToast.makeShortToast(DesignActivity.this, saveDesignBean.saveToast).show();
                    }
                }

                // The rotation started by showSaveLoading is stopped on success and failure alike.
                if (player != null && player.getController() != null) {
                    player.getController().endUniformRotationAnimation();
                }

                hideSaveLoading();
            }

            @Override
            public void onFail(BYError byError) {
                hideSaveLoading();
                if (!BYNetworkHelper.isNetworkAvailable(DesignActivity.this)) {
                    BYMyToast.makeShortToast(DesignActivity.this, "网络错误，请检查网络后重试~").show();
                } else {
                    String toast = byError == null || TextUtils.isEmpty(byError.getMessage()) ? "保存出错了，请重试~" : byError.getMessage();
                    BYMyToast.makeShortToast(DesignActivity.this, toast).show();
                }

                if (player != null && player.getController() != null) {
                    player.getController().endUniformRotationAnimation();
                }

            }
        }, mSuID, designJson, textContent, fontUtil.getFontName(selectedFontId), NBSGsonInstrumentation.toJson(new Gson(), saveDataList), composedImageUrl, mainImageUrl, coverImageUrl, labelImageStr.toString(), textLabelImageStr.toString(), tag);
    }

    /**
     * Exports the design on the thread pool: per-part data, screenshots and, for technology type
     * "8", the chosen color image. onPostExecute then builds designJson and either starts the
     * upload or sends the user to log in.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<String> imagePaths = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... voids) {
            //当前各部位数据
            if (saveDataList == null) {
                // The lists are reused across saves and cleared here, and both export paths are
                // reset so a failed save cannot leave stale paths behind.
                saveDataList = new ArrayList<>();
            }

            saveDataList.clear();
            if (savedImagePaths == null) {
                savedImagePaths = new ArrayList<>();
            }

            savedImagePaths.clear();
            composedImageUrl = null;
            thumbnailUrl = null;
            //记录素材渲染生成的多张图片url
            if ("8".equals(designBean.technologyType)) {
                // The color variant saved is the bitmap at appliedRenderIndex, the last one the
                // engine confirmed in onGenerateMaterial.
                boolean success = playHelper.saveMeanColorImage(ct, player, designBean.getPartList(), extraImageList, (Bitmap) renderImageAdapter.getBitmaps().get(appliedRenderIndex));
                if (!success) {
                    return false;
                }
            }
            boolean success = playHelper.collectDesignData(player, saveDataList, savedImagePaths, designBean.getPartList(), ct, designBean.screenshotScale(), designBean.technologyType);
            if (!success) {
                return false;
            }

            // When the offset settings are not complete, the share image is built from the first
            // part with an image; otherwise a full-model share image and then a second export in
            // another format are produced, and both must yield a path.
            if (!activityHelper.isOffsetSettingComplete(designBean)) {
                PartBean hasImagePart = null;
                Iterator<PartBean> iterator = designBean.partList.iterator();
                while (iterator.hasNext()) {
                    PartBean part = iterator.next();
                    if (part.isAddedImage) {
                        hasImagePart = part;
                        break;
                    }
                }
                if (hasImagePart != null) {
                    composedImageUrl = playHelper.buildPartShareImage(ct, player, hasImagePart, designBean.screenshotScale());
                }
                success = !TextUtils.isEmpty(composedImageUrl);
            } else {
                composedImageUrl = playHelper.exportShareImage(player, ct,
                        designBean.screenshotScale(), designBean.obtainRotationX(), designBean.obtainRotationZ());
                success = !TextUtils.isEmpty(composedImageUrl);
                if (success) {
                    thumbnailUrl = playHelper.exportShareImageWithFormat(player, ct,
                            designBean.screenshotScale(), designBean.obtainRotationX(), designBean.obtainRotationZ(), false);
                    success = !TextUtils.isEmpty(thumbnailUrl);
                }
            }
            return success;
        }

        @Override
        protected void onPreExecute() {
            showSaveLoading();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A cancelled task only removes the save overlay.
            if (isCancelled()) {
                hideSaveLoading();
                return;
            }
            if (success) {
                designJson = player.getController().getDesign();
                // collectImagePaths rewrites designJson before localImagePaths is replaced, so the
                // list holds exactly the local paths left in the JSON.
                collectImagePaths();
                localImagePaths = imagePaths;
                // Without a login the login page opens with request code 14; onActivityResult
                // resumes the upload when it returns 6003.
                if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                    startUpload();
                } else {
                    hideSaveLoading();
                    if (TextUtils.isEmpty(designBean.getLoginRouterUrl())) {
                        BYMyToast.makeShortToast(DesignActivity.this, "图片保存失败，请退出该页面再重试").show();
                    } else {
                        Utils.getRouterUtils().openUrlForResult(DesignActivity.this, designBean.getLoginRouterUrl(), 14);
                    }
                }
            } else {
                hideSaveLoading();
                BYMyToast.makeShortToast(DesignActivity.this, "图片保存失败，请稍后重试").show();
            }
        }

        /**
         * Each name reported by collectDesignData is looked up in imageFileArray and replaced in
         * designJson by the file's URL if it has one, otherwise by its local path, which is then
         * queued for upload. An unknown name only shows a toast and is left as is.
         */
        private void collectImagePaths() {
            imagePaths.clear();
            if (!savedImagePaths.isEmpty()) {
                for (int i = 0; i < savedImagePaths.size(); i++) {
                    ImageFile imageFile = imageFileArray.findByName(savedImagePaths.get(i));
                    if (imageFile != null) {
                        if (imageFile.hasUrl()) {
                            designJson = designJson.replace(imageFile.getKey(), imageFile.url);
                        } else {
                            designJson = designJson.replace(imageFile.getKey(), imageFile.path);
                            imagePaths.add(imageFile.path);
                        }
                    } else {
                        BYMyToast.makeShortToast(DesignActivity.this, "图片路径替换失败").show();
                    }
                }
            }
        }
    }

    /**
     * The permission library's own toast is turned off before asking; the picker opens only from
     * onGranted or when the permission is already held.
     */
    public void requestPhotoPermission() {
        if (!AndPermissionUtils.getInstance().hasStoragePermission(this)) {
            AndPermissionUtils.getInstance().setToastEnabled(false);
            AndPermissionUtils.getInstance().requestStoragePermission(DesignActivity.this, new AndPermissionUtils.NormalPermissionListener() {
                @Override
                public void onGranted() {
                    pickPhoto();
                }
            });
        } else {
            pickPhoto();
        }
    }

    /**
     * Opens the picker for one photo with request code 12, handled in onActivityResult; without a
     * network it only shows a toast.
     */
    private void pickPhoto() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(DesignActivity.this, "暂无网络，请稍后再试").show();
            return;
        }
        ArrayList<String> photoList = new ArrayList<>();
        PhotoChooseActivity.start(DesignActivity.this, photoList, 1, 12);
    }

    private boolean hasAddedText() {
        for (PartBean part : designBean.getPartList()) {
            if (part.isAddedText) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the two laser technology types; such images are accepted even when they do not
     * fill the edit space.
     */
    private boolean isLaserTechnology() {
        return designBean != null && (PrintTechnologyType.TTLASER.getTechnologyType().equals(designBean.technologyType)
                || PrintTechnologyType.TTLASER_2.getTechnologyType().equals(designBean.technologyType));
    }

    /**
     * Reads the top of BYActivityManager's stack so font and network failure toasts are suppressed
     * while another screen is in front.
     */
    private boolean isDesignActivityTop() {
        Stack<WeakReference<Activity>> activityStack = BYActivityManager.getInstance().getActivityStack();
        if (activityStack.size() > 0) {
            Activity activity = activityStack.get(activityStack.size() - 1).get();
            if (activity instanceof DesignActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the template, stores it and its compression settings, and, once storage permission
     * is granted, writes the render data to the scene file and starts the engine; a failed write
     * shows the error view instead.
     */
    private void loadDesignData() {
        if (BYNetworkHelper.isNetworkAvailable(ct)) {
            hideNetErrorView();
            showModelLoading();
            NetApi.getTextureData(new GsonCallback2<DesignBean>(DesignBean.class) {
                @Override
                public void onSuccess(DesignBean data) {
                    if (data == null) {
                        return;
                    }
                    designBean = data;
                    designBean.updatePartBeansStatus();
                    readCompressSettings(designBean);
                    AndPermissionUtils.getInstance().requestStoragePermission(DesignActivity.this, () -> {
                        String sceneJsonPath = MapFileUtil.resolveScenePath(ct, mSuID);
                        String sceneJson = designBean.getRenderData().toString();
                        if (FileUtil.writeBytesToPath(sceneJsonPath, sceneJson.getBytes())) {
                            // The file path is converted with toScenePath before use; LoadScene
                            // receives this converted form.
                            sceneData = MapFileUtil.toScenePath(sceneJsonPath);
                            startEngine();
                        } else {
                            hideModelLoading();
                            showNetErrorView();
                        }
                    });

                    // The font panel is filled right away from the template's font list, with the
                    // bundled font placed first by mergeFontList.
                    bottomPreinstallView.setFontList(mergeFontList(designBean.textFontList), true);
                }

                @Override
                public void onFail(BYError error) {
                    hideModelLoading();
                    showNetErrorView();
                    BYMyToast.makeShortToast(DesignActivity.this, error.getMessage()).show();
                    Utils.getLogUtils().logErrorWithTag("DesignActivity", "请求模型接口异常");
                }
            }, mSuID, mDesignID, getTag());
        } else {
            showNetErrorView();
            BYMyToast.makeToastFromResource(this, R.string.net_error_check_msg).show();
            Utils.getLogUtils().logErrorWithTag("DesignActivity", "没有网络");
        }
    }

    /**
     * Builds the panel list with the bundled font always at index 0 and status "1", followed by
     * the cloud fonts whose status updateFontStatus refreshed; position 0 is therefore never
     * downloaded.
     */
    private List<TextFontBean> mergeFontList(List<TextFontBean> cloudFontList) {
        fontUtil.updateFontStatus(ct, cloudFontList);
        TextFontBean firstFontBean = new TextFontBean();
        firstFontBean.fontStatus = "1";
        firstFontBean.fontId = DownloadFontUtil.localFontId;
        firstFontBean.fontName = DownloadFontUtil.localFontName;

        fontList.clear();
        fontList.add(firstFontBean);
        if (cloudFontList != null) {
            fontList.addAll(cloudFontList);
        }
        // The same list object is shared through DownloadFontUtil, so later removals in
        // downloadFont affect both.
        DownloadFontUtil.fontList = fontList;

        return DownloadFontUtil.fontList;
    }

    @Override
    public void showLoading() {
        if (loadingProgressBar != null && !loadingProgressBar.isShowing()) {
            loadingProgressBar.setVisible(true);
        }
    }

    /**
     * Besides wiring listeners, this starts the SDK resource download; the design itself is only
     * requested from onReady.
     */
    @Override
    protected void setEvent() {
        titleBar.setTitleBarClickListener(this);
        netErrorView.setRetryClickListener(view -> {
            if (ReClickHelper.canClick(500L)) {
                loadDesignData();
            }
        });

        sdkResourceView.listener = new DownloadSdkResourceView.DownLoadSdkResourceListener() {
            @Override
            public void onUnavailable() {
                PromptManager.showCenterContentTwoButtonDialog(DesignActivity.this,
                        "提示",
                        "网络异常",
                        "取消",
                        new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        },
                        "再试一次",
                        new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                sdkResourceView.fetchResources("4", getTag());
                            }
                        }).show();
            }

            @Override
            public Activity getActivity() {
                return DesignActivity.this;
            }

            @Override
            public void onDialogDismiss() {
                onBackPressed();
            }

            @Override
            public void onReady() {
                sdkResourceView.setVisibility(View.GONE);
                initFontSettings();
                loadDesignData();
            }
        };

        sdkResourceView.fetchResources("4", getTag());

        deleteImageView.setOnClickListener(view -> {
            // The delete button acts on the current part, or on null when no part is selected.
            activityHelper.confirmDeleteAreaImage(this, player, selectedPartIndex >= 0 ? designBean.partList.get(selectedPartIndex) : null, bottomOperationView);
            Utils.getBiUtils().getUbUtils().trackUb("dz_sdk_edit_delete", null, DesignActivity.this);
        });

        reuploadImageView.setOnClickListener(view -> {
            if (ReClickHelper.canClick(500L)) {
                requestPhotoPermission();
                Utils.getBiUtils().getUbUtils().trackUb("dz_sdk_edit_reupload", null, DesignActivity.this);
            }
        });

        // The text button either reopens the panel on the text already on this part, asks before
        // moving text from another part, or adds default text to this part.
        bottomOperationView.setDesignTextClicklistener(v -> {
            bottomOperationView.hideSpaceArea();
            hideEditLines();
            topLayout.setVisibility(View.GONE);
            fingerTipView.setVisibility(View.GONE);

            if (designBean.getPartList().get(selectedPartIndex).isAddedText) {
                bottomPreinstallView.show();
                selectTextLayer();
            } else if (hasAddedText()) {
                // Continuing removes the other part's text layer and adds default text here;
                // skipNextEditTip stops the next updatePartView from showing the image edit lines.
                String addTextPartReason = designBean.tipInfo.textOnePartTip;
                UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(DesignActivity.this);
                builder.setTipText(addTextPartReason);
                builder.setLeftText("取消");
                builder.setRightText("继续");
                builder.setRightAction(() -> {
                    removeTextLayer();
                    skipNextEditTip = true;
                    designBean.getPartList().get(selectedPartIndex).isAddedText = false;
                    openTextEditor(true);
                });
                builder.setCancelOnTouchOutside(false);
                builder.setCancelable(true);
                UniversalDialogInDesign dialogInDesign = builder.build();
                dialogInDesign.show();
            } else {
                openTextEditor(true);
            }
        });

        bottomOperationView.setDesignLaserClicklistener(v -> {
            bottomOperationView.hideSpaceArea();
            hideEditLines();
            topLayout.setVisibility(View.GONE);
            fingerTipView.setVisibility(View.GONE);
        });

        guideView.setOnHideListener(() -> {

            // For technology type "8" the template's stitch tip is shown as a toast when the first
            // guide closes.
            if ("8".equals(designBean.technologyType) && designBean.stitchworkInfo != null && !TextUtils.isEmpty(designBean.stitchworkInfo.tip)) {
                BYMyToast.makeShortToast(DesignActivity.this, designBean.stitchworkInfo.tip).show();
            }
        });
    }

    @Override
    protected void setGlobalData() {
    }

    /**
     * Binds views and the render image list; the image cache is cleared here and again in
     * onDestroy.
     */
    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_design);

        MapFileUtil.clearImageCache(ct);
        titleBar = (DesignTitleBar) findViewById(R.id.designTitleBar);

        fingerTipView = (FingerOperationTipView) findViewById(R.id.fingerOperationTip);
        bottomOperationView = (DesignBottomOperationView) findViewById(R.id.bottomOperationView);
        bottomOperationView.areaLabelView = (ChooseDesignAreaLabelView) findViewById(R.id.chooseDesignAreaLabelView);

        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        modelLoadingBar = (BYModelLoadingView) findViewById(R.id.model_loading_bar);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.updateMaskLoading);
        modelLayout = (FixLayout) findViewById(R.id.modelLayout);


        guideView = new DesignGuideView(this);
        sdkResourceView = (DownloadSdkResourceView) findViewById(R.id.downLoadSdkResourceView);

        addImageView = (AddImageToModelView) findViewById(R.id.addSingleImageToModelView);
        editSingleView = findViewById(R.id.tvEditSingleView);
        editSingleTipImage = (ImageView) findViewById(R.id.tvEditSingleTipImage);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        deleteImageView = (ImageView) findViewById(R.id.ivDeleteImage);
        reuploadImageView = (ImageView) findViewById(R.id.ivReUploadImage);
        imageTipText = (TextView) findViewById(R.id.tvImageUnqualifiedTips);
        editLinesLayout = (ConstraintLayout) findViewById(R.id.editLines);
        saveSucView = findViewById(R.id.saveSucView);
        saveSucTopView = (SaveSucTopView) findViewById(R.id.saveSucTopView);
        saveSucPagerView = (PagerViewImgView) findViewById(R.id.saveSucTopPagerViewImgView);
        saveSucBottomView = (SaveSucBottomView) findViewById(R.id.saveSucBottomView);
        saveLoadingView = findViewById(R.id.saveLoadingView);
        loadingIconView = (ImageView) findViewById(R.id.iv_loading);
        bottomLabelText = (TextView) findViewById(R.id.tv_bottomLabel);
        bottomPreinstallView = (BottomPreinstallTextOperationView) findViewById(R.id.bottomPreinstallTextOperationView);
        bottomPreinstallView.setmOnBottomPreinstallTextOperationClickListener(this);

        // Created here so SaveTask and the upload code never find it null.
        extraImageList = new ArrayList<>();

        closeColorLoadingLayout = (RelativeLayout) findViewById(R.id.rl_close_color_loading);
        loadingImageView = (AnimationImageView) findViewById(R.id.ai_by_loading_view);

        renderImageRecycler = (RecyclerView) findViewById(R.id.rv_render_images);
        renderImageRecycler.setLayoutManager(new LinearLayoutManager(ct, LinearLayoutManager.HORIZONTAL, false));
        renderImageAdapter = new RenderImageAdapter(ct);
        renderImageRecycler.setAdapter(renderImageAdapter);
        // Tapping a variant asks the engine to generate it and shows the loading overlay; the
        // choice is only committed when onGenerateMaterial reports success. Tapping the selected
        // variant does nothing.
        renderImageAdapter.setOnItemClickListener(position -> {
            if (position == renderImageAdapter.getSelectedPosition()) {
                return;
            }
            PartBean selectedPart = designBean.partList.get(selectedPartIndex);
            aeSDEditSpace editSpace = player.getController().getEditSpace(selectedPart.areaSysName);
            if (editSpace != null) {
                closeColorLoadingLayout.setVisibility(View.VISIBLE);
                loadingImageView.startPlay();
                editSpace.selectMeanColor(position);
                selectedRenderIndex = position;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignActivity.class.getName());
        // ARouter injection and the guide presenter are set up before super.onCreate runs.
        ARouter.getInstance().inject(this);
        guidePresenter = new DesignGuidePresenter(this);
        guidePresenter.attachView(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Releases the engine and its resources, cancels the image, save and font tasks and any
     * uploads, and drops pending messages so no numbered event runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        resManager.release();
        releaseEngine();
        MapFileUtil.clearImageCache(ct);
        cancelAsyncTasks();
        cancelFontTasks();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        guidePresenter.detachView(getTag());
        for (IAliyunUploader aliyunUploader : uploaders) {
            if (aliyunUploader != null) {
                aliyunUploader.cancel();
            }
        }
        if (player != null && player.getController() != null) {
            player.getController().endUniformRotationAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (player != null) {
            // The engine is paused and resumed with the activity so it does not render while
            // hidden.
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignActivity.class.getName());
        super.onResume();
        if (player != null) {
            player.resume();
        }
        activityHelper.reportEventWithParam(this, "dz_customization_edit_view", "is_customization=1&customization_id=0");
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignActivity.class.getName());
        super.onStart();
        // activityStopped tells onEndLoad whether to refresh now or defer the refresh to
        // surfaceReady.
        activityStopped = false;
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignActivity.class.getName());
        super.onStop();
        activityStopped = true;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 保存动画期间屏蔽触摸
        if (touchBlocked) {
            // Returning false drops every touch while a save is running.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * reloadPending is set when loading ends while stopped and consumed by surfaceReady, which
     * then calls refreshModel.
     */
    private boolean reloadPending = false;
    private boolean activityStopped = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> photoList = data.getStringArrayListExtra("selectList");
                if (photoList != null && photoList.size() > 0) {
                    processPickedImage(photoList.get(0));
                } else {
                    uiHandler.sendEmptyMessage(8);
                }
            }
        } else if (requestCode == 14) {
            if (resultCode == 6003) {
                startUpload();
            } else {
                if (player != null && player.getController() != null) {
                    player.getController().endUniformRotationAnimation();
                }
            }
        }
    }

    /**
     * needLoadScene marks a scene load owed to the next surfaceReady; sceneLoadState lets
     * loadSceneOnce run LoadScene only once per activity.
     */
    private boolean surfaceReady = true;
    private boolean needLoadScene = true;
    private int sceneLoadState = 0;

    /**
     * Decodes the picked photo with BitmapTaskInDesign, then scales it on the thread pool and adds
     * it on the UI thread; for technology type "8" the edit space's color variants are fetched
     * afterwards.
     */
    private void processPickedImage(String imagePath) {
        bitmapTask = new BitmapTaskInDesign(ct, designBean.technologyType, designBean.stitchworkInfo != null ? designBean.stitchworkInfo.pngLimitTip : null);
        bitmapTask.listener = new BitmapTaskInDesign.OnActionListener() {
            @Override
            public void onFinish() {
                hideModelLoading();
            }

            @Override
            public void onStart() {
                showModelLoading();
            }

            @Override
            public void onSuccess(String path) {
                if (player != null) {
                    ImageFile imageFile = ImageFile.create(path);
                    BYVolleyHelper.getThreadPool().execute(() -> {
                        String extendName = MapFileUtil.getFileExtension(imageFile.path);
                        String dstPath = ImageFile.createTargetPath(DesignActivity.this, extendName);
                        // The image is rescaled to a new file using minSide and compressQuality;
                        // the returned path becomes both path and compressedPath, and an empty
                        // result is reported as a failure by onImageProcessed.
                        imageFile.compressedPath = imageFile.path = playHelper.scaleImageFile(path, dstPath, minSide, compressQuality);
                        // 10 * 1024 * 1024 is 10,485,760 bytes; a larger result opens the oversize
                        // dialog instead of adding the image.
                        final boolean outOfSize = playHelper.isFileLargerThan(imageFile.compressedPath, 10 * 1024 * 1024);
                        runOnUiThread(() -> {
                            // A new photo starts again from the first color variant.
                            selectedRenderIndex = 0;
                            appliedRenderIndex = 0;
                            onImageProcessed(imageFile, outOfSize);
                            if ("8".equals(designBean.technologyType)) {
                                PartBean selectedPart = designBean.partList.get(selectedPartIndex);
                                aeSDEditSpace editSpace = player.getController().getEditSpace(selectedPart.areaSysName);
                                if (editSpace != null) {
                                    BYVolleyHelper.getThreadPool().execute(() -> {
                                        List meanColorList = editSpace.getMeanColorList(0, 0, 4, 0);
                                        DesignActivity.this.runOnUiThread(() -> {
                                            // No color variants means the image cannot be used for
                                            // this technology: the variant list is hidden and a
                                            // notice offers to clear the part's layers.
                                            if (meanColorList == null || meanColorList.isEmpty()) {
                                                renderImageRecycler.setVisibility(View.GONE);
                                                CloseColorNoticeFragment dialogFragment = CloseColorNoticeFragment.newInstance(() -> activityHelper.clearPartLayers(DesignActivity.this, player, selectedPartIndex >= 0 ? designBean.partList.get(selectedPartIndex) : null, bottomOperationView));
                                                dialogFragment.show(getSupportFragmentManager(), "");
                                            } else {
                                                renderImageRecycler.setVisibility(View.VISIBLE);
                                                renderImageAdapter.setBitmaps(meanColorList);
                                                // 将列表移到开始位置
                                                renderImageRecycler.scrollToPosition(0);

                                            }
                                        });
                                    });

                                }

                            }

                            hideModelLoading();
                        });
                    });
                    // The loading view is shown while scaling runs and hidden again by the
                    // UI-thread step.
                    showModelLoading();
                }
            }
        };
        bitmapTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), imagePath);
    }

    /**
     * On success the selected layer is replaced by the new image layer and the part's flags,
     * compressed path, laser settings and color palette are updated before the guide, tips and
     * save button are refreshed.
     */
    private void onImageProcessed(ImageFile imageFile, boolean outOfSize) {
        if (TextUtils.isEmpty(imageFile.compressedPath)) {
            uiHandler.sendEmptyMessage(8);
        } else if (outOfSize) {
            showUploadPrompt();
        } else {
            PartBean part = designBean.partList.get(selectedPartIndex);

            playHelper.deleteSelectedLayer(player);
            boolean success = playHelper.addImageLayer(imageFile, player, 0, activityHelper.defaultFont);
            if (success) {
                // isAddedTrueImage is false when the helper finds an unsupported image layer in
                // the part's edit space.
                if (activityHelper.hasUnsupportedImageLayer(player, part.areaSysName)) {
                    part.isAddedTrueImage = false;
                } else {
                    part.isAddedTrueImage = true;
                }
                part.isAddedImage = true;
                part.compressedImagePath = imageFile.compressedPath;
                // A new image starts with laser status 50 and, for the second laser version, an
                // engine threshold of 0.5.
                part.laserStatus = 50;
                try {
                    // A decode or palette failure is ignored and leaves the previous colors in
                    // place.
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(part.compressedImagePath);
                    part.colors = ImagePixelDealer.extractPalette(bitmap);
                } catch (Exception e) {
                }
                if (part.isLaserVersionTwo()) {
                    player.getController().setPictureLaserThreshold(0.5f, part.areaSysName);
                }
                bottomOperationView.setSelectedPart(part, selectedPartIndex, true);
                imageFileArray.add(imageFile);
                guidePresenter.loadGuide("2", getTag());
                showLaserToast();
                playHelper.selectEditSpace2(player, part.getAreaSysName(), part.getPartAngle(), true, true, true, true);
                updateAddImageState();
                updateTipState(true, designBean.getPartList().get(selectedPartIndex));
                fingerTipView.setVisibility(View.VISIBLE);
                fingerTipView.startAnimations();
            } else {
                uiHandler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * One-shot flag: the next updatePartView that shows an image part skips showing the edit lines
     * and clears it.
     */
    private boolean skipNextEditTip = false;

    /**
     * With show false or a part without an image, every image control is hidden. Otherwise the
     * controls appear and the tip is chosen: a filled edit space, a missing player or laser
     * technology shows the not-clear tip only when an unsupported layer exists; an unfilled space
     * shows the fill tip.
     */
    public void updatePartView(PartBean part, boolean show) {
        if (!show) {
            topLayout.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.GONE);
            reuploadImageView.setVisibility(View.GONE);
            hideEditLines();
        } else {
            if (part != null && part.isAddedImage) {
                fingerTipView.setVisibility(View.VISIBLE);
                fingerTipView.startAnimations();

                topLayout.setVisibility(View.VISIBLE);
                deleteImageView.setVisibility(View.VISIBLE);
                reuploadImageView.setVisibility(View.VISIBLE);
                if (!skipNextEditTip) {
                    showEditLines();
                }
                skipNextEditTip = false;
                boolean hasUnsupportedLayer = activityHelper.hasUnsupportedImageLayer(player, part.areaSysName);
                if (player == null || player.getController() == null || player.getController().isTargetPatchFull(part.areaSysName) || isLaserTechnology()) {
                    if (hasUnsupportedLayer) {
                        showImageNotClearTip();
                    } else {
                        imageTipText.setVisibility(View.GONE);
                    }
                } else {
                    showImageNotFillTip();
                }
            } else {
                topLayout.setVisibility(View.GONE);
                deleteImageView.setVisibility(View.GONE);
                reuploadImageView.setVisibility(View.GONE);
                hideEditLines();
            }
        }
    }

    /**
     * Walks transformData in designJson, which maps each edit space name to its layers, and clears
     * the area holding each rejected image. Every illegal image is matched against the first layer
     * whose data.image equals it; any JSON error stops the whole pass.
     */
    private void clearIllegalImages(List<String> illegalImages) {
        try {
            JSONObject transformData = new JSONObject(designJson).getJSONObject("transformData");
            boolean rotatedToSpace = false;
            for (int i = 0; i < illegalImages.size(); i++) {
                Iterator<String> spaceNames = transformData.keys();
                while (spaceNames.hasNext()) {
                    String spaceName = spaceNames.next();
                    JSONArray layers = transformData.getJSONArray(spaceName);
                    boolean found = false;
                    for (int j = 0; j < layers.length(); j++) {
                        JSONObject layerData = layers.getJSONObject(j).getJSONObject("data");
                        if (!layerData.has("image") || !layerData.getString("image").equals(illegalImages.get(i))) {
                            continue;
                        }
                        if (activityHelper != null) {
                            // With a single part, that part is reset to an empty state; with
                            // several parts, the view rotates only to the first space that held a
                            // rejected image.
                            if (designBean.partList.size() == 1) {
                                PartBean part = designBean.partList.get(selectedPartIndex);
                                part.isAddedTrueImage = true;
                                part.isAddedImage = false;
                                part.originImagePath = null;
                                part.compressedImagePath = null;
                                part.isAddedText = false;
                                editSingleTipImage.setVisibility(View.GONE);
                                updateAddImageState();
                                playHelper.selectEditSpace2(player, part.getAreaSysName(), part.getPartAngle(), true, true, true, false);
                            } else if (!rotatedToSpace) {
                                playHelper.selectEditSpace2(player, spaceName, "0", true, true, true, false);
                                rotatedToSpace = true;
                            }
                            // No part is selected after the cleanup, so later handlers that check
                            // for a negative index skip part updates.
                            selectedPartIndex = -1;
                            activityHelper.clearLayersByArea(this, player, spaceName, bottomOperationView);
                        }
                        found = true;
                        break;
                    }
                    if (found) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created once, but its button callback and result are replaced on every call so
     * it always clears the latest rejected images.
     */
    private void showIllegalImageDialog(CheckImageAndTextBean checkImageAndTextBean, List<String> illegalImages) {
        if (contentRemindDialog == null) {
            contentRemindDialog = new ContentRemindDialog(this);
        }
        contentRemindDialog.setButtonClickCallback(() -> {
            hideRenderImages();
            activityHelper.reportEvent(this, "dz_customization_edit_compile");
            clearIllegalImages(illegalImages);
        });
        contentRemindDialog.checkResult = checkImageAndTextBean;
        contentRemindDialog.show();
    }

    /**
     * Asks the server where to go after saving: a toast in the response is shown and nothing else
     * happens; otherwise the router URL opens, a FinishEvent is posted and this activity finishes
     * with RESULT_OK.
     */
    private void requestNextPage(String type) {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(DesignActivity.this, "网络错误，请检查网络后重试~").show();
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        NetApi.getSaveSucRouter(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                loadingProgressBar.setVisibility(View.GONE);
                String routerUrl = jsonData.optString("routerUrl");
                String toast = jsonData.optString("toast");
                if (!TextUtils.isEmpty(toast)) {
                    BYMyToast.makeShortToast(DesignActivity.this, toast).show();
                } else {
                    Utils.getRouterUtils().openUrl((Activity) ct, routerUrl);
                    EventBusUtil.post(new FinishEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFail(BYError byError) {
                loadingProgressBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(DesignActivity.this, byError.getMessage()).show();
            }
        }, type, getNetTag());
    }

    private void downloadFont(int position) {
        // Position 0 is always the bundled font added by mergeFontList.
        if (position == 0) {
            //选中的是本地字体 不需要下载
            return;
        }

        TextFontBean font = fontList.get(position);
        if (font == null) {
            return;
        }
        showLoading();
        // The server is asked about the font before downloading; success starts the download, and
        // error code 605057 removes the font from the list and refreshes the panel.
        NetApi.checkDesignTextFontStatus(font.fontId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                hideLoading4();
                startFontDownload(position);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading4();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(DesignActivity.this, byError.getMessage()).show();
                }
                if (byError != null && 605057 == byError.getCode()) {
                    fontList.remove(position);
                    bottomPreinstallView.setFontList(fontList, false);
                }
            }
        }, getNetTag());
    }

    /**
     * Starts one font download, limited to five at once; files go to the font directory under the
     * MD5 of the font id.
     */
    private void startFontDownload(int position) {
        TextFontBean font = fontList.get(position);

        if (fontDownloadTasks.size() >= 5) {
            BYMyToast.makeShortToast(DesignActivity.this, "同时下载不能超过 5 个哦").show();
            return;
        }
        if (font == null) {
            return;
        }
        String fontUrl = font.fontUrl;
        if (TextUtils.isEmpty(fontUrl)) {
            return;
        }

        // The listener is built before the task exists, so the one-element array lets its
        // callbacks remove the task from fontDownloadTasks once it is assigned below.
        final AsyncTask[] taskHolder = new AsyncTask[1];
        fontDownloadTask = DownloadFontUtil.downloadFont(fontUrl,
                fontUtil.getFontDir(ct).getAbsolutePath(),
                MD5Utils.getStringMd5(font.fontId),
                font.fontName,
                font.fontId,
                new DownloadFontUtil.OnDownLoadFontListener() {

                    @Override
                    public void onProgress(long loaded, long total) {
                        font.fontStatus = "2";
                        // Progress is a percentage: 512 of 2048 bytes gives 25.
                        font.downloadProgress = (int) (loaded * 100f / total);
                        //字体面板正在显示时直接刷新该条目
                        if (bottomPreinstallView.isShown() && 2 == bottomPreinstallView.getCurrentItem()) {
                            bottomPreinstallView.selectFontItem(position);
                        }
                    }

                    @Override
                    public void onDownloadSucceeded(DownloadFontLocal downloadFontLocal) {
                        if (fontDownloadTasks.contains(taskHolder[0])) {
                            fontDownloadTasks.remove(taskHolder[0]);
                        }
                        // A file whose MD5 differs from fontFileMd5 counts as a failed download; a
                        // matching one is saved in the local font map in shared preferences under
                        // its font id.
                        String downLoadMd5 = MD5Utils.getFileMd5(downloadFontLocal.localPath);
                        if (downLoadMd5.equals(font.fontFileMd5)) {//md5一致
                            String localJson = SharedPrefInfo.getInstance(ct).getFontDownloadLocal();
                            Map<String, DownloadFontLocal> localModifyInfo = fontUtil.parseLocalFonts(localJson);
                            localModifyInfo.put(downloadFontLocal.fontId, downloadFontLocal);
                            SharedPrefInfo.getInstance(ct).setFontDownloadLocal(NBSGsonInstrumentation.toJson(new Gson(), localModifyInfo));
                            font.fontStatus = "1";
                            //字体面板正在显示且下载的是当前选中的字体时直接应用
                            if (bottomPreinstallView.isShown() && 2 == bottomPreinstallView.getCurrentItem()) {
                                // The finished font is applied to the current text only if the
                                // font tab is showing and the user has not tapped another font
                                // meanwhile.
                                if (editingFontId.equals(downloadFontLocal.fontId)) {
                                    selectedFontId = font.fontId;
                                    bottomPreinstallView.setSelectFontId(selectedFontId);
                                    DesignTextBean designTextBean = designBean.partList.get(selectedPartIndex).designTextBean;
                                    designTextBean.fontName = fontUtil.getFontName(selectedFontId);
                                    updateText(designTextBean);
                                }
                            }
                            bottomPreinstallView.selectFontItem(position);
                        } else {
                            //字体下载失败
                            if (isDesignActivityTop()) {
                                BYMyToast.makeShortToast(DesignActivity.this, "字体下载失败，请重试~").show();
                            }
                            font.fontStatus = "0";
                            bottomPreinstallView.selectFontItem(position);
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        fontDownloadTasks.remove(taskHolder[0]);
                        //字体下载失败
                        if (isDesignActivityTop()) {
                            BYMyToast.makeShortToast(DesignActivity.this, "字体下载失败，请重试~").show();
                        }
                        font.fontStatus = "0";
                        bottomPreinstallView.selectFontItem(position);
                    }
                });
        taskHolder[0] = fontDownloadTask;
        fontDownloadTasks.add(fontDownloadTask);
    }

    /**
     * Exposed for the helper and view classes that operate on the engine.
     */
    public aeSDPlayer getPlayer() {
        return player;
    }

    public aeSDPlayHelper getPlayHelper() {
        return playHelper;
    }

    /**
     * A save needs a player, a loaded template and at least one visible layer; otherwise the
     * overlay is removed and the user is told there is no design yet.
     */
    public void startSaveTask() {
        if (player != null && designBean != null) {
            if (playHelper.hasAnyVisibleLayer(player)) {
                saveTask = new SaveTask();
                saveTask.executeOnExecutor(BYVolleyHelper.getThreadPool());
            } else {
                hideSaveLoading();
                BYMyToast.makeShortToast(DesignActivity.this, "您还没有进行设计").show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (guideView != null && guideView.isShown()) {
            guideView.dismiss();
            return;
        }
        if (playHelper.hasAddedImagePart(designBean) && saveSucView.getVisibility() != View.VISIBLE) {
            showBackConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideLoading4() {
        if (loadingProgressBar != null && loadingProgressBar.isShowing()) {
            loadingProgressBar.setVisible(false);
        }
    }

    /**
     * The save button is enabled only while the template reports an added image.
     */
    public void updateAddImageState() {
        titleBar.setSaveEnabled(designBean.hasAddImage());
    }

    /**
     * The variant list exists only for technology type "8".
     */
    public void hideRenderImages() {
        if ("8".equals(designBean.technologyType)) {
            renderImageRecycler.setVisibility(View.GONE);
            renderImageAdapter.clear();
        }
    }

    public void hideModelLoading() {
        modelLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Message 9 clears saveInProgress one second later.
     */
    public void setSaveDelayed() {
        saveInProgress = true;
        uiHandler.sendEmptyMessageDelayed(9, 1000L);
    }

    public void showModelLoading() {
        modelLoadingBar.setVisibility(View.VISIBLE);
    }

    public void setSaveEnabled(boolean b) {
        titleBar.setSaveEnabled(b);
    }

    /**
     * Skipped when the overlay is already visible. It hides the title bar, selects the last chosen
     * part and starts the model's rotation animation, blocking touches until hideSaveLoading.
     */
    public void showSaveLoading() {
        if (saveLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        titleBar.setVisibility(View.GONE);
        saveLoadingView.setVisibility(View.VISIBLE);
        GlideUtil.loadGifResourceCached(getContext(), R.mipmap.design_save_loading, loadingIconView);
        if (designBean != null && designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.saveLoadingTip)) {
            bottomLabelText.setText(designBean.tipInfo.saveLoadingTip);
        }
        if (designBean != null && designBean.getPartList() != null && designBean.getPartList().size() != 0) {
            PartBean part = designBean.getPartList().get(lastPartIndex);
            playHelper.selectEditSpace2(player, part.getAreaSysName(), part.getPartAngle(), true, true, true, false);
        }
        if (player != null) {
            if (player.getController() != null) {
                if (designBean != null && designBean.partList != null && designBean.partList.size() > 0 && designBean.partList.get(lastPartIndex) != null) {
                    player.getController().uniformRotationAnimation(designBean.partList.get(lastPartIndex).areaSysName);
                    touchBlocked = true;
                }
            }
        }

    }

    /**
     * Unblocks touches and restores the title bar; the rotation keeps running when the success
     * screen is visible.
     */
    public void hideSaveLoading() {
        touchBlocked = false;
        titleBar.setVisibility(View.VISIBLE);
        saveLoadingView.setVisibility(View.GONE);
        if (player != null) {
            if (player.getController() != null) {
                if (saveSucView.getVisibility() != View.VISIBLE) {
                    player.getController().endUniformRotationAnimation();
                }
            }
        }

    }

    /**
     * Marks the current part as holding an image and records whether it counts as a true image,
     * then refreshes the bottom view and the finger tip.
     */
    private void markPartImageAdded(boolean qualityOk) {
        if (designBean != null && designBean.partList != null) {
            PartBean part = designBean.partList.get(selectedPartIndex);
            part.isAddedImage = true;
            part.isAddedTrueImage = qualityOk;
            bottomOperationView.setSelectedPart(part, selectedPartIndex, false);
            updateTipState(playHelper.isTextLayerSelected(player), part);
        }
    }

    /**
     * Chooses the text tip in text mode, the picture tip when a part is given, and the model tip
     * otherwise; each is re-shown only when getTipType differs from the value checked beside it
     * (3, 2 or 1).
     */
    private void updateTipState(boolean inTextMode, PartBean part) {
        if (inTextMode) {
            if (fingerTipView.getTipType() != 3) {
                fingerTipView.showTextTip();
            }
        } else {
            if (part != null) {
                if (fingerTipView.getTipType() != 2) {
                    fingerTipView.showPictureTip();
                }
            } else {
                if (fingerTipView.getTipType() != 1) {
                    fingerTipView.showModelTip();
                }
            }
        }
    }

    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    public void showNetErrorView() {
        modelLoadingBar.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike hideTextTip, this also ends the fill tip's hold on imageTipText.
     */
    private void resetTextTip() {
        imageNotFilledTip = false;
        imageTipText.setVisibility(View.GONE);
    }

    private void hideTextTip() {
        if (!imageNotFilledTip) {
            imageTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGuide(DesignGuideBean guideBean, String guideType) {
        if (guideBean.isShownInitGuide() && "1".equals(guideType)) {
            if ("8".equals(designBean.technologyType) && designBean.stitchworkInfo != null && !TextUtils.isEmpty(designBean.stitchworkInfo.tip)) {
                BYMyToast.makeShortToast(DesignActivity.this, designBean.stitchworkInfo.tip).show();
            }
            return;
        }
        if ("1".equals(guideType) && !guideBean.isShownInitGuide()) {
            if (!TextUtils.isEmpty(guideBean.initGuidePicUrl)) {
                guideView.setImageUrl(guideBean.initGuidePicUrl);
                guideView.setShowNext(true);
                guideView.show();
            }
            guidePresenter.reportGuide("1", getTag());
        }
        if ("2".equals(guideType) && !guideBean.isShownEditGuide()) {//未展示过二级指引
            EditPictureGuideActivity.launch(this, guideBean.editGuidePicUrl);
            guideBean.isShowEditGuide = "0";
            guidePresenter.reportGuide("2", getTag());
        }
    }

    @Override
    public void onSave() {
        if (!saveInProgress && !touchBlocked) {
            touchBlocked = true;
            cancelFontTasks();
            activityHelper.checkUnfilledAreas(player, this, designBean, designBean.partList);
            //点击保存按钮统计
            activityHelper.reportEvent(this, "dz_customization_edit_save");
        }
    }

    @Override
    public void goToMyHome() {
        requestNextPage("1");
    }

    @Override
    public void goToDesignList() {
        requestNextPage("2");
    }

    @Override
    public void onLoadMoreFont() {
        if (fontListLoading) {
            return;
        }
        fontListLoading = true;
        showLoading();
        NetApi.getFontList(mSuID, new GsonCallback2<TextFontListBean>(TextFontListBean.class) {
            @Override
            public void onSuccess(TextFontListBean textFontListBean) {
                hideLoading4();
                fontListLoading = false;
                if (textFontListBean != null) {
                    bottomPreinstallView.setFontList(mergeFontList(textFontListBean.textFontList), true);
                } else {
                    BYMyToast.makeShortToast(DesignActivity.this, getString(R.string.net_error_msg)).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading4();
                fontListLoading = false;
                if (isDesignActivityTop()) {
                    BYMyToast.makeShortToast(DesignActivity.this, getString(R.string.net_error_msg)).show();
                }
            }
        }, getNetTag());
    }

    @Override
    public void onFontSelected(int position) {
        TextFontBean font = fontList.get(position);
        PartBean selectedPart = null;
        if (designBean != null && designBean.partList != null && selectedPartIndex >= 0) {
            selectedPart = designBean.partList.get(selectedPartIndex);
        }
        if (selectedPart == null) {
            return;
        }
        DesignTextBean designTextBean = selectedPart.designTextBean;
        if (font != null && designTextBean != null) {
            if (position == 0) {
                selectedFontId = font.fontId;
                editingFontId = font.fontId;
                bottomPreinstallView.setSelectFontId(font.fontId);
                designTextBean.fontName = DownloadFontUtil.localFontName;
                updateText(designTextBean);
            } else {
                editingFontId = font.fontId;
                if (fontUtil.isFontDownloaded(ct, MD5Utils.getStringMd5(editingFontId), font)) {
                    selectedFontId = font.fontId;
                    bottomPreinstallView.setSelectFontId(selectedFontId);
                    designTextBean.fontName = fontUtil.getFontName(selectedFontId);
                    updateText(designTextBean);
                } else if ("0".equals(font.fontStatus)) {
                    downloadFont(position);
                }
            }
        }
    }

    @Override
    public void onConfirmClick() {
        bottomOperationView.showSpaceArea();
        showEditLines();
        topLayout.setVisibility(View.VISIBLE);
        fingerTipView.setVisibility(View.VISIBLE);
        PartBean part = designBean.partList.get(selectedPartIndex);
        aeSDEditSpace editSpace = player.getController().getEditSpace(part.areaSysName);
        if (editSpace == null) {
            return;
        }
        aeSDLayerInfo layerInfo = findLayerByType(part, editSpace, aeSDLayerType.ltImage);
        if (layerInfo == null) {
            return;
        }
        editSpace.selectLayer(layerInfo.index);
    }

    /**
     * setData must run before applyNewText, so the panel works on the same part that receives the
     * default text in the bundled local font.
     */
    private void openTextEditor(boolean addDefaultText) {
        if (addDefaultText) {
            bottomPreinstallView.setData(getSupportFragmentManager(), player, designBean.getPartList().get(selectedPartIndex), selectedPartIndex);
            selectedFontId = DownloadFontUtil.localFontId;
            bottomPreinstallView.setSelectFontId(selectedFontId);
            bottomPreinstallView.reset();
            // applyNewText marks the part as holding text and records the new layer in
            // textLayerInfo, which updateText and onDelete use later.
            applyNewText(createDefaultText());
        }
        bottomPreinstallView.show();
    }

    /**
     * The bundled font name is the part of its path after the last "/", e.g. "fonts/a.ttf" gives
     * "a.ttf".
     */
    private void initFontSettings() {
        DownloadFontUtil.localFontPath = sdkResourceView.getLocalFontPath();
        DownloadFontUtil.localFontFileName = sdkResourceView.getLocalFontImagePath();
        String tmp = DownloadFontUtil.localFontPath;
        DownloadFontUtil.localFontName = tmp.substring(tmp.lastIndexOf("/") + 1);
        // The default size makes the sample text span two thirds of the width left beside the 45dp
        // margin.
        defaultTextSize = measureFontSize("示例文字", 500, fontUtil.getLocalTypeface(), (BYSystemHelper.getScreenWidth(ct) - BYSystemHelper.dp2px(ct, 45)) * 2 / 3);
    }

    /**
     * Scales linearly from a reference size: if the text measures 2000 pixels at size 500 and the
     * layout is 720 pixels wide, the result is 720 / 2000 * 500 = 180. Empty text returns the
     * reference 500.
     */
    private int measureFontSize(String text, int fontSize, Typeface typeFace, int layoutWidth) {
        if (TextUtils.isEmpty(text)) {
            return 500;
        }
        Paint p = new Paint();
        p.setTextSize(fontSize);
        p.setTypeface(typeFace);
        int size = (int) (layoutWidth / p.measureText(text) * fontSize);
        return size;
    }


    private void applyNewText(DesignTextBean newText) {
        // On success the part is flagged as holding this text, and textLayerInfo is taken from
        // getLastLayerInfo right after the add.
        if (playHelper.addTextLayer(player, ct, newText.toXGData())) {
            designBean.getPartList().get(selectedPartIndex).isAddedText = true;
            designBean.getPartList().get(selectedPartIndex).designTextBean = newText;
            textLayerInfo = playHelper.getLastLayerInfo(player, ct);
            textContent = newText.content;
            updateTipState(true, designBean.getPartList().get(selectedPartIndex));
            fingerTipView.setVisibility(View.VISIBLE);
            fingerTipView.startAnimations();
        }
    }

    public void updateText(DesignTextBean designTextBean) {
        // Does nothing when the current part holds no text; otherwise the layer at
        // textLayerInfo.index is changed and textLayerInfo is read again from getLastLayerInfo.
        if (!designBean.getPartList().get(selectedPartIndex).isAddedText) {
            return;
        }
        boolean success = playHelper.changeTextLayer(player, this, designTextBean.toXGData(), textLayerInfo.index);
        if (success) {
            designBean.getPartList().get(selectedPartIndex).isAddedText = true;
            designBean.getPartList().get(selectedPartIndex).designTextBean = designTextBean;
            textLayerInfo = playHelper.getLastLayerInfo(player, ct);
            textContent = designTextBean.content;
        }
    }

    @Override
    public void onDelete() {
        if (player == null || player.getController() == null) {
            return;
        }
        aeSDEditSpace editSpace = player.getController().getEditSpace(player.getController().getSelectedEditSpaceName());
        if (editSpace == null) {
            return;
        }
        editSpace.deleteLayer(textLayerInfo.index);
        PartBean selectPart = designBean.getPartList().get(selectedPartIndex);
        if (selectPart != null) {
            selectPart.isAddedText = false;
        }
    }

    @Override
    public void onReset() {
        selectedFontId = DownloadFontUtil.localFontId;
        bottomPreinstallView.setSelectFontId(selectedFontId);
        bottomPreinstallView.reset();
        onDelete();
        applyNewText(createDefaultText());
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void onAdjustModel() {
        if (player != null) {
            if (player.getController() != null) {
                player.getController().setSceneStatus(sceneStatus);
            }
        }
        titleBar.setAdjustModelVisible(false);
    }
}

/*
 * Runs the product design editor: fetches the design configuration, writes its render data to a
 * scene file, starts the native aeSDPlayer on a surface view and loads the scene once the surface
 * and all requested resources are ready. Engine callbacks reach the views through runOnUiThread or
 * uiHandler, whose integer codes open and close the picture and text editors, toggle tips and
 * loading, and report errors. Users place photos, masks, filters and text on edit spaces.
 * Completing runs a server content check, then SaveTask builds save data and a preview, local
 * images are uploaded, their URLs replace local paths in designData and the design is submitted.
 */
package com.melrovel.design.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.FilesParamsForTietu;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.R;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.fragment.FilterFragment;
import com.melrovel.design.fragment.MaskFragment;
import com.melrovel.design.fragment.PartFragment;
import com.melrovel.design.fragment.TextDesignFragment;
import com.melrovel.design.image_task.BitmapTaskInDesign;
import com.melrovel.design.localresource.LocalResourceInterface;
import com.melrovel.design.localresource.LocalRsourceImpl;
import com.melrovel.design.module.CheckImageAndTextBean;
import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.DesignSaveData;
import com.melrovel.design.module.MaskBean;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.module.PhotoBean;
import com.melrovel.design.module.TextBean;
import com.melrovel.design.text.DesignNotFullDialog;
import com.melrovel.design.text.ExitCurrentEditModelDialog;
import com.melrovel.design.text.FontDownDialog;
import com.melrovel.design.text.FontManager;
import com.melrovel.design.text.FontTableView;
import com.melrovel.design.text.MultipleLetterObject;
import com.melrovel.fu.design.activity.ImageLibActivity;
import com.melrovel.design.text.TextBitmapDrawer;
import com.melrovel.design.text.TextImageUtil;
import com.melrovel.design.text.UploadDesignDataDialog;
import com.melrovel.design.ui.dialog.IosDialog;
import com.melrovel.design.util.DesignRestoreHelper;
import com.melrovel.design.util.FileDownLoader;
import com.melrovel.design.util.GsonUtil;
import com.melrovel.design.util.ImageFile;
import com.melrovel.design.util.ImageFileArray;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.design.util.ResFile;
import com.melrovel.design.util.ResManager;
import com.melrovel.design.util.UploadController;
import com.melrovel.design.util.UploadImage;
import com.melrovel.design.util.aeSDPlayHelper;
import com.melrovel.design.view.ContentRemindDialog;
import com.melrovel.design.view.DesignTitleBar;
import com.melrovel.design.view.EditPictureView;
import com.melrovel.design.view.EditTextView;
import com.melrovel.design.view.FiveTabView;
import com.melrovel.design.view.TabFirstShowView;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYModelLoadingView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.FixLayout;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.PhotoUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;
import com.google.gson.Gson;
import com.valrovel.skindesigner.PrintTechnologyType;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.aeSDSurfaceView;
import com.valrovel.skindesigner.layer.IAeLayerCallback;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;
import com.valrovel.skindesigner.layer.aeTextureData;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计编辑页
 */
@Route(path = "/designModule/xg/product/design")
@NBSInstrumented
public class DesignActivity extends BYBaseActivity
        implements MaskFragment.MaskCallBackListener, PartFragment.PartCallBackListener,
        DesignTitleBar.OnTitleBarClickListener,
        FiveTabView.OnTabClickListener {

    static {
        // Runs once when the class is initialized, so both native libraries are present before any
        // instance reaches createEngine and constructs the player.
        System.loadLibrary("engine");
        System.loadLibrary("design");
    }

    // 是否使用本地资源
    public static boolean useLocalResource = false;

    /**
     * True from the end of createEngine until destroyEngine; handler case 3, restoreDesign and the
     * engine callbacks test it, so events that arrive while no engine is running are dropped.
     */
    private boolean engineReady;

    /**
     * Static, so one player exists per process rather than per activity: createEngine builds it
     * only while it is null, destroyEngine finalizes it and sets it back to null, and
     * getSharedPlayer hands the same object to static callers.
     */
    private static aeSDPlayer player;
    public DesignTitleBar titleBar;          // 头部
    protected NetErrorView netErrorView;    // 请求失败
    protected BYModelLoadingView loadingView;  // 加载中
    protected FixLayout modelLayout;                               // 模型容器
    protected View bgView;
    /**
     * Both route fields are written by the generated ARouter injector from the "suId" and
     * "designId" extras; the rest of this class works from suId and designId, which setGlobalData
     * reads from the same extras.
     */
    String routeDesignId;
    String routeSuId;
    /**
     * Holds the local preview path produced by SaveTask.doInBackground, then the server URL that
     * applyUploadResults stores for an upload of type 1; submitDesign sends whatever it holds at
     * that point.
     */
    private String previewImageUrl;
    public aeSDSurfaceView surfaceView;
    private RelativeLayout rootView;
    /**
     * Maps each edit space name to a mask choice: 0 means no mask, n means the n-th entry
     * (one-based) of designBean's mask list, and -1 marks a restored mask URL that no list entry
     * matched.
     */
    private ArrayMap<String, Integer> maskIndexMap;
    protected TextView qualityTipView;                    // 图片质量提示信息
    private BitmapTaskInDesign bitmapTask;
    private SaveTask saveTask;
    private String suId;
    private String designId;
    /**
     * Set only in onDesignLoaded; most methods dereference it without a null check, so they may
     * run only after the configuration has arrived.
     */
    private DesignBean designBean;
    private DesignRestoreHelper restoreHelper;                  // 还原助手类
    private boolean editReady = false;
    // 编辑是否就绪
    private String designData;
    /**
     * The restore and click flags below feed onCloseClick and onBackPressed, which decide whether
     * leaving the page needs the exit confirmation.
     */
    private boolean restoredFromDesign = false;
    // 是否还原已有设计
    private boolean restoreReady = false;
    // 还原是否完成
    private boolean operatedAfterRestore = false;
    // 还原完后是否有操作过
    private boolean firstEditSpaceClicked = false;
    // 首次点击过区域
    private View bottomBgView;
    private FiveTabView tabView;
    private TabFirstShowView tabFirstShowView;
    /**
     * Shared by showExitDialog and showEditWarningDialog; each call overwrites its content and
     * listener before showing it.
     */
    private ExitCurrentEditModelDialog exitDialog;              // "确定退出当前编辑模式"
    private DesignNotFullDialog notFullDialog;                  // 区域未铺满
    /**
     * Path handed to LoadScene, derived by MapFileUtil.getLoadPath from the file onDesignLoaded
     * writes the render data into.
     */
    private String sceneFilePath;
    /**
     * Result of the latest LoadScene call; onTabClick and onCloseClick treat the editor as
     * inactive until it is true, and destroyEngine clears it.
     */
    private boolean sceneLoaded = false;
    private PartFragment partFragment;
    private MaskFragment maskFragment;                          // 选择蒙版
    private FilterFragment filterFragment;                      // 选择滤镜
    private TextDesignFragment textFragment;                    // 文字编辑
    private EditPictureView pictureEditView;
    private EditTextView textEditView;
    private FrameLayout completeButton;
    private FrameLayout globalTipsLayout;
    private FrameLayout checkModelTipLayout;

    private ContentRemindDialog contentRemindDialog;            // 检查文字和图片合规

    /**
     * Edit space name to mask URL from a restored design; initMaskIndexMap converts these into
     * indices and then clears the field, so they are applied once.
     */
    private Map<String, String> restoredMaskUrls;               // 还原的蒙版地址
    private FontDownDialog fontDownDialog;                      // 下载字体

    /**
     * Created in onCreate and consulted by createEngine only when useLocalResource is true;
     * onDestroy cancels it.
     */
    private LocalResourceInterface localResource;               //本地资源加载抽象
    private UploadDesignDataDialog uploadDataDialog;            // 上传图片
    private FileDownLoader fontDownloader;                      // 字体下载器
    /**
     * Created on the first startUpload and kept for later calls, so a retried upload reuses the
     * same controller and only re-attaches the listener.
     */
    private UploadController uploadController;                  // 上传控制类

    private aeSDPlayHelper playHelper = new aeSDPlayHelper();
    private ResManager resManager = new ResManager(DesignActivity.this);
    /**
     * Every image successfully added through processPickedImage is recorded here;
     * SaveTask.replaceImagePaths looks entries up by key to rewrite their paths, and the restore
     * helper receives the same array.
     */
    private ImageFileArray imageFileArray = new ImageFileArray();


    /**
     * The save lists below are filled by SaveTask.doInBackground and reused: each save clears them
     * before collecting. pendingUploadPaths instead takes the list a SaveTask built, and upload
     * indices refer to positions in it and in saveDataList.
     */
    private ArrayList<DesignSaveData> saveDataList;             // 保存数据
    private ArrayList<String> imageKeys;                        // 图片的key值
    private ArrayList<String> layerImageKeys;                   // 图层图片的key值
    private ArrayList<String> tempMapPaths;                     //加载临时map路径
    private ArrayList<String> pendingUploadPaths;               //待上传列表

    /**
     * Helper holding most layer queries, analytics uploads and font bookkeeping; its filterName is
     * passed along whenever an image is added.
     */
    private DesignActivityHelpBean helpBean = new DesignActivityHelpBean();

    /**
     * Edit space name to whether it has no layer, kept current by doOnNoLayer on the main thread
     * and read through helpBean.checkIsInitialState when an editor closes.
     */
    private Map<String, Boolean> noLayerMap = new HashMap<>();

    /**
     * Text layer count captured when the text fragment is shown and refreshed in onBackClick; a
     * higher count there means a text layer was added meanwhile and a tip is shown.
     */
    private int lastLayerCount = 0;

    public aeSDPlayer getPlayer() {
        return player;
    }

    public aeSDPlayHelper getPlayHelper() {
        return playHelper;
    }

    public static aeSDPlayer getSharedPlayer() {
        return player;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 scene loaded, 2 and 16 hide loading, 3 start engine, 4 and 6 show a tip, 5
            // hides it, 9 and 10 open the picture and text editors, 11 closes both, 12, 13 and 15
            // report add failures, 14 shows loading, 17 ends a restore, 18 to 20 drive the font
            // dialog, 21 handles a selected text layer, -1 tears the engine down.
            switch (msg.what) {
                // 显示图片质量提示
                case 4:
                    qualityTipView.setText("当前图片质量太低，建议更换其他图片或缩小图片");
                    qualityTipView.setVisibility(View.VISIBLE);
                    break;

                // 隐藏提示
                case 5:
                    if (qualityTipView.getVisibility() != View.GONE) {
                        qualityTipView.setVisibility(View.GONE);
                    }
                    break;
                // 出错
                case -1:
                    // Failure path: resources are released and the engine destroyed before the
                    // error view appears, so a retry through reloadDesign starts from a null
                    // player and createEngine builds a fresh one.
                    resManager.release();
                    destroyEngine();
                    showErrorView();
                    hideLoading();
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.ar_exception_tip).show();
                    break;

                // 启动引擎
                case 3:
                    // Queued by createEngine; the check skips starting when destroyEngine ran
                    // before the message was handled and player is already null.
                    if (engineReady) {
                        player.StartEngine(surfaceView, MapFileUtil.getEngineDir(ct));
                    }
                    break;

                // 场景加载完成
                case 1:
                    // Posted from onEndLoad once the scene is in the engine. A stored design is
                    // restored here, with the editor marked ready only when the restore ends in
                    // case 17; otherwise editing is enabled at once and the first-use tab overlay
                    // appears.
                    resManager.release();
                    bgView.setVisibility(View.GONE);
                    loadingView.setLoadModelState(true);
                    hideLoading();
                    if (needRestoreDesign()) {
                        restoredFromDesign = true;
                        restoreDesign();
                        titleBar.setCompleteEnable(true);
                    } else {
                        editReady = true;
                        tabFirstShowView.setVisibility(View.VISIBLE);
                    }
                    bottomBgView.setVisibility(View.VISIBLE);
                    // Adds the text fragment hidden, if the design allows text, so later text
                    // edits only have to show it.
                    addHiddenTextFragment();
                    break;

                // 添加失败
                case 12:
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.ar_exception_tip).show();
                    // Code 12 means addMaskImage failed after adding was allowed, so the mask
                    // selection is cleared; code 15 means no image could be added at all, so the
                    // selection reverts to the previous choice.
                    if (maskFragment != null) {
                        maskFragment.clearSelection();
                    }
                    break;

                case 13:
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.design_image_fail_tip).show();
                    break;

                case 15:
                    BYMyToast.makeToastFromResource(DesignActivity.this, R.string.ar_exception_tip).show();
                    if (maskFragment != null) {
                        maskFragment.revertSelection();
                    }
                    break;
                // 展示图片编辑
                case 9:
                    // arg1 carries the layer's initial state as 1 or 0, set by
                    // LayerCallback.onSelectLayer.
                    openEditPicture((msg.arg1 == 1) ? true : false);
                    break;
                // 展示文字编辑
                case 10:
                    openEditText(((Boolean) msg.obj).booleanValue(), true);
                    break;
                // 隐藏编辑框
                case 11:
                    // While the text fragment is visible the close request is ignored so the
                    // editor under it stays open; onBackClick decides what to show when that
                    // fragment goes away.
                    if (textFragment != null && textFragment.isVisible()) {

                    } else {
                        closeEditPicture();
                        closeEditText();
                    }
                    break;

                // 还原设计完成
                case 17:
                    // Sent by restoreDesignAsync after loadDesign finishes on a pool thread: only
                    // now are editReady and restoreReady set, so layer selections and operations
                    // before this point do not count as user edits.
                    hideFontLoading();
                    tabView.showDefaultTabs(true);
                    applyFirstPart();
                    editReady = true;
                    restoreReady = true;
                    break;
                case 18:
                    fontDownDialog.show();
                    break;
                case 19:
                    // Progress and byte count arrive as ints cast from the downloader's values, in
                    // that order.
                    int arg1 = msg.arg1;
                    int arg2 = msg.arg2;
                    fontDownDialog.updateProgress(arg1, arg2);
                    break;

                case 20:
                    fontDownDialog.dismiss();
                    break;

                case 14:
                    showLoading();
                    break;

                case 2:
                    hideLoading();
                    break;

                case 16:
                    hideLoading();
                    break;
                case 21:
                    // Text layer selected in the engine: its content is checked first, showing the
                    // unsupported-character tip or hiding any tip, then the editor opens with
                    // isManual false, which makes its edit-text control visible.
                    if (!helpBean.checkSelectedTextLayerContentValid(playHelper,
                            player, DesignActivity.this, (aeSDLayerInfo) msg.obj)) {
                        showUnsupportedCharTip();
                    } else {
                        uiHandler.sendEmptyMessage(5);
                    }

                    openEditText((msg.arg1 == 1) ? true : false, false);
                    break;
                // 不支持的字符提示
                case 6:
                    qualityTipView.setText("输入内容中有字体库不支持的字符");
                    qualityTipView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    // 安装字体库到本地
    private void installTextFonts() {
        // Registers the design's font list with FontManager only when text is enabled and fonts
        // are listed; downloadFont and ensureFont query FontManager afterwards.
        TextBean text = designBean.getText();
        if (text != null && !text.isEmpty() && text.fontList != null && !text.fontList.isEmpty()) {
            FontManager.init(MelrovelApplication.getAppContext(), designBean.getText().fontList);
            helpBean.updateFontLists(designBean);
        }
    }

    private void refreshTabs() {
        tabView.setVisibility(View.VISIBLE);
        TextBean text = designBean.getText();
        // Text tabs are enabled only for a non-empty text configuration, on both the tab bar and
        // its first-use overlay.
        tabView.setTextCanChoose(text != null && !text.isEmpty());
        tabFirstShowView.setCanChooseText(text != null && !text.isEmpty());
        List<PartBean> parts = designBean.getPartList();
        // The part label is shown only when there is a choice of parts, that is two or more.
        if (parts != null && parts.size() > 1) {
            tabView.showPart(parts.get(0));
        }
    }

    //添加文字编辑fragment
    private void addHiddenTextFragment() {
        if (designBean.getText() != null && !designBean.getText().isEmpty()) {
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            // The null check makes this idempotent: openTextEditor also creates the fragment, and
            // whichever runs first owns the single instance.
            if (textFragment == null) {
                textFragment = TextDesignFragment.newInstance();
                ft1.add(R.id.bottom_view, textFragment);
                ft1.hide(textFragment);
                ft1.commitAllowingStateLoss();
            }
        }
    }

    private void showTextFragment() {
        if (textFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(textFragment);
            textEditView.setMyVisibility(View.INVISIBLE);
            // Snapshot for onBackClick, which compares the later count with this one.
            lastLayerCount = playHelper.getTextLayerCount(player, DesignActivity.this);
            ft.commitAllowingStateLoss();
        }
    }

    private void createEngine() {
        // Runs only when no player exists; a reload after destroyEngine reaches here again with
        // player null.
        if (player == null) {
            player = new aeSDPlayer(MelrovelApplication.getAppContext());
            player.setAeCallback(new PlayerCallBack());
            player.getController().setAeControllerCallback(new ControllerCallback());
            player.getController().setAeLayerCallback(new LayerCallback());
            // The surface view replaces whatever the model container held; bgView covers the area
            // until case 1 hides it after the scene loads.
            surfaceView = new aeSDSurfaceView(MelrovelApplication.getAppContext());
            bgView.setVisibility(View.VISIBLE);
            modelLayout.removeAllViews();
            modelLayout.addView(surfaceView);

            // In local mode the engine starts only after the local resources load, and a failure
            // just shows a toast, leaving the engine unstarted. Otherwise the start message is
            // queued directly; since it is handled later, engineReady below is already true when
            // case 3 checks it, as long as this runs on the main thread.
            if (useLocalResource) {
                localResource.load(getApplicationContext(), designBean, new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        uiHandler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        BYMyToast.makeToast(getBaseContext(), error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                uiHandler.sendEmptyMessage(3);
            }
            engineReady = true;
        }
    }

    private void destroyEngine() {
        // Teardown order: the scene is unloaded before the engine stops, callbacks are detached so
        // late engine events cannot reach this activity, and finalize runs before the static
        // reference is dropped. loadCount returns to 0 so the next engine may load a scene again.
        if (player != null) {
            bgView.setVisibility(View.VISIBLE);
            engineReady = false;
            sceneLoaded = false;
            loadCount = 0;
            player.getController().UnloadScene();
            player.StopEngine();
            player.setAeCallback(null);
            player.getController().setAeControllerCallback(null);
            player.getController().setAeLayerCallback(null);
            modelLayout.removeAllViews();
            player.finalize();
            player = null;
        }
    }



    /**
     * Built once, lazily, from the engine's edit space list, so it needs a loaded scene. Restored
     * URLs are then mapped to one-based indices: with masks [A, B] and a restored URL equal to
     * B's, the space gets 2; an unmatched or empty URL leaves -1, and when two entries share a URL
     * the later one wins.
     */
    private void initMaskIndexMap() {
        if (maskIndexMap == null) {
            // 设置所有区域初始蒙版索引
            maskIndexMap = new ArrayMap<>();
            for (String name : player.getController().getEditSpaceList()) {
                maskIndexMap.put(name, 0);
            }

            if (restoredMaskUrls != null) {

                for (String name : restoredMaskUrls.keySet()) {
                    int index = -1;
                    String url = restoredMaskUrls.get(name);
                    for (int i = 0; i < designBean.getMaskList().size(); i++) {

                        if (!TextUtils.isEmpty(url) && url.equals(designBean.getMaskList().get(i).getImageUrl())) {
                            index = i + 1;
                        }
                    }
                    maskIndexMap.put(name, index);
                }

                restoredMaskUrls = null;
            }
        }
    }

    /**
     * 开启文字编辑
     */
    private void openTextEditor() {
        // Without a text configuration text editing is unavailable, and the design's text tip is
        // shown instead.
        if (designBean.getText() == null) {
            BYMyToast.makeShortToast(this, designBean.getTextTip()).show();
            return;
        }

        titleBar.setVisibility(View.GONE);
        tabView.setVisibility(View.INVISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Creates the fragment visible if none exists; otherwise reuses it and clears its layer
        // info so it starts a new text rather than editing the previous one.
        if (textFragment == null) {
            textFragment = TextDesignFragment.newInstance();
            ft.add(R.id.bottom_view, textFragment);
        } else {
            ft.show(textFragment);
            textFragment.setLayerInfo(null, null);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * 打开部件选择器
     */
    private void openPartFragment() {
        // 关闭模型检查提示
        checkModelTipLayout.setVisibility(View.GONE);

        // Nothing opens when there are no parts.
        if (designBean == null || designBean.getPartList() == null
                || designBean.getPartList().size() == 0) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every call from the current part index; onPartSelected
        // removes it and clears the field once a part is chosen.
        partFragment = PartFragment.newInstance(designBean.getPartList(), currentPartIndex);
        ft.add(R.id.bottom_view, partFragment);
        partFragment.confirmSelection();
        ft.commitAllowingStateLoss();
    }

    /**
     * "是否退出当前次编辑"
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitCurrentEditModelDialog(this);
        }
        exitDialog.content = "是否退出此次编辑，退出后将不会保存当前设计作品";
        exitDialog.listener = new ExitCurrentEditModelDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        };
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * 保存设计
     */
    private void saveDesign() {
        // Requires both the engine and the configuration and does nothing otherwise.
        if (player == null || designBean == null) {
            return;
        }

        if (playHelper.hasDesign(player)) {
            // The task is created before the not-filled dialog so the dialog's confirm action runs
            // this same task; an AsyncTask executes only once, so every save creates a new one.
            saveTask = new SaveTask();
            helpBean.uploadDesignSave(this, suId, getPageViewId());
            // 区域未铺满弹窗
            if (player != null && !player.isFillEditSpace()) {
                // A new dialog is created whenever the engine reports the edit space not fully
                // filled, and only its confirm action starts the task.
                notFullDialog = new DesignNotFullDialog(this);
                notFullDialog.setConfirmListener(
                        () -> saveTask.executeOnExecutor(BYVolleyHelper.getThreadPool()));
                notFullDialog.show();
            } else {
                saveTask.executeOnExecutor(BYVolleyHelper.getThreadPool());
            }
        } else {
            BYMyToast.makeShortToast(this, "您还没有进行设计").show();
        }
    }

    private void checkDesignContent() {
        // Loading stays visible until requestContentCheck's callback hides it. Layer queries run
        // here on the main thread; only compression moves to the pool, and the network request is
        // built back on the main thread.
        showLoading();
        // 将所有图片图层压缩保存并进行审核
        ArrayList textureLayerInfos =
                helpBean.getAllSupportImageLayers(player, DesignActivity.this);
        // 获取所有文字
        ArrayList<String> texts = helpBean.getAllTextLayers(player);

        ArrayList<String> notQualityImages = helpBean.getNotSupportImageLayers(player, this);
        BYVolleyHelper.getThreadPool().execute(() -> {
            HashMap<String, String> imageData =
                    helpBean.convertImagePathAndCompress(textureLayerInfos);
            runOnUiThread(
                    () -> requestContentCheck(texts, imageData, notQualityImages));
        });
    }

    /**
     * Both surfaceReady and the all-resources-ready path can call this. loadCount makes
     * LoadScene(sceneFilePath) run at most once per engine instance, and later calls report true
     * without loading.
     */
    private boolean loadSceneOnce() {
        boolean b;
        if (loadCount == 0) {
            loadCount++;
            // 加载场景文件
            b = player.getController().LoadScene(sceneFilePath);
        } else {
            b = true;
        }

        return b;
    }

    /**
     * A stored design is restored only when a designId was passed, the server returned design
     * JSON, and designData is still empty; onRestoreComplete fills designData, so a later
     * scene-loaded message does not restore again.
     */
    private boolean needRestoreDesign() {
        return !TextUtils.isEmpty(designId) && !TextUtils.isEmpty(designBean.getDesignJson())
                && TextUtils.isEmpty(designData);
    }

    private void restoreDesignAsync() {
        // loadDesign runs on a pool thread; message 17 then finishes the restore on the main
        // thread.
        BYVolleyHelper.getThreadPool().execute(() -> {
            playHelper.loadDesign(player, designData);
            uiHandler.sendEmptyMessage(17);
        });
    }

    /**
     * 选中第一个部位
     */
    private void applyFirstPart() {
        if (designBean == null || designBean.getPartList() == null
                || designBean.getPartList().size() == 0) {
            return;
        }
        // Selects the first part's edit area at its angle; onPartSelected calls the same method
        // with the third argument true instead.
        PartBean bean = designBean.getPartList().get(0);
        playHelper.selectPart(player, bean.getAreaSysName(),
                bean.getPartAngle(),
                false, true);
    }

    private void applyModelSettings() {
        // Called from onEndLoad before message 1. Text margin and maximum letter width apply only
        // when text is enabled; the button distance is 50 dp converted to pixels, for example 150
        // px at a density of 3.
        playHelper.setModelScale(player, designBean.getModelScale());
        if (designBean.getText() != null && !designBean.getText().isEmpty()) {
            player.getController().setTextDistance(designBean.getText().getTextMargin());
            MultipleLetterObject.setMaxWidth(designBean.getText().getTextMaxWidth());
        }
        player.getController().setButtonDistance(BYSystemHelper.dp2px(this, 50.0f));
        // 设置最小打印质量
        player.getController().setDpi(designBean.intImageMinDp());
    }

    /**
     * 加载图片后, 如果出现图片质量太低提示文字
     */
    private void showLowQualityTip() {
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Registers pending images by their index in pendingUploadPaths, save-data images by their
     * index in saveDataList, then the preview; applyUploadResults maps each finished upload back
     * by those indices. A second call skips this and only re-attaches the listener.
     */
    private void startUpload() {
        if (uploadController == null) {
            //开启上传线程
            uploadController = new UploadController(this);
            for (int j = 0; j < pendingUploadPaths.size(); j++) {
                uploadController.addUploadImage(j, pendingUploadPaths.get(j));
            }
            for (int i = 0; i < saveDataList.size(); i++) {
                uploadController.addSaveDataImage(i, saveDataList.get(i).imageUrl);
            }
            if (!TextUtils.isEmpty(previewImageUrl)) {
                uploadController.addPreviewImage(previewImageUrl);
            }
            uploadController.start();         //启动上传
        }

        setupUploadListener();
    }

    private void setupUploadListener() {
        if (uploadDataDialog == null) {
            uploadDataDialog = new UploadDesignDataDialog(this);
        }

        // Cancelling the upload dialog sends a cancel-save analytics event and stops the
        // controller.
        uploadDataDialog.cancelListener = () -> {
            helpBean.uploadTexturePreviewCancelSave(getApplicationContext(), suId, getPageViewId());
            if (uploadController != null) {
                uploadController.cancel();
            }
        };

        uploadController.setOnUploadListener(new UploadController.OnUploadListener() {
            @Override
            public void onUploadStart() {
                uploadDataDialog.show();
            }

            @Override
            public void onUploadProgress(int i, int max) {
                // Percent over the pending image count, for example the 2nd of 4 images gives 50;
                // the max argument does not enter the figure.
                if (pendingUploadPaths != null && pendingUploadPaths.size() > 0) {
                    uploadDataDialog.setProgress(i * 100f / pendingUploadPaths.size());
                }
            }

            @Override
            public void onUploadFinished(Queue<UploadImage> uploadImages) {
                // The design is submitted only when every finished upload had a URL and no pending
                // local path remains in designData; applyUploadResults has to run first because it
                // performs the replacements the second check looks for.
                if (applyUploadResults(uploadImages) && allUploadPathsReplaced()) {
                    submitDesign();
                } else {
                    uploadDataDialog.dismiss();
                    BYMyToast.makeShortToast(DesignActivity.this,
                            "图片上传失败，请退出此页面重新上传").show();
                }
            }

            @Override
            public void onNetworkUnstable() {
                uploadDataDialog.dismiss();
                showNetworkUnstableDialog();
            }
        });
    }

    private void showNetworkUnstableDialog() {
        IosDialog dialog = new IosDialog(this);
        dialog.setContent("当前网络不稳定，上传中断，要继续上传吗？");
        // Continuing re-attaches the upload listener through retryUpload; the right button only
        // dismisses.
        dialog.setLeftButton("继续上传", view -> retryUpload(view));
        dialog.setRightButton("取消", null);
        dialog.show();
    }

    /**
     * 保存操作
     */
    private void submitDesign() {
        // On success the response's designID opens the save-success page, the result is set to OK
        // and this activity finishes; on failure the activity stays open with a toast.
        JsonCallback callback = new JsonCallback() {
            public void onSaveSuccess(JSONObject json) throws Exception {
                String designID = json.optString("designID");
                uploadDataDialog.dismiss();
                BYMyToast.makeShortToast(DesignActivity.this, "保存成功").show();
                DesignSaveSuccessActivity.start(ct, suId, designID);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                uploadDataDialog.dismiss();
                BYMyToast.makeShortToast(DesignActivity.this,
                        "图片上传失败，请退出此页面重新上传").show();
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                onSaveSuccess((JSONObject) o);
            }
        };
        // Sends designData with its URLs swapped in, saveDataList serialized as JSON by Gson, and
        // the preview URL.
        NetApi.saveDesign(callback, suId, designData,
                NBSGsonInstrumentation.toJson(new Gson(), saveDataList),
                previewImageUrl, tag);
    }

    /**
     * True when none of the pending local paths still appears in designData. Example: with pending
     * [p1, p2] and designData still containing p2, the loop stops there and returns false. An
     * empty list yields true.
     */
    private boolean allUploadPathsReplaced() {
        boolean b = true;
        for (int i = 0; i < pendingUploadPaths.size(); i++) {
            if (designData.contains(pendingUploadPaths.get(i))) {
                b = false;
                break;
            }
        }
        return b;
    }

    private void closeEditPicture() {
        // The model-check tip appears only when the editor was actually open, the edit spaces are
        // not all in their initial state, and at least one layer exists.
        if (pictureEditView.getVisibility() == View.VISIBLE
                && !helpBean.checkIsInitialState(noLayerMap)
                && playHelper.getLayerCount(player) > 0) {
            checkModelTipLayout.setVisibility(View.VISIBLE);
        }
        pictureEditView.setMyVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.VISIBLE);
        // Any quality or character tip is hidden together with the editor.
        uiHandler.sendEmptyMessage(5);
    }

    private void closeEditText() {
        if (textEditView.getVisibility() == View.VISIBLE
                && !helpBean.checkIsInitialState(noLayerMap)
                && playHelper.getLayerCount(player) > 0) {
            checkModelTipLayout.setVisibility(View.VISIBLE);
        }
        textEditView.setMyVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(5);
    }

    private int currentPartIndex = 0; // 当前部位索引

    @Override
    public void onPartSelected(int position) {
        // Also updated from OnSelectEditSpace when the user taps an area, so openPartFragment
        // opens at the current part.
        currentPartIndex = position;
        // 获取当前模型
        PartBean part = designBean.getPartList().get(position);
        // 选中显示部位
        playHelper.selectPart(player, part.getAreaSysName(),
                part.getPartAngle(), true, true);
        // 更新tab显示部位
        tabView.showPart(part);

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // The fragment is removed only if visible, but the field is cleared either way, so the
        // next openPartFragment builds a new one.
        if (partFragment != null && partFragment.isVisible()) {
            fragmentTransaction.remove(partFragment);
        }
        partFragment = null;
        fragmentTransaction.commitAllowingStateLoss();
        titleBar.setVisibility(View.VISIBLE);
    }

    final void retryUpload(View view) {
        // Re-attaches the dialog and listener to the existing controller.
        setupUploadListener();
    }


    private void refreshSaveButton() {
        // Complete is enabled exactly when the engine reports at least one layer.
        int layerCount = playHelper.getLayerCount(player);
        if (layerCount > 0) {
            titleBar.setCompleteEnable(true);
        } else {
            titleBar.setCompleteEnable(false);
        }
    }

    @Override
    public void onTabClick(FiveTabView.TabType tab) {
        // Tabs do nothing until the engine is running and the scene is loaded.
        if (!engineReady || !sceneLoaded) {
            return;
        }
        switch (tab) {
            case PART:
                // ReClickHelper.canClick filters rapid repeated taps.
                if (ReClickHelper.canClick()) {
                    if (pictureEditView.getVisibility() == View.VISIBLE ||
                            textEditView.getVisibility() == View.VISIBLE) {
                        closeEditPicture();
                        closeEditText();
                        // Open editors are closed first, and 300 ms later the engine receives a
                        // click at 0, 0.
                        uiHandler.postDelayed(() -> player.onClickMouse(0, 0), 300);
                    }
                    openPartFragment();
                    helpBean.uploadDesignTabPart(this, suId, getPageViewId());
                }
                break;

            case PHOTO:
                if (ReClickHelper.canClick()) {
                    if (pictureEditView.getVisibility() == View.VISIBLE ||
                            textEditView.getVisibility() == View.VISIBLE) {
                        closeEditPicture();
                        closeEditText();
                        uiHandler.postDelayed(() -> player.onClickMouse(0, 0), 300);
                    }

                    // helpBean decides whether another image is allowed; the analytics event is
                    // sent either way.
                    if (helpBean.checkAddImageEnable(playHelper, player, this)) {
                        Intent takePictureIntent =
                                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to a fixed map.jpg under the app's external files
                        // directory; case 11 of onActivityResult reads the same path, so each
                        // capture overwrites the previous one.
                        File saveFile = new File(getExternalFilesDir(null), "map.jpg");
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                BYFileProviderUtils.createUri(this, takePictureIntent, saveFile, true));
                        startActivityForResult(takePictureIntent, 11);
                    }
                    helpBean.uploadDesignTabImage(this, suId, getPageViewId());
                }
                break;

            case ALBUM:
                if (ReClickHelper.canClick()) {
                    if (pictureEditView.getVisibility() == View.VISIBLE ||
                            textEditView.getVisibility() == View.VISIBLE) {
                        closeEditPicture();
                        closeEditText();
                        uiHandler.postDelayed(() -> player.onClickMouse(0, 0), 300);
                    }

                    if (helpBean.checkAddImageEnable(playHelper, player, this)) {
                        Intent intent = new Intent(this, ChoosePictureActivity.class);
                        BYPageJumpHelper.startActivityForResultWithSlide(this, intent, 12);
                    }
                    helpBean.uploadDesignTabImage(this, suId, getPageViewId());
                }
                break;

            case COMPILATION:
                if (ReClickHelper.canClick()) {
                    if (helpBean.checkAddImageEnable(playHelper, player, DesignActivity.this)) {
                        ImageLibActivity.start5(this, suId);
                    }
                    helpBean.uploadDesignTabImage(this, suId, getPageViewId());
                }
                break;

            case TEXT:
                if (ReClickHelper.canClick()) {
                    if (pictureEditView.getVisibility() == View.VISIBLE ||
                            textEditView.getVisibility() == View.VISIBLE) {
                        closeEditPicture();
                        closeEditText();
                    }
                    // A pending text-selection message is dropped so it cannot reopen the text
                    // editor over the one being opened.
                    uiHandler.removeMessages(21);
                    uiHandler.postDelayed(() -> player.onClickMouse(0, 0), 300);
                    if (player != null) {
                        // At most five text layers per part: at five the tip is shown and the
                        // method returns without opening the editor or sending analytics.
                        if (playHelper.getTextLayerCount(player, this) >= 5) {
                            helpBean.showBottomToastTips(this, "每个部位最多可添加五个文字素材");
                            return;
                        }
                        openTextEditor();
                        helpBean.uploadDesignTabText(this, suId, getPageViewId());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reuses the exit dialog with a different message; cancel and confirm run the given actions.
     */
    public void showEditWarningDialog(Runnable cancel, Runnable confirm) {
        if (exitDialog == null) {
            exitDialog = new ExitCurrentEditModelDialog(this);
        }
        exitDialog.content = "系统当前仅支持输入5个英文字母和空格，"
                + "编辑后，原有的内容将被清空，确定要编辑吗？";
        exitDialog.listener = new ExitCurrentEditModelDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                confirm.run();
            }

            @Override
            public void onCancel() {
                cancel.run();
            }
        };

        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * 蒙版下载成功
     *
     * @param path 图片地址
     */
    @Override
    public void onMaskFileReady(String path) {
        // Mask files are added on a pool thread; validateImageAdd reports back through uiHandler.
        BYVolleyHelper.getThreadPool().execute(() -> validateImageAdd(path));
    }

    /**
     * Synchronized so mask additions from several pool threads take turns. A null or empty path,
     * as from onFilterSelected, adds nothing. Message 16 is sent in every case, so the loading
     * view shown by the caller is hidden.
     */
    public synchronized void validateImageAdd(String filePath) {
        if (playHelper.canAddImage(player)) {
            if (!TextUtils.isEmpty(filePath)) {
                if (!playHelper.addMaskImage(player, filePath)) {
                    uiHandler.sendEmptyMessage(12);
                }
            }
        } else {
            uiHandler.sendEmptyMessage(15);
        }
        uiHandler.sendEmptyMessage(16);
    }

    /**
     * 选中蒙版位置切换
     *
     * @param position 0:无蒙版, 1以上:具体蒙版
     */
    @Override
    public void onMaskPositionChanged(int position) {
        applyMaskChoice(position);
    }

    public TextBean getText() {
        // Null until the configuration has loaded.
        return designBean != null ? designBean.getText() : null;
    }

    final void reloadDesign(View view) {
        loadDesignData();
    }

    public boolean downloadFont(String fontName) {
        // Blocking download on the calling thread, used by the texture callbacks and ensureFont.
        // An empty URL for the font returns false without showing the dialog. Otherwise message 18
        // shows the dialog, progress arrives as 19, and 20 dismisses it on both outcomes;
        // listeners learn the result through an UpdateFontEvent.
        String url = FontManager.getInstance().getFontUrl(fontName);

        boolean downloadOk = false;

        if (!TextUtils.isEmpty(url)) {
            fontDownloader = new FileDownLoader((progress, currentByte) -> {
                Message msg = uiHandler.obtainMessage();
                msg.what = 19;
                msg.arg1 = (int) progress;
                msg.arg2 = (int) currentByte;
                uiHandler.sendMessage(msg);
            });

            uiHandler.sendEmptyMessage(18);
            downloadOk = fontDownloader.downloadFile(url,
                    FontManager.getInstance().getFontDir().getAbsolutePath(),
                    fontName);

            if (downloadOk) {
                EventBusUtil.post(new FontTableView.UpdateFontEvent(true, fontName));
                uiHandler.sendEmptyMessage(20);
                // Clearing the downloader lets onPause and cancelFontDownload see that no download
                // is running.
                fontDownloader = null;
            } else {
                EventBusUtil.post(new FontTableView.UpdateFontEvent(false, null));
                uiHandler.sendEmptyMessage(20);
                fontDownloader = null;
            }
        }
        return downloadOk;
    }

    public void showErrorView() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    public boolean ensureFont(String name) {
        // Fonts already available return true without any network call.
        if (!FontManager.getInstance().isFontAvailable(name)) {
            return downloadFont(name);
        }
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides both top tips before the event is dispatched normally.
        globalTipsLayout.setVisibility(View.GONE);
        checkModelTipLayout.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }

    public void hideErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    public void showLoading() {
        // While loading, the title bar only offers close; hideLoading restores it.
        titleBar.setCanOnlyClose(true);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        titleBar.setCanOnlyClose(false);
        loadingView.setVisibility(View.GONE);
    }

    public void showFontLoading() {
        titleBar.setCanOnlyClose(true);
        // Font loading swaps its own loading text in, and hideFontLoading sets the standard text
        // back.
        loadingView.setLoadText("正在下载作品～");
        loadingView.setVisibility(View.VISIBLE);
    }


    public void hideFontLoading() {
        titleBar.setCanOnlyClose(false);
        loadingView.setLoadText("正在加载...");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackClick() {
        // Title back handles every open fragment in one transaction: the part picker is removed,
        // the text fragment is hidden, and a mask or filter fragment is removed with the picture
        // editor reopened in its stored initial state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (partFragment != null && partFragment.isVisible()) {
            transaction.remove(partFragment);
            partFragment = null;
            titleBar.setVisibility(View.VISIBLE);
        }
        if (textFragment != null && textFragment.isVisible()) {
            transaction.hide(textFragment);
            // If the text fragment was processing, the normal UI returns and the engine gets a
            // click at 0, 0; a rise in text layer count since showTextFragment, for example from 1
            // to 2, shows the model-check tip.
            if (textFragment.isProcessing) {
                titleBar.setVisibility(View.VISIBLE);
                tabView.setVisibility(View.VISIBLE);
                if (player != null) {
                    player.onClickMouse(0, 0);
                }
                int layerCount = playHelper.getTextLayerCount(player, DesignActivity.this);
                if (lastLayerCount < layerCount) {
                    checkModelTipLayout.setVisibility(View.VISIBLE);
                    globalTipsLayout.setVisibility(View.GONE);
                }
                lastLayerCount = layerCount;
            } else {
                // Otherwise the text editor for the still-selected layer comes back; with no
                // selection (index -1) it is closed. A layer index different from before resets
                // its initial state flag, and a pending close message is removed so it cannot hide
                // the editor just shown.
                titleBar.setVisibility(View.INVISIBLE);
                tabView.setVisibility(View.INVISIBLE);
                int layerCount = playHelper.getTextLayerCount(player, DesignActivity.this);
                if (lastLayerCount < layerCount) {
                    globalTipsLayout.setVisibility(View.VISIBLE);
                }
                int index = helpBean.getSelectLayerIndex(player);
                if (index == -1) {
                    closeEditText();
                } else {
                    uiHandler.removeMessages(11);
                    textEditView.setCompletedButton(completeButton);
                    if (textEditView.index != index) {
                        textEditView.setIsInitialState(true);
                    }
                    textEditView.setMyVisibility(View.VISIBLE);
                }
                lastLayerCount = layerCount;
            }
            refreshSaveButton();
        }
        if (maskFragment != null && maskFragment.isVisible()) {
            transaction.remove(maskFragment);
            openEditPicture(pictureEditView.initialState);
        }
        if (filterFragment != null && filterFragment.isVisible()) {
            transaction.remove(filterFragment);
            openEditPicture(pictureEditView.initialState);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCloseClick() {
        // Exits at once while the editor is inactive. For a restored design, confirmation is asked
        // only after the restore finished and the user changed something; for a new design, only
        // after an edit space was first clicked and the engine holds a design.
        if (!engineReady || !sceneLoaded) {
            finish();
        } else {
            if (restoredFromDesign) {
                if (restoreReady && operatedAfterRestore) {
                    showExitDialog();
                } else {
                    finish();
                }
            } else {
                if (firstEditSpaceClicked && playHelper.hasDesign(player)) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * "完成"按钮
     */
    @Override
    public void onCompleteClick() {
        checkDesignContent();
    }

    /**
     * 帮助按钮
     */
    @Override
    public void onHelpClick() {
        // Opens the help page only when the configuration supplies a URL.
        if (designBean != null && !TextUtils.isEmpty(designBean.getHelpUrl())) {
            Utils.getRouterUtils().openUrl(ct, designBean.getHelpUrl());
        }
    }

    public void restoreDesign() {
        // Needs a running engine; without one the restore is skipped.
        if (engineReady) {
            restoreHelper = new DesignRestoreHelper(this, imageFileArray,
                    designBean.getDesignJson(), new DesignRestoreHelper.OnRestoreListener() {
                @Override
                public void onRestoreStart() {
                    showFontLoading();
                }

                @Override
                public void onMaskImages(Map<String, String> imageMap) {
                    // Restored mask URLs are turned into indices right away, which needs the
                    // scene's edit spaces already loaded.
                    if (!imageMap.isEmpty()) {
                        restoredMaskUrls = new HashMap<>();
                        restoredMaskUrls.putAll(imageMap);
                        initMaskIndexMap();
                    }
                }

                @Override
                public void onFontDownloaded(boolean success, String name) {
                    if (success) {
                        // Collected across downloads and registered with the engine once the
                        // restore completes.
                        fontNames.add(name);
                    }
                }

                @Override
                public void onRestoreComplete(boolean success, String restoreJson) {
                    // The completion is ignored if the engine went away meanwhile. On failure the
                    // editor opens without the stored design. On success the restore JSON becomes
                    // designData, every downloaded font is registered with the engine, and the
                    // design loads in the background; hideFontLoading in case 17 later resets the
                    // loading text.
                    if (engineReady) {
                        if (!success) {
                            hideFontLoading();
                            tabView.showDefaultTabs(true);
                            BYMyToast.makeShortToast(DesignActivity.this, "设计信息下载失败！").show();
                        } else {
                            designData = restoreJson;
                            if (fontNames != null && fontNames.size() > 0) {
                                for (String name : fontNames) {
                                    player.getController()
                                            .createFontHelperInAndroidUIThread(
                                                    FontManager.getInstance()
                                                            .getFontPath(name));
                                }
                            }

                            restoreDesignAsync();
                            hideLoading();
                        }
                    }
                }
            });
            restoreHelper.startRestore();
        }
    }


    private Bitmap getCachedBitmap(String url) {
        // The url plus "_" key is shared with cacheBitmap, so template backgrounds cached there
        // are found here.
        String key = url + "_";
        return ImageLoaderUtil.getImageLoader().getMemoryCache().get(key);
    }

    private void cacheBitmap(String url, Bitmap bitmap) {
        String key = url + "_";
        ImageLoaderUtil.getImageLoader().getMemoryCache().put(key, bitmap);
    }

    /**
     * Counter behind loadSceneOnce. It is reset in destroyEngine.
     */
    private int loadCount = 0;

    public void scheduleShowTools() {
        uiHandler.sendEmptyMessage(11);
    }

    private void loadDesignData() {
        // Without a network the error view and a toast appear and nothing is requested;
        // reloadDesign retries through here.
        if (BYNetworkHelper.isNetworkAvailable(ct)) {
            hideErrorView();
            showLoading();
            NetApi.getDesignData(new GsonCallback2(DesignBean.class) {
                public void onDesignLoaded(DesignBean bean) throws Exception {
                    if (bean != null) {
                        // A null bean is ignored and leaves the loading view up.
                        designBean = bean;
                        helpBean.copyFontsResourceToLocal(DesignActivity.this);
                        installTextFonts();
                        refreshTabs();
                        titleBar.refresh();
                        String scenePath = MapFileUtil.getSceneFilePath(ct, suId);
                        // The render data is written to a per-suId scene file; only if the write
                        // succeeds is the engine created, otherwise the error view shows.
                        if (FileUtil.writeBytesToPath(scenePath, designBean.getRenderData().toString().getBytes())) {
                            sceneFilePath = MapFileUtil.getLoadPath(scenePath);
                            createEngine();
                        } else {
                            bottomBgView.setVisibility(View.VISIBLE);
                            hideLoading();
                            showErrorView();
                        }
                    }
                }

                @Override
                protected void onCatchException(Throwable e) {
                    super.onCatchException(e);
                    hideLoading();
                    showErrorView();
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    hideLoading();
                    showErrorView();
                    BYMyToast.makeShortToast(DesignActivity.this, error.getMessage()).show();
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    onDesignLoaded((DesignBean) o);
                }

                @Override
                protected Object parseJson(String json) throws Exception {
                    return (DesignBean) super.parseJson(json);
                }
            }, suId, designId, getTag());
        } else {
            showErrorView();
            BYMyToast.makeToastFromResource(this, R.string.network_unavailable).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 相册
            case 12: {
                // Request codes: 12 album, 11 camera, 13 image library, 14 login before saving, 66
                // a page whose OK result closes this one without animation. The second and third
                // arguments of processPickedImage record the source: (1, 0) album, (0, 0) camera,
                // (0, 1) library.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    PhotoBean photo = bundle.getParcelable(PhotoBean.KEY_NAME);
                    if (photo != null && !TextUtils.isEmpty(photo.data)) {
                        processPickedImage(photo.data, 1, 0);
                    } else {
                        uiHandler.sendEmptyMessage(13);
                    }
                }
                break;
            }

            // 拍照
            case 11: {
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(getExternalFilesDir(null), "map.jpg");
                    if (file != null) {
                        processPickedImage(file.getAbsolutePath(), 0, 0);
                    } else {
                        uiHandler.sendEmptyMessage(13);
                    }
                }
                break;
            }
            // 图库
            case 13: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String picPath = data.getStringExtra("image_file");
                    if (!TextUtils.isEmpty(picPath)) {
                        processPickedImage(picPath, 0, 1);
                    } else {
                        uiHandler.sendEmptyMessage(13);
                    }
                }
                break;
            }
            // 登录后继续保存
            case 14:
                // Login reports success with result code 6003, and the save resumes at the upload
                // stage with the data SaveTask already prepared.
                if (resultCode == 6003) {
                    helpBean.uploadTextureReviewSave(getApplicationContext(), suId,
                            getPageViewId());
                    startUpload();
                }
                break;
            case 66:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void processPickedImage(String filePath, int type, int imgType) {
        // BitmapTaskInDesign prepares the picked image on the pool; on success a second pool job
        // decodes it, writes a copy named from the map file name at quality 100 in the source's
        // format and records that copy as compressPath. The engine add then runs on the main
        // thread, and only a successful add is recorded in imageFileArray, which SaveTask later
        // uses to rewrite paths.
        bitmapTask = new BitmapTaskInDesign(ct, type);
        bitmapTask.actionListener = new BitmapTaskInDesign.OnActionListener() {
            @Override
            public void onTaskStart() {
                showLoading();
            }

            @Override
            public void onTaskSuccess(String savePath) {
                if (player != null) {
                    ImageFile file = ImageFile.fromPath(savePath);
                    BYVolleyHelper.getThreadPool().execute(() -> {
                        Bitmap bitmap = PhotoUtils.decodeBitmap(file.localPath, 2);
                        String map = MapFileUtil.getMapFileName(file.localPath);
                        String destPath = ImageFile.getSavePath(DesignActivity.this, map);
                        BYImageHelper.saveBitmap(bitmap, destPath,
                                PhotoUtils.getCompressFormat(file.localPath), 100);
                        file.compressPath = destPath;
                        runOnUiThread(() -> {
                            hideLoading();
                            if (playHelper.addImage(file, player, imgType,
                                    helpBean.filterName, 2)) {
                                refreshSaveButton();
                                globalTipsLayout.setVisibility(View.VISIBLE);
                                imageFileArray.add(file);
                            } else {
                                uiHandler.sendEmptyMessage(13);
                            }
                        });
                    });
                    // Loading shows again for the decode and stays until the main-thread runnable
                    // above hides it.
                    showLoading();
                }
            }

            @Override
            public void onTaskFail() {
                hideLoading();
            }
        };
        bitmapTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), filePath);

    }

    /**
     * 打开图片编辑器
     *
     * @param initialState 是否是初始状态(原始图)
     */
    private void openEditPicture(boolean initialState) {
        // Hides the text editor, since only one editor shows at a time.
        textEditView.setMyVisibility(View.INVISIBLE);
        // 之前区域存储的蒙版
        MaskBean selectedMaskBean = null;
        // The selected edit space's stored mask choice is turned into a MaskBean only once
        // maskIndexMap exists.
        if (maskIndexMap != null) {
            selectedMaskBean = DesignActivityHelpBean.obtainMaskBean(designBean.getMaskList(),
                    maskIndexMap.get(player.getController().getSelectedEditSpaceName()));
        }
        pictureEditView.setCompletedButton(completeButton);
        if (pictureEditView.getVisibility() != View.VISIBLE) {
            pictureEditView.setMyVisibility(View.VISIBLE);
        }
        pictureEditView.setIsInitialState(initialState);
        // Flags whether the engine reports more than one image layer.
        pictureEditView.setIsHaveTwoPicture(playHelper.getImageLayerCount(player, ct) > 1);
        MaskBean maskBean = null;
        // The first mask of the list is the one onMaskSelected applies as index 1.
        if (designBean.getMaskList() != null && designBean.getMaskList().size() > 0) {
            maskBean = designBean.getMaskList().get(0);
        }
        pictureEditView.setFirstMaskBean(maskBean);
        pictureEditView.setSelectedMaskBean(selectedMaskBean);

        titleBar.setVisibility(View.GONE);
        tabView.setVisibility(View.INVISIBLE);
        checkModelTipLayout.setVisibility(View.GONE);

    }

    /**
     * 打开文字编辑器
     *
     * @param initialState 是否是初始状态(原始文字)
     * @param isManual     是否是手动触发
     */
    private void openEditText(boolean initialState, boolean isManual) {
        // Counterpart of openEditPicture for text; the layer index is stored so onBackClick can
        // tell whether the same layer is still selected.
        pictureEditView.setMyVisibility(View.INVISIBLE);

        textEditView.setCompletedButton(completeButton);
        textEditView.setIsInitialState(initialState);
        // The edit-text control shows only when the editor opened from a layer selection, not from
        // the text tab.
        textEditView.setEditTextVisible(!isManual);

        textEditView.index = helpBean.getSelectLayerIndex(player);
        textEditView.setMyVisibility(View.VISIBLE);

        titleBar.setVisibility(View.GONE);
        tabView.setVisibility(View.INVISIBLE);
        checkModelTipLayout.setVisibility(View.GONE);
    }

    private void applyMaskChoice(int index) {
        // Guarantees the map exists before the selected space's choice is written.
        initMaskIndexMap();

        maskIndexMap.put(player.getController().getSelectedEditSpaceName(), index);

        MaskBean selectedMask = null;
        if (maskIndexMap != null) {
            selectedMask = DesignActivityHelpBean.obtainMaskBean(designBean.getMaskList(),
                    maskIndexMap.get(player.getController().getSelectedEditSpaceName()));
        }

        pictureEditView.setSelectedMaskBean(selectedMask);
    }


    @Override
    public void onBackPressed() {
        // Only the first visible fragment among part, text and mask is hidden per back press, and
        // the empty branch consumes the event. Without fragments, a confirmation is needed only
        // when the editor is active, an edit space was clicked and a design exists.
        if (hideFragment(partFragment) || hideFragment(textFragment)
                || hideFragment(maskFragment)) {

        } else if (engineReady && sceneLoaded && firstEditSpaceClicked
                && playHelper.hasDesign(player)) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hideFragment(Fragment fragment) {
        boolean b = false;
        if (fragment != null && fragment.isVisible()) {
            // A busy mask fragment consumes back without being hidden; the text fragment commits
            // its text before hiding.
            if (fragment == maskFragment && maskFragment.isBusy()) {
                return true;
            }
            if (fragment == textFragment) {
                textFragment.commitText();
            }
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            titleBar.setVisibility(View.VISIBLE);
            b = true;
        }
        return b;
    }

    private boolean applyUploadResults(Queue<UploadImage> uploadImages) {
        // Drains the queue and applies each URL: type 1 is the preview, type 3 swaps a local path
        // inside designData, type 4 sets the save-data entry at the upload's index, and other
        // types are skipped. The first empty URL stops the loop and returns false, leaving the
        // rest of the queue untouched.
        boolean b = true;
        while (!uploadImages.isEmpty()) {
            UploadImage uploadImage = uploadImages.poll();
            if (TextUtils.isEmpty(uploadImage.url)) {
                b = false;
                break;
            }

            switch (uploadImage.type) {
                case 1:
                    previewImageUrl = uploadImage.url;
                    break;

                case 3:
                    // 修改设计数据中的替换地址
                    designData = designData.replace(uploadImage.localPath, uploadImage.url);
                    break;

                case 4:
                    // 修改保存数据上传地址
                    DesignSaveData saveData = saveDataList.get(uploadImage.index);
                    saveData.imageUrl = uploadImage.url;
                    break;
            }
        }
        return b;
    }

    private void cancelTasks() {
        // Cancels only tasks that exist and are not already cancelled; SaveTask.onPostExecute
        // checks isCancelled and then does nothing.
        if (bitmapTask != null && !bitmapTask.isCancelled()) {
            bitmapTask.cancel(true);
        }
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

    // 还原时下载成功的字体
    private ArrayList<String> fontNames = new ArrayList<>();


    private void requestContentCheck(ArrayList<String> textsInImage,
                                     HashMap<String, String> paramsMap,
                                     ArrayList<String> notQualityImages) {
        FilesParamsForTietu params = new FilesParamsForTietu();
        // Each compressed image in paramsMap becomes a file entry under the same key.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            ((Map) (params.getFilePaths())).put(entry.getKey(), entry.getValue());
        }
        // All texts go into one textArray field, each followed by a comma: ["ab", "cd"] becomes
        // "ab,cd,". With no texts the field is left out.
        if (textsInImage.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < textsInImage.size(); i++) {
                stringBuilder.append(textsInImage.get(i));
                stringBuilder.append(",");
            }
            params.getParams().put("textArray", stringBuilder.toString());
        }

        NetApi.checkImageAndText(new GsonCallback2(CheckImageAndTextBean.class) {

            public void onContentChecked(CheckImageAndTextBean response) throws Exception {
                // The response is completed with the low-quality image list and the image data
                // before it is judged. When isHaveNoIllegalOrText returns true the remind dialog
                // opens and no save starts; otherwise saving begins at once.
                response.notQualityImage = notQualityImages;//不是高清的图片列表
                response.fullNotIllegalImageData(paramsMap);
                hideLoading();
                if (response.isHaveNoIllegalOrText()) {
                    showContentRemind(response);
                } else {
                    saveDesign();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(DesignActivity.this, "网络异常").show();
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                onContentChecked((CheckImageAndTextBean) o);
            }

        }, params, getTag());
    }

    /**
     * One dialog instance is reused, with its checked data replaced each time.
     */
    private void showContentRemind(CheckImageAndTextBean response) {
        if (contentRemindDialog == null) {
            contentRemindDialog = new ContentRemindDialog(this);
        }

        contentRemindDialog.checkBean = response;
        contentRemindDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The local resource loader must exist before loadDesignData can reach createEngine.
        localResource = new LocalRsourceImpl();  //实例化本地资源加载器
        loadDesignData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onPause() {
        // Leaving the screen during a font download cancels it and closes the dialog.
        if (fontDownDialog != null && fontDownDialog.isShowing()
                && fontDownloader != null) {
            fontDownDialog.dismiss();
            fontDownloader.setCancelled(true);
            BYMyToast.makeShortToast(this, "取消字体下载").show();
        }
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Releases resources and the engine before clearing temp files, cancels the background
        // tasks, and drops pending handler messages so none run against the destroyed activity.
        resManager.release();
        localResource.cancel();

        destroyEngine();

        FontManager.getInstance().release();
        // 删除临时文件
        MapFileUtil.clearTempFiles(ct);
        cancelTasks();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void showUnsupportedCharTip() {
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * needLoadScene is cleared in onStarted and set when resources finish or the scene ends
     * loading; surfaceReady follows the surface callbacks. Together they decide whether the
     * surface path or the resource path calls loadSceneOnce.
     */
    private boolean surfaceReady = true;
    private boolean needLoadScene = true;

    /**
     * Engine controller events; they may arrive off the main thread, so the ones that touch views
     * go through runOnUiThread or uiHandler.
     */
    private class ControllerCallback
            implements aeSDController.IAeControllerCallback {

        @Override
        public void onSelectSide(int i, int i1) {

        }

        @Override
        public void onSelectModel() {
            // Delayed close by 500 ms; onSelectLayer removes message 11 when a layer is selected,
            // so tapping a layer keeps its editor open.
            uiHandler.sendEmptyMessageDelayed(11, 500);
        }

        @Override
        public void onSelectObject(boolean b) {

        }

        @Override
        public void onChangePrintQuality(int i) {

        }

        @Override
        public void onChangeSideData(int i) {

        }

        @Override
        public void onEndLoad() {
            // Applies print type, model settings and the first part on the main thread, then
            // message 1 finishes the loaded state.
            if (engineReady) {
                runOnUiThread(() -> {
                    needLoadScene = true;
                    player.getController().setTechnologyType(PrintTechnologyType.TTDIGITAL.getTechnologyType());
                    applyModelSettings();
                    applyFirstPart();
                    uiHandler.sendEmptyMessage(1);
                });
            }
        }

        @Override
        public void onControllerError(int code, String msg, String detailMsg) {
            // Any controller error tears the engine down through code -1.
            uiHandler.sendEmptyMessage(-1);
        }

        /**
         * Paths pass through unchanged in both directions.
         */
        @Override
        public String onPicSeverToLocal(String s) {
            return s;
        }

        @Override
        public String onPicLocalToServer(String s) {
            return s;
        }

        @Override
        public void OnSelectEditSpace(String editSpaceName) {
            // An edit space that matches no part (index -1) changes nothing; otherwise the current
            // part follows the tapped space.
            int index = helpBean.obtainPartPositionByAreaSysName(
                    designBean.getPartList(), editSpaceName);
            if (index != -1) {
                currentPartIndex = index;
                PartBean partBean = designBean.getPartList().get(currentPartIndex);
                runOnUiThread(() -> tabView.showPart(partBean));
            }
        }

        @Override
        public void doOnInitialState(boolean initialState) {
            runOnUiThread(() -> {
                if (pictureEditView != null && pictureEditView.getVisibility() == View.VISIBLE) {
                    pictureEditView.setIsInitialState(initialState);
                } else if (textEditView != null && textEditView.getVisibility() == View.VISIBLE) {
                    textEditView.setIsInitialState(initialState);
                }
            });
        }

        @Override
        public void doOnNoLayer(boolean isEmpty, String editName) {
            runOnUiThread(() -> {
                // Written on the main thread so noLayerMap is touched from only one thread.
                Boolean oldValue = noLayerMap.put(editName, isEmpty);
            });
        }

        @Override
        public void doOnOperated() {
            // Only operations after the restore completes count toward the exit prompt.
            if (restoreReady) {
                operatedAfterRestore = true;
            }
        }

        @Override
        public String onBeforeLoad(String s) {
            // Each resource the engine asks for is handed to resManager while the engine runs;
            // onResReady later delivers it back through receiveResource.
            if (engineReady) {
                resManager.addResource(s);
            }
            return "";
        }
    }

    private class PlayerCallBack implements aeSDPlayer.IAePlayerCallback {

        @Override
        public void onPlayerError(int error, String msg) {
            runOnUiThread(() -> BYMyToast.makeShortToast(DesignActivity.this, msg).show());
        }

        @Override
        public void onStarted() {
            // Tries to load the scene directly from the start callback, outside loadSceneOnce,
            // then registers the listener that feeds requested resources to the engine.
            needLoadScene = false;
            if (player != null) {
                if (useLocalResource) {
                    BYMyToast.makeToast(getApplicationContext(),
                            "加载的本地资源", Toast.LENGTH_SHORT).show();
                    sceneLoaded = player.getController().LoadScene("/doc/scene.xml.json");
                } else {
                    sceneLoaded = player.getController().LoadScene(sceneFilePath);
                }


                resManager.setOnResSetupListener(new ResManager.onResSetupListener() {
                    @Override
                    public void onResReady(ResFile resFile) {
                        // Resources arriving for a stopped engine are dropped.
                        if (engineReady) {
                            if (useLocalResource) {
                                // In local mode names starting with /doc are passed as their own
                                // path.
                                if (resFile.getName().startsWith("/doc")) {
                                    player.getController().receiveResource(resFile.getName(),
                                            resFile.getName(), true);
                                } else {
                                    player.getController().receiveResource(resFile.getName(),
                                            resFile.getPath(), true);
                                }
                            } else {
                                player.getController().receiveResource(resFile.getName(),
                                        resFile.getPath(),
                                        true);
                            }

                            // Marked received before isAllReady is checked so this file counts
                            // toward completion.
                            resFile.setReceived(true);

                            // 资源都准备好了
                            if (resManager.isAllReady()) {
                                // When the last resource arrives, the scene load moves to a pool
                                // thread; outside local mode it waits for the surface, and
                                // loadSceneOnce keeps the surface callback and this path from
                                // loading twice.
                                BYVolleyHelper.getThreadPool().execute(() -> {
                                    if (useLocalResource) {
                                        sceneLoaded = player.getController()
                                                .LoadScene("/doc/scene.xml.json");
                                    } else {
                                        needLoadScene = true;
                                        // 如果Surface准备好了，立刻加载
                                        if (surfaceReady) {
                                            sceneLoaded = loadSceneOnce();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onSetupFailed() {
                        // A failed resource setup is handled like a controller error.
                        uiHandler.sendEmptyMessage(-1);
                    }
                });
            }
        }

        @Override
        public void surfaceReady() {
            // If resources finished first, needLoadScene is already set and the scene loads here.
            surfaceReady = true;
            if (needLoadScene) {
                sceneLoaded = loadSceneOnce();
            }
        }

        @Override
        public void surfaceDestory() {
            surfaceReady = false;
        }
    }

    @NBSInstrumented
    private class LayerCallback implements IAeLayerCallback {
        //选中图层
        @Override
        public void onSelectLayer(int selectLayerCount, int layerType, boolean isInitialState) {
            // Ignored until editReady, which is set on scene load or after restore. Layer type 2
            // opens the picture editor via 9, type 3 sends the selected text layer's info via 21
            // unless the text fragment is open, and type 4 opens the text editor via 10; each
            // carries the initial state as 1/0 or a Boolean.
            if (editReady) {
                runOnUiThread(() -> {
                    switch (layerType) {
                        case 2:
                            uiHandler.removeMessages(11);
                            Message msg = uiHandler.obtainMessage(9);
                            msg.arg1 = isInitialState ? 1 : 0;
                            uiHandler.sendMessage(msg);
                            break;
                        case 3:
                            if (textFragment != null && textFragment.isVisible()) {
                                break;
                            }
                            aeSDEditSpace space = player.getController()
                                    .getEditSpace(player.getController()
                                            .getSelectedEditSpaceName());
                            if (space != null) {
                                int index = space.getSelectLayerIndex();
                                // With no selected layer (index -1) nothing is sent.
                                if (index != -1) {
                                    uiHandler.removeMessages(11);
                                    Message msg1 = uiHandler.obtainMessage(21);
                                    msg1.obj = space.getLayerInfo(index);
                                    msg1.arg1 = isInitialState ? 1 : 0;
                                    uiHandler.sendMessage(msg1);
                                }
                            }
                            break;
                        case 4:
                            Message msg2 = uiHandler.obtainMessage(10);
                            msg2.obj = Boolean.valueOf(isInitialState);
                            uiHandler.sendMessage(msg2);
                            break;
                        default:
                            break;
                    }
                });
            }
        }

        @Override
        public void onEditText(int i, int i1) {

        }

        /**
         * 首次选中区域
         *
         * @param editSpaceIndex 区域索引
         * @param partAngle      对应的部位角度
         */
        @Override
        public void onFirstClickEditSpace(int editSpaceIndex, int partAngle) {
            runOnUiThread(() -> {
                // Marks the editor as used, which onCloseClick and onBackPressed require before
                // asking for confirmation.
                firstEditSpaceClicked = true;
                tabFirstShowView.playAnimations(new int[]{editSpaceIndex, partAngle});
            });
        }

        @Override
        public void onHideButton() {

        }

        @Override
        public void onResetButtonPosition(int rightBarY, int leftTopX) {
        }

        @Override
        public void onDeleteLayer(int index) {
            // Hides any quality tip along with the deleted layer.
            uiHandler.sendEmptyMessage(5);
        }

        @Override
        public void onClearLayers() {

        }

        @Override
        public void onLayerError(int errorCode, String errorString) {


        }

        @Override
        public void onQualityChange(int quality, boolean isHigh) {
            runOnUiThread(() -> {
                // The tip reacts only once editing is ready and an image layer is selected: low
                // quality shows it, high quality hides it.
                if (designBean != null && editReady
                        && getPlayHelper().hasSelectedImageLayer(getPlayer(), DesignActivity.this)) {
                    if (!isHigh) {
                        showLowQualityTip();
                    } else {
                        uiHandler.sendEmptyMessage(5);
                    }
                }
            });
        }

        @Override
        public aeTextureData onCreateTemplateTextLayerTexture(String s, float v, float v1)
                throws Exception {
            // A texture of size 0 is returned whenever the template cannot be parsed, its first
            // text's font cannot be provided, it has no background image, or drawing fails. Only
            // the first text entry's font is checked, and a missing font is downloaded here,
            // blocking this callback.
            aeTextureData textureData = new aeTextureData();
            textureData.setSize(0);

            TextBean.Templates template = GsonUtil.fromJson(s, TextBean.Templates.class);
            if (template != null) {
                boolean success = FontManager.getInstance()
                        .isFontAvailable(template.textArray.get(0).fontName);
                if (!success) {
                    success = downloadFont(template.textArray.get(0).fontName);
                }
                if (success) {
                    if (template.backGround != null
                            && !TextUtils.isEmpty(template.backGround.image)) {
                        Bitmap bg = getCachedBitmap(template.backGround.image);
                        if (bg == null) {
                            // Loading is shown and hidden around the background download only if
                            // it was not already visible, so an existing loading view is not
                            // hidden early.
                            boolean loadingShown = loadingView.getVisibility() == View.VISIBLE;
                            if (!loadingShown) {
                                uiHandler.sendEmptyMessage(14);
                            }
                            bg = TextImageUtil.loadBitmap(template.backGround.image);
                            cacheBitmap(template.backGround.image, bg);
                            if (!loadingShown) {
                                uiHandler.sendEmptyMessage(2);
                            }
                        }

                        Bitmap bitmap = TextBitmapDrawer.drawTemplate(template, bg, v, v1);
                        if (bitmap != null) {
                            textureData = TextImageUtil.toTextureData(bitmap);
                        }
                    }
                }
            }

            return textureData;
        }

        @Override
        public aeTextureData onCreateTextLayerTexture(String s, float v, float v1)
                throws Exception {
            // Same pattern for a plain text layer: unsupported characters are replaced first, the
            // font is ensured, and an empty texture of size 0 stands for any failure.
            aeTextureData textureData = new aeTextureData();
            textureData.setSize(0);

            String res = replaceUnsupportedChars(s);
            TextBean.Templates.TextArray textArray = GsonUtil.fromJson(res,
                    TextBean.Templates.TextArray.class);
            if (textArray != null) {
                boolean success = FontManager.getInstance().isFontAvailable(textArray.fontName);
                if (!success) {
                    success = downloadFont(textArray.fontName);
                }

                if (success) {
                    Bitmap bitmap = TextBitmapDrawer.drawText(textArray, v, v1);
                    if (bitmap != null) {
                        textureData = TextImageUtil.toTextureData(bitmap);
                    }
                }
            }
            return textureData;
        }

        /**
         * 将字体库不支持的字符替换为"?"
         *
         * @param s 文字图层数据
         * @return 处理后的数据
         */
        private String replaceUnsupportedChars(String s) {
            // Each index reported by checkInputStrValid is replaced by one "?", so the length
            // never changes and later indices stay valid: "abcd" with indices [2] becomes "ab?d".
            // Valid content hides the tip instead; empty or unparsable data is returned as given.
            try {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = NBSJSONObjectInstrumentation.init(s);
                    String fontName = json.optString("fontName");
                    String content = json.optString("content");
                    if (!TextUtils.isEmpty(fontName) && !TextUtils.isEmpty(content)) {
                        int[] illegalCharsIndex =
                                getPlayer().getController().checkInputStrValid(content);
                        if (illegalCharsIndex != null && illegalCharsIndex.length > 0) {
                            StringBuilder builder = new StringBuilder(content);
                            for (int i = 0; i < illegalCharsIndex.length; i++) {
                                builder.replace(illegalCharsIndex[i], illegalCharsIndex[i] + 1,
                                        "?");
                            }
                            json.put("content", builder.toString());
                            showUnsupportedCharTip();
                            s = NBSJSONObjectInstrumentation.toString(json);
                        } else {
                            uiHandler.sendEmptyMessage(5);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return s;
        }

    }

    /**
     * doInBackground gathers save data, layer images and the preview off the main thread;
     * onPostExecute then reads the engine's design JSON into designData, rewrites its filter info,
     * temp map paths and image paths, and either uploads or first sends the user to log in.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Local paths of images not yet on the server, collected by replaceImagePaths; they become
         * pendingUploadPaths.
         */
        private ArrayList<String> pendingPaths = new ArrayList<>();

        private void replaceTempMapPaths() {
            // Each temp map path recorded during collection is replaced in designData by the real
            // path derived from its temp path.
            if (!tempMapPaths.isEmpty()) {
                for (int i = 0; i < tempMapPaths.size(); i++) {
                    String source = tempMapPaths.get(i);
                    String temp = MapFileUtil.getTempPath(source);
                    String dest = MapFileUtil.getRealPath(temp);
                    designData = designData.replace(source, dest);
                }
            }
        }

        private void replaceImagePaths() {
            if (!imageKeys.isEmpty()) {
                for (int i = 0; i < imageKeys.size(); i++) {
                    // Uploaded images get their server URL; others keep a local path and are
                    // queued for upload. A key with no image in imageFileArray leaves its path as
                    // it was and shows a toast.
                    ImageFile file = imageFileArray.get(imageKeys.get(i));
                    if (file != null) {
                        if (file.isUploaded()) {
                            designData = designData.replace(
                                    file.getDesignPath(), file.serverUrl);
                        } else {
                            designData = designData.replace(
                                    file.getDesignPath(), file.localPath);
                            pendingPaths.add(file.localPath);
                        }
                    } else {
                        BYMyToast.makeShortToast(DesignActivity.this, "图片路径替换失败").show();
                    }
                }
            }
        }

        /**
         * 构建保存数据
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            // The shared lists are created on first use and cleared every run, and previewImageUrl
            // is reset, so a failed save carries none of the previous run's data.
            if (saveDataList == null) {
                saveDataList = new ArrayList<>();
            }
            saveDataList.clear();
            if (imageKeys == null) {
                imageKeys = new ArrayList<>();
            }
            imageKeys.clear();
            if (layerImageKeys == null) {
                layerImageKeys = new ArrayList<>();
            }
            layerImageKeys.clear();
            if (tempMapPaths == null) {
                tempMapPaths = new ArrayList<>();
            }
            tempMapPaths.clear();
            previewImageUrl = null;

            boolean success;
            success = playHelper.collectSaveData(player, saveDataList, imageKeys,
                    designBean.getPartList(), ct,
                    designBean.screenshotScale(), tempMapPaths);
            if (!success) {
                return false;
            }

            success = playHelper.collectLayerImages(player, layerImageKeys,
                    designBean.getPartList(), ct, designBean.screenshotScale());
            if (!success) {
                return false;
            }
            // 生成设计预览图
            previewImageUrl = playHelper.createPreviewImage(player, ct,
                    designBean.screenshotScale(), designBean.appointImageAngleX(),
                    designBean.appointImageAngleZ());
            // The task succeeds only when both collections succeed and a preview path exists.
            success = !TextUtils.isEmpty(previewImageUrl);

            return success;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        /**
         * 构建全部保存数据
         */
        @Override
        protected void onPostExecute(Boolean result) {
            System.gc();
            // A cancelled task does nothing more, whatever its result.
            if (!isCancelled()) {
                hideLoading();
                if (result) {
                    designData = player.getController().getDesign();
                    designData = helpBean.replaceAllFilterInfor(designData, player);
                    replaceTempMapPaths();
                    replaceImagePaths();

                    // The task's own list is handed over, so a later SaveTask builds a new one
                    // instead of altering what the current upload refers to.
                    pendingUploadPaths = pendingPaths;

                    // 提交图片审核
                    if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                        helpBean.uploadTextureReviewSave(getApplicationContext(), suId,
                                getPageViewId());
                        startUpload();
                    } else {
                        Utils.getRouterUtils().openLoginWithPhone(DesignActivity.this, "",
                                false, 0, 14);
                    }
                } else {
                    BYMyToast.makeShortToast(DesignActivity.this, "图片保存失败，请稍后重试").show();
                }
            }
        }
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);      //去掉手势滑动关闭功能
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_design);
        // Temp files left from an earlier session are cleared before new ones are written;
        // onDestroy clears them again.
        MapFileUtil.clearTempFiles(ct);

        rootView = findViewById(R.id.rootView);
        bottomBgView = (View) findViewById(R.id.v_bottomBg);
        tabView = findViewById(R.id.tab_view);
        tabFirstShowView = (TabFirstShowView) findViewById(R.id.tabFirstShowView);
        tabFirstShowView.setFiveTabViewInterface(tabView);
        titleBar = (DesignTitleBar) findViewById(R.id.tb_title);
        titleBar.initView();
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingView = (BYModelLoadingView) findViewById(R.id.model_loading_bar);
        modelLayout = (FixLayout) findViewById(R.id.model_layout);

        // These are the model container's layout params. Its height becomes the display height
        // minus 124 dp: a 2000 px display at density 3 gives 2000 − 372 = 1628 px.
        RelativeLayout.LayoutParams titleBarLayoutParams =
                (RelativeLayout.LayoutParams) modelLayout.getLayoutParams();

        //设置模型区域高度（屏幕高度减去124dp）
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int bottomHeight = point.y;

        titleBarLayoutParams.height = (int) (bottomHeight - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44 + 80, this.getResources().getDisplayMetrics()));
        modelLayout.setLayoutParams(titleBarLayoutParams);

        bgView = findViewById(R.id.view_bg);
        qualityTipView = (TextView) findViewById(R.id.tv_image_quality_tip);

        // 功能编辑区
        pictureEditView = (EditPictureView) findViewById(R.id.editPictureView);
        completeButton = (FrameLayout) findViewById(R.id.fl_complete);

        textEditView = (EditTextView) findViewById(R.id.editTextView);

        globalTipsLayout = findViewById(R.id.tv_topGlobalTips);
        checkModelTipLayout = findViewById(R.id.tv_topCheckModelTip);

        // Text editor actions: complete closes the editor and pops the engine menu, delete removes
        // the selected layer and refreshes the complete button.
        textEditView.setOnBtnClickListener(new EditTextView.OnBtnClickListener() {
            @Override
            public void onCompleted() {
                closeEditText();
                if (player != null) {
                    // 编辑完成后，弹出部分按钮
                    player.getController().onPopUpMenu();
                }
            }

            @Override
            public void onDeleteClick() {
                // 删除编辑
                playHelper.deleteSelectedLayer(player, ct);
                closeEditText();
                // 刷新【完成】按钮点击状态
                refreshSaveButton();
                // 编辑完成后，弹出部分按钮
                if (player != null) {
                    player.getController().onPopUpMenu();
                }
            }

            @Override
            public void onEditTextClick() {
                // Editing applies only to a text layer selected while text is enabled.
                aeSDLayerInfo layerInfo = playHelper.getSelectedLayerInfo(player,
                        DesignActivity.this);
                if (layerInfo != null) {
                    if (designBean.getText() != null && !designBean.getText().isEmpty()) {
                        if (layerInfo.type == aeSDLayerType.ltText) {
                            TextBean.Templates.TextArray textArray =
                                    GsonUtil.fromJson(layerInfo.json,
                                            TextBean.Templates.TextArray.class);
                            // Confirming the warning clears the content and switches the font to
                            // Frozen.ttf before the fragment opens on this layer; cancelling sends
                            // the engine a click at 0, 0.
                            Runnable openTextWithDefaultContent = () -> {
                                textArray.content = "";
                                textArray.fontName = "Frozen.ttf";
                                showTextFragment();
                                textFragment.setLayerInfo(textArray, layerInfo);
                            };

                            Runnable hideEditSpaceLight = () -> {
                                player.onClickMouse(0, 0);
                            };

                            // The warning appears when helpBean.isPreviousFontContent is true for
                            // the layer; otherwise the fragment opens with the layer's content
                            // unchanged.
                            if (helpBean.isPreviousFontContent(textArray)) {
                                showEditWarningDialog(hideEditSpaceLight,
                                        openTextWithDefaultContent);
                            } else {
                                showTextFragment();
                                textFragment.setLayerInfo(textArray, layerInfo);
                            }

                        }
                    }
                }
            }

            @Override
            public void onResetClick() {
                player.getController().getEditSpace(player.getController().getSelectedEditSpaceName()).recoverLayer();
            }
        });

        pictureEditView.setOnBtnClickListener(new EditPictureView.OnBtnClickListener() {
            @Override
            public void onCompleted() { // 完成
                closeEditPicture();
                if (player != null) {
                    player.getController().onPopUpMenu();
                }
            }

            @Override
            public void onMaskLoaded(String path) {
                // Downloaded mask files are added on the pool, as in onMaskFileReady.
                BYVolleyHelper.getThreadPool().execute(() -> validateImageAdd(path));
            }

            @Override
            public void onFilterSelected() {
                // A filter sets the space's mask choice to 0; validateImageAdd with null adds no
                // mask and only checks that adding is allowed, then hides loading.
                initMaskIndexMap();
                maskIndexMap.put(
                        player.getController().getSelectedEditSpaceName(), 0);
                showLoading();
                BYVolleyHelper.getThreadPool().execute(() -> validateImageAdd(null));
            }

            @Override
            public void onMaskSelected() {
                // The mask button always applies the first mask of the list, index 1; loading ends
                // when onMaskLoaded's add finishes or onDownloadFailed fires.
                initMaskIndexMap();
                maskIndexMap.put(
                        player.getController().getSelectedEditSpaceName(), 1);
                showLoading();
                MaskBean bean = designBean.getMaskList().get(0);
                pictureEditView.loadMask(bean.getImageUrl());
                helpBean.uploadDesignTabMask(DesignActivity.this, suId, getPageViewId());
            }

            /**
             * 蒙版下载失败回调
             */
            @Override
            public void onDownloadFailed() {
                hideLoading();
            }

            /**
             * 删除编辑
             */
            @Override
            public void onDeleteClick() {
                playHelper.deleteSelectedLayer(player, ct);
                refreshSaveButton();
                if (player != null) {
                    player.getController().onPopUpMenu();
                }
            }

            /**
             * 镜像
             */
            @Override
            public void onMirrorClick() {
                player.getController().getEditSpace(player.getController()
                        .getSelectedEditSpaceName()).mirroringLayer();
            }

            /**
             * 更换
             */
            @Override
            public void onChangeClick() {
                player.getController().getEditSpace(player.getController()
                        .getSelectedEditSpaceName()).convertImageLayer();
            }

            /**
             * 图片重置
             */
            @Override
            public void onResetClick() {
                player.getController()
                        .getEditSpace(player.getController()
                                .getSelectedEditSpaceName())
                        .recoverLayer();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Working copies of the launch extras, used for every request and analytics event.
        suId = getIntent().getStringExtra("suId");
        designId = getIntent().getStringExtra("designId");
    }

    @Override
    protected void setEvent() {
        tabView.setOnTabClickListener(this);
        titleBar.setTitleBarClickListener(this);
        // Retry reloads the configuration; the font dialog's cancel button flags the running
        // download as cancelled.
        netErrorView.setRetryClickListener(this::reloadDesign);

        fontDownDialog = new FontDownDialog(this);
        fontDownDialog.setTitleAndButton("正在下载字体", "取消", this::cancelFontDownload);
    }

    /**
     * Only sets the cancel flag on a running download; with none running it does nothing.
     */
    final void cancelFontDownload(View v) {
        if (fontDownloader != null) {
            fontDownloader.setCancelled(true);
        }
    }

    //In restart
    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps the super call with tracing hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    //In start
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    //In resume
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Resumes the engine paused in onPause, when one exists.
        if (player != null) {
            player.resume();
        }
    }

    //In postResume
    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }


    //In stop
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }

    //In SaveInstanceState
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //In PostCreate
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }
}

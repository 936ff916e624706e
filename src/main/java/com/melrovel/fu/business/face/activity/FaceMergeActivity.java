/*
 * Shows a photo's face merged into server templates and lets the user change, save or share the
 * results. setGlobalData checks the detected-face model and requests templates; onTplInfoLoaded
 * then picks the female or male tab from the detected gender, and doMergeFace sends the merge.
 * Merge, score, upload, montage and post-card results return as EventBus events, so the screen
 * stays registered from onCreate to onDestroy. selectionSource, tplIndex, selectedThemeItem and
 * selectedTplItem are set before each merge because template choice, tracking and share parameters
 * read them back. Save, share and change first pass a network check and a storage-permission
 * request.
 */
package com.melrovel.fu.business.face.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.ExchangePrivilegeResultBean;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.fu.business.face.entity.FaceMergeTplModel;
import com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel;
import com.melrovel.fu.business.face.entity.event.FaceImgUpload2AliyunEventModel;
import com.melrovel.fu.business.face.entity.event.FaceMergeMontageSaveEventModel;
import com.melrovel.fu.business.face.entity.event.FacePostCardImgDownloadEventModel;
import com.melrovel.fu.business.face.entity.event.FaceScoreGetEventModel;
import com.melrovel.fu.business.face.entity.event.FaceTplTabChangeEventModel;
import com.melrovel.fu.business.face.entity.event.FaceTplThemeDialogDismissEventModel;
import com.melrovel.fu.business.face.entity.event.FaceTplThemeItemClickModel;
import com.melrovel.fu.business.face.entity.face.FaceAttrModel;
import com.melrovel.fu.business.face.entity.face.FaceGenderModel;
import com.melrovel.fu.business.face.entity.face.FaceMergeShareListModel;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.face.entity.face.FaceModel;
import com.melrovel.fu.business.face.entity.face.FaceTplInfoItemModel;
import com.melrovel.fu.business.face.entity.face.FaceTplItemModel;
import com.melrovel.fu.business.face.entity.face.FaceTplThemeItemModel;
import com.melrovel.fu.business.face.entity.response.FaceMergeResponseModel;
import com.melrovel.fu.business.face.entity.response.FaceTplInfoResponseModel;
import com.melrovel.fu.business.face.service.FacePlusPlusService;
import com.melrovel.fu.business.face.ui.FaceMergeBottomView;
import com.melrovel.fu.business.face.ui.FaceMergeImgView;
import com.melrovel.fu.business.face.ui.FaceMergeWeChatPostCardStyle;
import com.melrovel.fu.business.face.utils.FaceHomeHelpUtil;
import com.melrovel.fu.business.face.utils.FaceLoadingUtils;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍到照片并识别出脸部信息之后，进入这个界面
 */
@Route(path = "/growth/face/faceMerge")
@NBSInstrumented
public class FaceMergeActivity extends TitleBarActivity {

    /**
     * Log tag used by doMergeFace when it records the chosen theme and template.
     */
    private static final String TAG = FaceMergeActivity.class.getSimpleName();

    /**
     * Tag for the template request and the price-tip request, so onDestroy can cancel both with
     * one Net.cancelRequests call; the share-list request is sent with a null tag instead.
     */
    private static final String TAG_REQUEST_FACE_MERGE = "face_merge_req_tag";

    /**
     * Package-visible so the ARouter injector can assign it; setGlobalData then reassigns it from
     * the serializable extra. Its maxFace picks the default tab, and the whole model goes with
     * every merge request.
     */
    FaceImgDetectEventModel mFaceImgDetectEventModel;

    private FaceMergeImgView mergeImgView;
    private TextView scoreTextView;
    private TextView allStyleTextView;
    private FaceMergeBottomView bottomView;
    /**
     * Template catalogue, null until requestTplInfo succeeds. isTplListEmpty and selectTplByName
     * dereference it without a null check, so they are reached only from onTplInfoLoaded, after
     * that method's null check.
     */
    private FaceTplInfoResponseModel tplInfoResponse;
    private Resources resources;

    // 当前使用的模板 或者是当前选中的模板
    private FaceTplItemModel selectedTplItem;
    // 当前选中的主题
    private FaceTplThemeItemModel selectedThemeItem;
    /**
     * Latest score from onGetFaceScore; while it is null the score label is hidden and score taps
     * do nothing.
     */
    private FaceValueScoreInfoBean scoreInfo;
    /**
     * Kept so that onDestroy can tell whether the FaceHomeHelpUtil singleton still holds this
     * screen's listener.
     */
    private FaceHomeHelpUtil.ExchangePrivilegeListener privilegeListener;
    // 当前合成类型。 0 默认合成; 1 换脸; 2 点击主题合成
    private int selectionSource = 0;
    // 当前tab 下 模板下标 或者 当前合成主题 所在的模板下标
    private int tplIndex = 0;

    @Override
    protected void setLayout() {
        // Runs this class's ARouter injector, which fills mFaceImgDetectEventModel from the string
        // extra only when a SerializationService exists.
        ARouter.getInstance().inject(this);
        // Cached because shareMontageImg later decodes the default share drawable from it.
        resources = getResources();
        // 设置右滑关闭的边缘宽度
        setEdgeSize((int) resources.getDimension(R.dimen.face_swipe_back_edge_size));
        inflateContent(R.layout.activity_face_merge);
        // Binds the four view fields that the listeners in setEvent and the event handlers below
        // dereference.
        initMergeViews();
    }

    @Override
    protected void setEvent() {
        // The current theme is handed to the dialog only while FaceUtils.tplDialogFlag is set.
        // The entry hidden here becomes visible again in onFacleTplDialogDismiss.
        allStyleTextView.setOnClickListener(v -> {
            // tplIndex makes the dialog open on the tab of the last merge or last theme click.
            FaceUtils.showTplSelectDialog(getSupportFragmentManager(),
                    tplIndex, tplInfoResponse, FaceUtils.tplDialogFlag ? selectedThemeItem : null);

            allStyleTextView.setVisibility(View.GONE);

            Utils.getBiUtils().getUbUtils().trackUb("face_replacement_choose_click", null, this);
        });

        bottomView.setSaveClickListener(v -> {
            // Each button handler here passes through ReClickHelper.canClick before it acts.
            if (ReClickHelper.canClick()) {
                saveMergedImg();
            }
        });

        bottomView.setShareClickListener(v -> {
            if (ReClickHelper.canClick()) {
                shareMergedImg();
            }
        });

        bottomView.setFaceChangeClickListener(v -> {
            if (ReClickHelper.canClick()) {
                // changeTemplate re-merges the current theme with selectionSource set to 1.
                changeTemplate();
            }
        });

        scoreTextView.setOnClickListener(v -> {
            // scoreInfo is required, so the tap does nothing until a score event has delivered
            // one.
            if (ReClickHelper.canClick() && scoreInfo != null) {
                // The listener is stored both in the singleton and in privilegeListener. Choosing
                // a privilege in the dialog leads to exchangePrivilege.
                FaceHomeHelpUtil.getInstance().listener = privilegeListener = new FaceHomeHelpUtil.ExchangePrivilegeListener() {
                    @Override
                    public void onPrivilegeSelected(FaceValueScoreInfoBean infoBean) {
                        exchangePrivilege(infoBean);
                    }

                    @Override
                    public void onPrivilegeExchange(FaceValueScoreInfoBean infoBean) {

                    }
                };
                // The dialog is shown after the listener is set, so a selection made in it reaches
                // this screen.
                FaceHomeHelpUtil.getInstance().showScoreListDialog(FaceMergeActivity.this, scoreInfo);
                Utils.getBiUtils().getUbUtils().trackUb("face_replacement_mark_click", null, this);
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Reads the serializable extra put there by launch, replacing any value the ARouter
        // injector parsed.
        mFaceImgDetectEventModel = (FaceImgDetectEventModel) getIntent().getSerializableExtra("extra_merge_img_model");
        // Without a model or a checked image path there is nothing to merge, so the screen shows
        // the recognition-failure toast and closes before any request is sent.
        if (mFaceImgDetectEventModel == null || TextUtils.isEmpty(mFaceImgDetectEventModel.checkImgFilePath)) {
            BYMyToast.makeShortToast(BYApplication.getAppContext(), StringUtil.getString(R.string.face_img_recognize_fail)).show();
            finish();
            return;
        }

        requestTplInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FaceMergeActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe handlers below receive merge, score, upload and share
        // events until onDestroy unregisters.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaceMergeActivity.class.getName());
        super.onResume();
        // tplInfoResponse can still be null here, because the template request finishes
        // asynchronously.
        FaceUtils.showUpdateNotifyDialog(getSupportFragmentManager(), tplInfoResponse, true);
        // The refreshed score comes back through onGetFaceScore, so the label updates each time
        // the screen resumes.
        FacePlusPlusService.refreshFaceScore(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request sent under TAG_REQUEST_FACE_MERGE, which covers the template
        // and price-tip requests.
        Net.cancelRequests(TAG_REQUEST_FACE_MERGE);
        // Only this screen's own listener is cleared; the face home under it keeps its own.
        if (FaceHomeHelpUtil.getInstance().listener == privilegeListener) {
            FaceHomeHelpUtil.getInstance().listener = null;
        }
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry only reloads templates; with no network it just shows the network-error toast.
        if (!BYNetworkHelper.isNetworkAvailable(FaceMergeActivity.this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        requestTplInfo();
    }

    private void initMergeViews() {
        getTitleBar().setTitle(StringUtil.getString(R.string.face_module_title));

        mergeImgView = findViewById(R.id.face_merge_iv);
        scoreTextView = findViewById(R.id.face_score_tv);
        allStyleTextView = findViewById(R.id.face_all_style_tv);
        bottomView = findViewById(R.id.face_merge_bottom_view);
    }

    /**
     * 模板信息请求成功后，选中默认 tab 并合成
     */
    private void onTplInfoLoaded() {
        // onSuccess may hand over a null body, and that case is treated like a failed request.
        if (tplInfoResponse == null) {
            // 模板数据请求失败
            dismissLoading();
            showNetErrorView();
            return;
        }
        List<FaceTplInfoItemModel> list = tplInfoResponse.getFaceTemplateInfoList();
        // An empty catalogue ends here without a merge and without showing the all-styles entry.
        if (list == null || list.isEmpty()) {
            return;
        }
        allStyleTextView.setVisibility(View.VISIBLE);

        // 默认情况下展示 tab -> 主题 -> 模板
        selectDefaultGenderTab();
    }

    /**
     * 根据识别出的性别选择女生 tab 或者男生 tab 并合成
     */
    private void selectDefaultGenderTab() {
        // Returns early if the catalogue has no tabs, so nothing is merged.
        if (isTplListEmpty()) {
            return;
        }
        // Default merge: selectionSource 0 makes trackTplSelect send nothing and leaves the
        // all-styles label unchanged in updateThemeTitle.
        selectionSource = 0;
        FaceModel faceModel = mFaceImgDetectEventModel.maxFace;
        String selectTab;
        // With no maxFace, nothing is merged at all.
        if (faceModel != null) {
            FaceAttrModel faceAttr = faceModel.getAttributes();
            FaceGenderModel gender;
            // Gender defaults to female, and only the exact value "Male" selects the male tab; for
            // example, "male" in lower case still gives the female tab.
            String genderStr = "Female";
            if (faceAttr != null && (gender = faceAttr.genderModel) != null) {
                genderStr = gender.value;
            }

            selectTab = StringUtil.getString(R.string.face_tpl_gender_female);
            if ("Male".equals(genderStr)) {
                selectTab = StringUtil.getString(R.string.face_tpl_gender_male);
            }

            // Looks the tab up by its localized display name, and selectTplByName also sets
            // tplIndex. If no tab has that name, data is null and doMergeFace returns at once.
            FaceTplThemeItemModel data = selectTplByName(selectTab);
            doMergeFace(data);
        }
    }

    /**
     * A null or empty score hides the label; otherwise FaceUtils builds the styled score text.
     */
    private void showScore(String score) {
        if (TextUtils.isEmpty(score)) {
            scoreTextView.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = FaceUtils.buildScoreText(score);
            scoreTextView.setText(builder);
            scoreTextView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTplListEmpty() {
        List<FaceTplInfoItemModel> list = tplInfoResponse.getFaceTemplateInfoList();
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Linear search by tab name that returns the theme FaceUtils.pickFirstNonAllTheme gives for
     * the first match, and stores the match's position in tplIndex. For example, tabs [female,
     * male] with name male give tplIndex 1. With no match, tplIndex is left unchanged and null is
     * returned.
     */
    private FaceTplThemeItemModel selectTplByName(@NonNull String name) {
        FaceTplThemeItemModel data = null;
        List<FaceTplInfoItemModel> list = tplInfoResponse.getFaceTemplateInfoList();
        if (list == null || list.isEmpty()) {
            return data;
        }
        int index = 0;
        for (FaceTplInfoItemModel infoModel : list) {
            if (name.equals(infoModel.getTplInfoName())) {
                data = FaceUtils.pickFirstNonAllTheme(infoModel);
                tplIndex = index;
                return data;
            }
            ++index;
        }
        return data;
    }

    /**
     * 合成
     */
    private void doMergeFace(FaceTplThemeItemModel data) {
        // A null theme returns at once, which covers a tab-name miss and a change tap before the
        // first merge.
        if (data == null) {
            return;
        }
        // The network is checked before any field changes, so an offline tap leaves
        // selectedThemeItem and selectedTplItem as they were.
        if (!BYNetworkHelper.isNetworkAvailable(FaceMergeActivity.this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // 记录选中的模板主题
        selectedThemeItem = data;
        // Called after selectedThemeItem is assigned, because updateThemeTitle reads it.
        updateThemeTitle();

        // The template is chosen by FaceUtils from the theme, selectionSource and tplIndex, so
        // callers set those two fields before calling doMergeFace.
        selectedTplItem = FaceUtils.pickTplForMerge(data,
                selectionSource, tplIndex, tplInfoResponse);
        Utils.getLogUtils().logInfoWithTag(TAG, "doMergeFace 当前融合主题 = " + data + ", 当前融合模板 = " + selectedTplItem);

        // 埋点
        trackTplSelect();

        // 发起融合
        AndPermissionUtils.getInstance().requestStoragePermission(this, new AndPermissionUtils.NormalPermissionListener() {
            @Override
            public void onGranted() {
                // selectedTplItem is read when permission is granted. If no template was picked,
                // nothing is sent and no loader appears.
                if (selectedTplItem != null) {
                    // showLoading clears FaceUtils.loadingCanceled; if the user then cancels the
                    // loader, onMergeFace drops the result.
                    showLoading();
                    FaceMergeTplModel tplModel = new FaceMergeTplModel();
                    tplModel.tplImgUrl = selectedTplItem.getFaceTemplateImage();
                    tplModel.tplRectangle = selectedTplItem.getTemplateRectangle();
                    // The result arrives later as a FaceMergeResponseModel event, handled by
                    // onMergeFace.
                    FacePlusPlusService.mergeFace(FaceMergeActivity.this,
                            "event_merge", tplModel, mFaceImgDetectEventModel);
                }
            }
        });
    }

    private void trackTplSelect() {
        String eventId;
        // Only merges from the change button (1) or a theme click (2) are tracked; source 0 or any
        // other value sends nothing.
        if (selectionSource == 1) {
            eventId = "face_replacement_change_click";
        } else if (selectionSource == 2) {
            eventId = "face_replacement_template_click";
        } else {
            eventId = "";
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Utils.getBiUtils().getUbUtils().trackUb(eventId, buildTrackParams(), this);
    }

    private void updateThemeTitle() {
        // The label changes only for theme clicks; default merges and change merges keep the
        // current text.
        if (selectionSource != 2) {
            return;
        }

        if (selectedThemeItem == null) {
            return;
        }

        String text = selectedThemeItem.getFaceTemplateThemeName();
        // The "all" theme is shown using the separate all-styles label text rather than its own
        // name.
        if (StringUtil.getString(R.string.face_tpl_theme_all_name).equals(text)) {
            allStyleTextView.setText(StringUtil.getString(R.string.face_tpl_style_all_tv_name));
        } else {
            allStyleTextView.setText(text);
        }
    }

    private void changeTemplate() {
        // selectionSource 1 is read by pickTplForMerge and trackTplSelect, while the theme and
        // tplIndex stay those of the last merge.
        selectionSource = 1;

        // Storage permission is requested here and again inside doMergeFace.
        AndPermissionUtils.getInstance().requestStoragePermission(this, new AndPermissionUtils.NormalPermissionListener() {
            @Override
            public void onGranted() {
                doMergeFace(selectedThemeItem);
            }
        });
    }

    private void saveMergedImg() {
        if (!BYNetworkHelper.isNetworkAvailable(FaceMergeActivity.this)) {
            // Offline, the save-result toast is shown with false as its second argument, instead
            // of the network-error toast used elsewhere.
            FaceUtils.showSaveResultToast(true, false);
            return;
        }

        // Tracking is sent before the permission request, using the current theme and template
        // ids.
        Utils.getBiUtils().getUbUtils().trackUb("face_replacement_save_click", buildTrackParams(), this);

        AndPermissionUtils.getInstance().requestStoragePermission(this, new AndPermissionUtils.NormalPermissionListener() {
            @Override
            public void onGranted() {
                // Saves whatever image the merge view currently shows; if it has none, nothing
                // happens and no loader appears.
                FaceMergedImgInfoModel infoModel = mergeImgView.getCurrentMergedImgInfo();
                if (infoModel == null) {
                    return;
                }

                showLoading3();
                FacePlusPlusService.saveMergedImg(FaceMergeActivity.this, infoModel);
            }
        });
    }

    private void shareMergedImg() {
        if (!BYNetworkHelper.isNetworkAvailable(FaceMergeActivity.this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }

        Utils.getBiUtils().getUbUtils().trackUb("face_replacement_share_click", null, this);

        AndPermissionUtils.getInstance().requestStoragePermission(this, new AndPermissionUtils.NormalPermissionListener() {
            @Override
            public void onGranted() {
                FaceMergedImgInfoModel infoModel = mergeImgView.getCurrentMergedImgInfo();
                if (infoModel == null) {
                    return;
                }

                showLoading3();
                // An upload result comes back as a FaceImgUpload2AliyunEventModel, and
                // onUploadImg2Aliyun then continues with fetchShareListAndShare.
                if (TextUtils.isEmpty(infoModel.mergedAliyunUploadUrl)) {
                    // 图片还没有上传成功，需要重新上传
                    FacePlusPlusService.uploadMergedImg(FaceMergeActivity.this, infoModel);
                } else {
                    // Already uploaded: the loader is hidden and the flow goes straight to the
                    // share list.
                    hideLoading();
                    fetchShareListAndShare(infoModel);
                }
            }
        });
    }

    private void fetchShareListAndShare(FaceMergedImgInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        // The share list is cached on the info model after the first fetch, so sharing the same
        // image again skips the request.
        FaceMergeShareListModel listModel = infoModel.mFaceMergeShareListModel;
        if (listModel != null) {
            showShareDialog(infoModel, listModel);
            return;
        }

        // This request is not sent under TAG_REQUEST_FACE_MERGE, so onSuccess checks isFinishing
        // itself.
        NetApi.shareFaceImage(new GsonCallback2<FaceMergeShareListModel>(FaceMergeShareListModel.class) {

            @Override
            protected FaceMergeShareListModel parseJson(String s) throws Exception {
                return super.parseJson(s);
            }

            @Override
            public void onSuccess(FaceMergeShareListModel faceMergeShareListModel) throws Exception {
                // The list is cached before the isFinishing check, so it is kept even when the
                // dialog is not shown.
                infoModel.mFaceMergeShareListModel = faceMergeShareListModel;
                if (isFinishing()) {
                    return;
                }
                showShareDialog(infoModel, faceMergeShareListModel);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure shows a toast only when the error has a non-empty message.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        }, infoModel, null);
    }

    // 换脸分享
    private void showShareDialog(FaceMergedImgInfoModel model, FaceMergeShareListModel listModel) {
        // Without an info model or a share list, no dialog is shown.
        if (model == null || listModel == null) {
            return;
        }
        List<FaceMergeShareBean> list = listModel.mFaceMergeShareBeans;
        Utils.getShareUtils().showShareListDialog(FaceMergeActivity.this, list, new ShareDataLoaderV2.LoadDataHooker() {

            @Override
            public boolean interceptShare(int shareType, IShareContainer iShareContainer, ShareDataLoaderV2 shareDataLoaderV2) {
                // The local share count is raised for every share type, before the type is
                // checked.
                updateShareTimes();

                if (shareType == ShareUtils.wechatShareId || shareType == ShareUtils.wechatMiniShareId) {
                    // 埋点
                    Utils.getBiUtils().getUbUtils().trackUb("face_replacement_friend_click", null, FaceMergeActivity.this);
                }
                // Timeline shares need a composed montage image, built asynchronously and handled
                // in onCreateMontageShareImg; true is returned only for this type, and false for
                // every other.
                if (shareType == ShareUtils.wechatTimeLineShareId) {
                    // 埋点
                    Utils.getBiUtils().getUbUtils().trackUb("face_replacement_friendcir_click", null, FaceMergeActivity.this);
                    FacePlusPlusService.createMontageShareImg(FaceMergeActivity.this, model);
                    return true;
                }
                return false;
            }
        }, true);
    }

    /**
     * 更新本地缓存里的分享次数
     */
    private void updateShareTimes() {
        // The count is stored per user in SharedPrefInfo.
        SharedPrefInfo.getInstance(FaceMergeActivity.this).updateShareMergedImgTimesByUID();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaceMergeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FaceMergeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FaceMergeActivity.class.getName());
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeFace(FaceMergeResponseModel mergeTplModel) {
        // The result is dropped if the screen is closing, the loader was canceled, or the event is
        // null; the loader is not dismissed in those cases.
        if (isFinishing() || FaceUtils.loadingCanceled || mergeTplModel == null) {
            return;
        }

        dismissLoading();

        // 合成失败
        if (!TextUtils.isEmpty(mergeTplModel.error_message)) {
            // A non-empty error_message means the merge failed, so it is shown and nothing is
            // marked or displayed.
            BYMyToast.makeShortToast(BYApplication.getAppContext(), mergeTplModel.error_message).show();
            return;
        }

        // The template is marked as merged, and FaceUtils updates the all-styles data for this
        // tab, before the permission check.
        if (selectedTplItem != null) {
            selectedTplItem.setMerged(true);
        }
        FaceUtils.applyAllStyleMerge(tplIndex, selectedTplItem, tplInfoResponse);

        // Without storage permission, the merge count, the update-notify dialog and the image
        // display are all skipped.
        if (!AndPermission.isGranted(this, Permission.Group.STORAGE)) {
            return;
        }
        // 更新合成次数
        SharedPrefInfo.getInstance(this).updateMergedImgTimesByUID();

        FaceUtils.checkAndShowUpdateNotifyDialog(getSupportFragmentManager(), tplInfoResponse);

        // Adds the merged result paired with the template it was made from.
        mergeImgView.addImage(mergeTplModel.getResult(), selectedTplItem);
    }

    /**
     * Example: theme id "12" and template id "34" give theme_id=12&template_id=34; an unset theme
     * or template leaves its value empty.
     */
    private String buildTrackParams() {
        String themeId = "";
        if (selectedThemeItem != null) {
            themeId = selectedThemeItem.getFaceTemplateThemeId();
        }
        String tplId = "";
        if (selectedTplItem != null) {
            tplId = selectedTplItem.getFaceTemplateId();
        }
        return "theme_id="+themeId+"&template_id="+tplId;
    }

    private void requestTplInfo() {
        // The merge loader is reused here, which also resets FaceUtils.loadingCanceled.
        showLoading();
        NetApi.getFaceTemplates(new GsonCallback2<FaceTplInfoResponseModel>(FaceTplInfoResponseModel.class) {

            @Override
            protected FaceTplInfoResponseModel parseJson(String s) throws Exception {
                return super.parseJson(s);
            }

            @Override
            public void onSuccess(FaceTplInfoResponseModel faceTplInfoResponseModel) throws Exception {
                // The loader and error view are cleared before the catalogue is stored;
                // onTplInfoLoaded then deals with a null body.
                dismissLoading();
                hideNetErrorView();
                tplInfoResponse = faceTplInfoResponseModel;

                onTplInfoLoaded();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissLoading();
                // On failure the error view is shown, and onNetRetry can request the templates
                // again.
                showNetErrorView();

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        }, TAG_REQUEST_FACE_MERGE);
    }

    private void showLoading() {
        // Reset before each loader so that a cancel on an earlier loader does not drop the next
        // merge result; the loader callback sets it back to true.
        FaceUtils.loadingCanceled = false;
        FaceLoadingUtils.getInstance().show(FaceMergeActivity.this, StringUtil.getString(R.string.face_merge_loading_txt), null, new FaceLoadingUtils.CancelLoadingListener() {
            @Override
            public void onLoadingFinish() {
                FaceUtils.loadingCanceled = true;
            }
        });
    }

    private void dismissLoading() {
        FaceLoadingUtils.getInstance().dismiss();
    }

    /**
     * Runs on an EventBus background thread and only sends tracking for the female and male tabs,
     * matched by localized tab name; other tabs send nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTplTabClick(FaceTplTabChangeEventModel event) {
        if (event == null) {
            return;
        }
        FaceTplInfoItemModel item = event.faceTplInfoItemModel;
        if (item != null) {
            String tplInfoName = item.getTplInfoName();
            String event_id = "";
            if (StringUtil.getString(R.string.face_tpl_gender_female).equals(tplInfoName)) {
                event_id = "face_replacement_woman_click";
            } else if (StringUtil.getString(R.string.face_tpl_gender_male).equals(tplInfoName)) {
                event_id = "face_replacement_man_click";
            }
            if (!TextUtils.isEmpty(event_id)) {
                Utils.getBiUtils().getUbUtils().trackUb(event_id, null, this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacleTplDialogDismiss(FaceTplThemeDialogDismissEventModel event) {
        if (event == null) {
            return;
        }

        // Shows the all-styles entry again, since its click hid it when the dialog opened.
        if (event.dismiss) {
            allStyleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFaceScore(FaceScoreGetEventModel event) {
        // A closing screen or a null event is ignored.
        if (isFinishing() || event == null) {
            return;
        }
        // A failed fetch clears scoreInfo, which hides the label and makes score taps do nothing.
        if (event.getFaceScoreSuccess) {
            scoreInfo = event.faceValueScoreInfoBean;
            if (scoreInfo != null) {
                showScore(scoreInfo.currentScore);
            } else {
                showScore(null);
            }
        } else {
            scoreInfo = null;
            showScore(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceTplThemeItemClick(FaceTplThemeItemClickModel event) {
        // Theme clicks that arrive while the screen is closing are ignored.
        if (isFinishing()) {
            return;
        }
        if (event == null || event.faceTplThemeItemModel == null) {
            return;
        }

        // tplIndex and selectionSource are set before doMergeFace because FaceUtils.pickTplForMerge
        // reads both.
        dismissTplSelectDialog();
        // The dialog's page index becomes tplIndex, so the next all-styles dialog also opens on
        // this page.
        tplIndex = event.currentPageIndex;
        selectionSource = 2;
        doMergeFace(event.faceTplThemeItemModel);
    }

    private void dismissTplSelectDialog() {
        // Closes the dialog found under tag "tpl_select_dialog" only when it is a visible
        // BYCommonDialog.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tpl_select_dialog");
        if (fragment instanceof BYCommonDialog && fragment.isVisible()) {
            ((BYCommonDialog) fragment).dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImg2Aliyun(FaceImgUpload2AliyunEventModel event) {
        // Hides the share loader and continues the share flow with the uploaded info model.
        hideLoading();
        fetchShareListAndShare(event.faceMergedImgInfoModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateMontageShareImg(FaceMergeMontageSaveEventModel event) {
        // A null event or a closing screen is ignored.
        if (event == null || isFinishing()) {
            return;
        }

        hideLoading();

        // A failed montage event only hides the loader.
        if (event.success) {
            FaceMergedImgInfoModel infoModel = event.faceMergedImgInfoModel;
            String montageLocalImgPath = event.montageLocalImgPath;
            boolean showToast = event.showToast;
            // With a montage path, the image goes to the WeChat timeline only if that is still the
            // model's current share type.
            if (!TextUtils.isEmpty(montageLocalImgPath)) {
                if (infoModel != null && infoModel.mCurrentShareType == ShareUtils.wechatTimeLineShareId) {
                    shareMontageImg(montageLocalImgPath);
                }
            } else {
                // 用户在分享其他模板图
                shareWithList(infoModel, event.list, showToast);
            }
        }
    }

    /**
     * 把合成的图片分享到微信朋友圈
     */
    private void shareMontageImg(String imgPath) {
        Bitmap bitmap;
        // With no path, a bundled default drawable is shared instead.
        if (TextUtils.isEmpty(imgPath)) {
            // 默认的图片
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.face_montage_default_share);
        } else {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imgPath);
        }

        // 分享到朋友圈
        Utils.getShareUtils().shareToWeChatTimeLine(FaceMergeActivity.this, new WeChatTimeLineShareBean(bitmap));
    }

    /**
     * 模板卡片图下载完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadPostCardImgs(FacePostCardImgDownloadEventModel downloadEventModel) {
        // A closing screen or a null event is ignored; the info model itself is used below without
        // a null check.
        if (isFinishing() || downloadEventModel == null) {
            return;
        }
        FaceMergedImgInfoModel model = downloadEventModel.faceMergedImgInfoModel;
        FaceMergeShareBean shareBean = downloadEventModel.faceMergeShareBean;
        HashMap<String, Bitmap> bitmapsMap = downloadEventModel.bitmapHashMap;
        // 设置分享卡片图
        new FaceMergeWeChatPostCardStyle(FaceMergeActivity.this)
                .bindData(model, shareBean, bitmapsMap);
        // After the post card is bound, a timeline share continues with the saved montage path, or
        // with the default image if that path is empty.
        if (model.mCurrentShareType == ShareUtils.wechatTimeLineShareId) {
            shareMontageImg(model.savedMontageLocalImgPath);
        }
    }

    private void shareWithList(FaceMergedImgInfoModel infoModel, List<FaceMergeShareBean> list, boolean showToast) {
        // With nothing to share, the save-result toast is shown, and a pending timeline share
        // falls back to the saved montage path.
        if (infoModel == null || list == null || list.isEmpty()) {
            FaceUtils.showSaveResultToast(showToast, false);
            if (infoModel != null && infoModel.mCurrentShareType == ShareUtils.wechatTimeLineShareId) {
                shareMontageImg(infoModel.savedMontageLocalImgPath);
            }
            return;
        }

        // Only the first entry whose shareType is "3" is acted on: its post-card images are
        // downloaded and onDownloadPostCardImgs continues; with no such entry, nothing happens.
        for (FaceMergeShareBean shareBean : list) {
            if (shareBean == null) {
                continue;
            }
            String shareType = shareBean.shareType;
            if (String.valueOf(3).equals(shareType)) {
                // 下载图片文件
                FaceUtils.loadPostCardImages(FaceMergeActivity.this, infoModel, shareBean);
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaceMergeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    private void exchangePrivilege(FaceValueScoreInfoBean infoBean) {
        // An exchange needs both a scene and a price string; without them no request is sent.
        if (infoBean == null || infoBean.privilegeExchangeObject == null) {
            return;
        }
        FaceValueScoreInfoBean.PrivilegeExchangeObject exchangeObject = infoBean.privilegeExchangeObject;
        String scene = exchangeObject.scene;
        String priceStr = exchangeObject.priceStr;
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(priceStr)) {
            return;
        }

        // Sent under TAG_REQUEST_FACE_MERGE so that onDestroy cancels it.
        NetApi.getPriceTips(new GsonCallback2<ExchangePrivilegeResultBean>(ExchangePrivilegeResultBean.class) {
            @Override
            public void onSuccess(ExchangePrivilegeResultBean resultBean) throws Exception {
                if (isFinishing()) {
                    return;
                }
                FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
                if (resultBean != null) {
                    // Success closes the score dialog and opens the router URL from the result.
                    Utils.getRouterUtils().openUrl(FaceMergeActivity.this, resultBean.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (isFinishing()) {
                    return;
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                    // Error code 500403 also triggers a score refresh, whose result arrives
                    // through onGetFaceScore.
                    if (error.getCode() == 500403) {
                        FacePlusPlusService.refreshFaceScore(FaceMergeActivity.this);
                    }
                }
                // The score dialog is closed on every failure that reaches here, whether or not a
                // message was shown.
                FaceHomeHelpUtil.getInstance().dismissScoreListDialog();
            }
        }, scene, priceStr, TAG_REQUEST_FACE_MERGE);
    }

    /**
     * Builds an ARouter postcard for this route, with the model as a serializable extra under the
     * key setGlobalData reads and slide-in transitions, then navigates from the given context.
     */
    public static void launch(Context context, FaceImgDetectEventModel model) {
        Postcard postcard = ARouter.getInstance().build("/growth/face/faceMerge");
        postcard.withSerializable("extra_merge_img_model", model);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

}

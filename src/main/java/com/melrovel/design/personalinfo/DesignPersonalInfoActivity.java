/*
 * Screen for viewing and editing a design user's nickname and avatar, keyed by a customId taken
 * from the route extra. On create it builds two presenters and attaches itself to both.
 * setGlobalData and onNetRetry ask DesignPersonalInfoPresenter for the profile, and each loaded
 * result refills the nickname text and a 56x56 resized avatar. A nickname edit runs dialog,
 * onConfirm, DesignPersonalInfoModifyPresenter, then a reload; an avatar edit runs popup, camera
 * or gallery, crop screen, upload, modifyAvatar, then a reload. Every request carries getTag(), so
 * onDestroy can cancel them all and detach both presenters.
 */
package com.melrovel.design.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.design.R;
import com.melrovel.design.activity.CropImageActivity;
import com.melrovel.design.util.UriUtils;
import com.melrovel.design.view.modifyname.ModifyNameDialog;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.utils.AliyunOssImageProcessUtil;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.IAliyunUploader;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.Objects;

/**
 * This route path is the same string that start() builds, so navigating by that path lands on this
 * activity.
 */
@Route(path = "/designModule/myDesign/personalData")
@NBSInstrumented
public class DesignPersonalInfoActivity extends TitleBarActivity implements DesignPersonalInfoContract.IView, View.OnClickListener, ModifyNameDialog.InputCompleteCallback, DesignPersonalInfoContract.IModifyView {

    /**
     * ARouter injection in onCreate fills this from the "customId" intent extra; it is passed
     * unchanged to every load and modify request.
     */
    @Autowired(name = "customId")
    protected String customId;


    private LinearLayout llRoot;
    private TextView nicknameView;
    private ImageView avatarView;
    /**
     * Photo source chooser; showPhotoPopup builds a new one whenever none is showing, and
     * onBackPressed checks it first.
     */
    private PopupWindow photoPopup;
    /**
     * Created on the first avatar upload and reused for later ones.
     */
    private AliyunUploadHelper uploadHelper;
    private DesignPersonalInfoPresenter personalInfoPresenter;
    private DesignPersonalInfoModifyPresenter modifyPresenter;
    /**
     * Created on first use and reused after that, so showNicknameDialog resets its text and
     * callback on each show.
     */
    private ModifyNameDialog nicknameDialog;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_personal_info);
        llRoot=findViewById(R.id.ll_root);
        nicknameView = findViewById(R.id.tv_design_personal_info_nickname);
        avatarView = findViewById(R.id.iv_design_personal_info_avatar);
    }

    @Override
    protected void setEvent() {
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findViewById(R.id.tv_design_personal_info_nickname_arrow).setOnClickListener(this);
        findViewById(R.id.iv_design_personal_info_avatar_arrow).setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle2(R.string.design_personal_info_title);
        // onPersonalInfoLoaded or onPersonalInfoLoadFail hides the loading view shown here.
        showLoading3();
        personalInfoPresenter.loadPersonalInfo(customId, getTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Repeats the initial load with the same customId and tag; onPersonalInfoLoaded clears the
        // error view if the load succeeds.
        showLoading3();
        personalInfoPresenter.loadPersonalInfo(customId, getTag());
    }

    @Override
    public void onPersonalInfoLoaded(PersonalInfoBean bean) {
        hideLoading();
        hideNetErrorView();
        nicknameView.setText(bean.nickname);
        // Requests a 56x56 resized avatar URL, then passes it to the loader together with the
        // default avatar resource.
        String avatar = AliyunOssImageProcessUtil.resize(bean.avatar, 56, 56);
        BYImageLoaderUtil.loadImageWithSize(this, avatar, avatarView, 2, R.mipmap.icon_design_personal_info_avatar_default);
    }

    @Override
    public void onPersonalInfoLoadFail(BYError e) {
        hideLoading();
        // The error view stays up until a later successful load hides it.
        showNetErrorView();
        showMessage(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 15 comes from takePhoto, 16 from the gallery button in onClick, and 7002
        // from startCrop. Both image sources lead into the crop screen, and only the crop result
        // starts an upload.
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path that takePhoto handed to the camera, using the same rule;
                    // the two places must pick the directory and file name the same way.
                    File photoFile = isExternalStorageReady()
                            ? Environment.getExternalStorageDirectory()
                            : getFilesDir();
                    photoFile = new File(photoFile, "personalHeader.jpg");
                    startCrop(photoFile.getAbsolutePath());
                }
                break;
            case 16:
                if (resultCode == RESULT_OK) {
                    // Turns the picked image's content URI into a file path; requireNonNull throws
                    // if the result intent carries no URI.
                    String imgPath = UriUtils.getPathFromUri(getContentResolver(), Objects.requireNonNull(data.getData()));
                    startCrop(imgPath);
                }
                break;
            case 7002:
                // The crop screen reports success with result code 7001 instead of RESULT_OK, and
                // the cropped file path is read from its result intent.
                if (resultCode == 7001) {
                    String path = CropImageActivity.getImagePath(data);
                    uploadAvatar(path);
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignPersonalInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo chooser and keeps the screen open; only a second back
        // leaves.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests that carry this screen's tag and detaches the view from
        // both presenters, so their null checks drop any late callbacks.
        personalInfoPresenter.cancelRequests(getTag());
        modifyPresenter.cancelRequests(getTag());
    }

    /**
     * 拍摄照片用
     */
    private boolean isExternalStorageReady() {
        // Public external storage is used only when the storage permission group is granted and
        // the media is mounted; otherwise callers use the app's internal files directory.
        return AndPermission.isGranted(this, Permission.Group.STORAGE)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 添加照片
     */
    private void showPhotoPopup() {
        // Keeps a second chooser from stacking on top of one that is already visible.
        if (photoPopup != null && photoPopup.isShowing()) {
            return;
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_select_photo_bottom, null);
        photoPopup = new PopupWindow(popupView);
        photoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen popup with a translucent black background (alpha 0x99) that dims the screen
        // behind the bottom sheet.
        ColorDrawable cd = new ColorDrawable(0x99000000);
        photoPopup.setBackgroundDrawable(cd);
        // All three buttons route back to onClick, which dismisses the popup before acting.
        View v = popupView.findViewById(R.id.btn_pop_photo);
        v.setOnClickListener(this);
        v = popupView.findViewById(R.id.btn_pop_album);
        v.setOnClickListener(this);
        v = popupView.findViewById(R.id.btn_pop_cancel);
        v.setOnClickListener(this);
        photoPopup.setOutsideTouchable(false);
        photoPopup.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens this screen through the router and puts customId under the same "customId" key that
     * injection reads.
     */
    public static void start(Context context, String customId) {
        Postcard postcard = ARouter.getInstance().build("/designModule/myDesign/personalData");
        postcard.withString("customId", customId);
        postcard.navigation(context);
    }

    private void takePhoto() {
        // 照片路径
        File photoFile = isExternalStorageReady() ? Environment.getExternalStorageDirectory() : getFilesDir();
        photoFile = new File(photoFile, "personalHeader.jpg");
        // Request code 15 brings the result back to onActivityResult, which expects the photo at
        // this same file.
        AndPermissionUtils.getInstance().chooseImageFromCamera(this, photoFile, 15);
    }

    private void startCrop(String path) {
        // Request code 7002 sends the crop result back to onActivityResult.
        CropImageActivity.launch(this, "", path, 7002);
    }


    private void showNicknameDialog() {
        if (nicknameDialog == null) {
            // Built only once; later calls reuse this instance.
            nicknameDialog = new ModifyNameDialog(this, nicknameView.getText().toString(), 20);
        }
        nicknameDialog.show();
        // The text is reset on every show because the nickname may have changed since the dialog
        // was built.
        nicknameDialog.setText(nicknameView.getText().toString());
        nicknameDialog.setCallback(this);
    }

    private void uploadAvatar(String path) {
        // With no network the upload is skipped and no loading view is shown.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showMessage(getString(R.string.net_error_check_msg));
            return;
        }
        showLoading3();
        if (uploadHelper == null) {
            uploadHelper = new AliyunUploadHelper(this);
        }
        uploadHelper.upload(path, new IAliyunUploader.UploadListener() {
            @Override
            public void onSuccess(String imageUrl) {
                // Posts the uploaded image URL to modifyAvatar on the UI thread; the loading view
                // stays up until the reload or onAvatarModifyFail hides it.
                runOnUiThread(() -> modifyPresenter.modifyAvatar(customId, imageUrl, getTag()));
            }

            @Override
            public void onStart() {
                showMessage("您上传的图片未通过审核，请重新上传");
                hideLoading();
            }
        });
    }

    @Override
    public void onAvatarModifySuccess(String avatar) {
        // Has no hideLoading call: the reload's onPersonalInfoLoaded or onPersonalInfoLoadFail
        // hides the loading view and shows the new avatar.
        personalInfoPresenter.loadPersonalInfo(customId, getTag());
    }

    @Override
    public void onAvatarModifyFail(BYError e) {
        hideLoading();
        showMessage(e.getMessage());
    }

    @Override
    public void onNicknameModifySuccess() {
        showMessage("修改成功");
        // The activity dismisses the dialog only after a successful change; onNicknameModifyFail
        // leaves it untouched.
        nicknameDialog.dismiss();
        personalInfoPresenter.loadPersonalInfo(customId, getTag());
    }

    @Override
    public void onNicknameModifyFail(BYError e) {
        hideLoading();
        showMessage(e.getMessage());
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The nickname text and its arrow share one action, as do the avatar and its arrow; the
        // popup buttons reach this method through the listeners set in showPhotoPopup.
        int i = view.getId();
        if (i == R.id.tv_design_personal_info_nickname || i == R.id.tv_design_personal_info_nickname_arrow) {
            showNicknameDialog();

        } else if (i == R.id.iv_design_personal_info_avatar || i == R.id.iv_design_personal_info_avatar_arrow) {
            showPhotoPopup();
        } else if (i == R.id.btn_pop_photo) {
            photoPopup.dismiss();
            takePhoto();
            // The tracking source is passed only when it implements IBiParamSource; otherwise null
            // is passed.
            Utils.getBiUtils().getUbUtils().trackUbUrgent("dz_data_tier_photograph", "", (IBiParamSource) (ct instanceof IBiParamSource ? ct : null));
        } else if (i == R.id.btn_pop_album) {
            photoPopup.dismiss();
            AndPermissionUtils.getInstance().chooseImageFromGallery(this, 16);
            Utils.getBiUtils().getUbUtils().trackUbUrgent("dz_data_tier_Photo", "", (IBiParamSource) (ct instanceof IBiParamSource ? ct : null));
        } else if (i == R.id.btn_pop_cancel) {
            photoPopup.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfirm(String name) {
        // An empty name shows a prompt and sends no request; the confirm tracking event below
        // fires in both cases.
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入你的昵称");
        } else {
            showLoading3();
            modifyPresenter.modifyNickname(customId, name, getTag());
        }
        Utils.getBiUtils().getUbUtils().trackUbUrgent("dz_data_tier_affirm", "", (IBiParamSource) (ct instanceof IBiParamSource ? ct : null));
    }

    @Override
    public void onCancel() {
        Utils.getBiUtils().getUbUtils().trackUbUrgent("dz_data_tier_cancel", "", (IBiParamSource) (ct instanceof IBiParamSource ? ct : null));
    }

    @Override
    public void onClear() {
        Utils.getBiUtils().getUbUtils().trackUbUrgent("dz_data_tier_delete", "", (IBiParamSource) (ct instanceof IBiParamSource ? ct : null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignPersonalInfoActivity.class.getName());
        // setGlobalData reads customId and personalInfoPresenter, so both are set here before
        // super.onCreate runs.
        ARouter.getInstance().inject(this);
        personalInfoPresenter = new DesignPersonalInfoPresenter();
        // The activity implements both view interfaces, so it attaches itself to each presenter.
        personalInfoPresenter.attachView(this);
        modifyPresenter = new DesignPersonalInfoModifyPresenter();
        modifyPresenter.attachView(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignPersonalInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignPersonalInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignPersonalInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignPersonalInfoActivity.class.getName());
        super.onStop();
    }
}

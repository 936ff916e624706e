/*
 * Shows the signed-in user's avatar, nickname and gender from LoginUser, lets each of them be
 * changed, and opens address management. Taps go through one debounced onClick, which opens the
 * nickname editor, a gender dialog or a photo-source dialog. Gender is saved here through the user
 * service, and nickname editing happens in BYModifyNicknameActivity. A new avatar comes back
 * through onActivityResult after the camera or gallery image has been handed to
 * BYScaleImageActivity. Request codes link the two halves: 5010 for the nickname editor, 15 for
 * the camera, 16 for the gallery and 17 for the scaled-image result.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.util.UriUtils;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.fu.ui.BYGenderDialog;
import com.melrovel.fu.view.BYInfoView;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Description: 个人资料
 */
@Route(path = "/account/mine/profile")
@NBSInstrumented
public class BYPersonalProfileActivity extends BYBaseActivity implements View.OnClickListener {

    private BYCircleImageView avatarView;
    private BYInfoView nicknameView;
    private BYInfoView genderView;
    private BYInfoView addressView;
    private RelativeLayout avatarLayout;
    private BYLoadingProgressBar loadingProgressBar;

    private BYGenderDialog genderDialog;
    private BYPortraitDialog portraitDialog;
    // 上次点击时间，避免快速连点
    private long lastClickTime;
    /**
     * Snapshot read from LoginUser in setGlobalData; when it is null nothing is shown and gender
     * changes are ignored.
     */
    private UserInfo userInfo;
    private BYUserServiceI userService;
    /**
     * Built in setGlobalData and shared by the first avatar load and by the avatar shown after an
     * upload. It caches in memory and on disk and decodes as RGB_565, which uses 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions imageOptions;


    /**
     * 加载头像
     * @param avaterUrl
     */
    private void loadAvatar(String avaterUrl) {
        // An empty URL leaves the avatar view untouched, so whatever image the layout set stays in
        // place.
        if(!BYStringHelper.isEmpty(avaterUrl)) {
            ImageLoader.getInstance().displayImage(avaterUrl, avatarView, imageOptions);
        }
    }

    /**
     * 显示昵称
     * @param nickname
     */
    private void showNickname(String nickname) {
        // Null or empty nicknames are shown as an empty string.
        nicknameView.setInfo(BYStringHelper.isEmpty(nickname) ? "" : nickname);
    }

    /**
     * 修改性别
     * @param gender
     */
    private void changeGender(final int gender) {
        // Without a loaded user there is no nickname to send with the gender, so the change is
        // dropped.
        if(userInfo == null) {
            return;
        }
        showLoading();
        if(userService == null) {
            userService = new BYUserServiceImpl();
        }
        // The current nickname is sent again so only the gender changes. On success the row is
        // refreshed from LoginUser's gender, not from the requested value; on failure the old
        // gender stays and the error message is toasted.
        userService.updateUserInfo(this, userInfo.nickname, gender, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                showGender(LoginUser.getInstance(BYApplication.getContext()).getUserInfo().gender);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                BYMyToast.makeShortToast(BYPersonalProfileActivity.this, byError.getMessage()).show();
            }
        });
    }

    /**
     * 显示性别
     * @param gender
     */
    private void showGender(int gender) {
        // 1:女 0:男
        switch (gender) {
            // Any value other than 0 or 1, such as the -1 the gender dialog sends for its third
            // row, is shown as undisclosed.
            case 0:
                genderView.setInfo("男");
                break;
            case 1:
                genderView.setInfo("女");
                break;
            default:
                genderView.setInfo("保密");
                break;
        }
    }

    /**
     * 编辑昵称
     */
    private void openNicknameEditor() {
        Intent intent = new Intent(this, BYModifyNicknameActivity.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        // The caller's from extra is passed on, and the editor returns RESULT_OK only when that
        // value is "friend". 5010 is the code matched in onActivityResult.
        BYPageJumpHelper.startActivityForResultWithSlide(this, intent, 5010);
    }

    /**
     * 选择性别
     */
    private AdapterView.OnItemClickListener
            genderCallback = (parent, view, position, id) -> {
                // Maps dialog rows to gender codes: row 0 to 0, row 1 to 1 and row 2 to -1, while
                // any other row falls through default to 0. The dialog is dismissed before the
                // save starts.
                int newGender;
                switch (position) {
                    case 0:
                    default:
                        newGender = 0;
                        break;
                    case 1:
                        newGender = 1;
                        break;
                    case 2:
                        newGender = -1;
                }
                genderDialog.dismiss();
                changeGender(newGender);
    };

    /**
     * 显示选择性别对话框
     */
    private void showGenderDialog() {
        // Built on first use and reused, so later taps show the same dialog instance.
        if(genderDialog == null) {
            genderDialog = new BYGenderDialog(ct, "选择性别", genderCallback);
            genderDialog.setCanceledOnTouchOutside(true);
        }
        genderDialog.show();
    }

    /**
     * 显示修改头像对话框
     **/
  private AdapterView.OnItemClickListener
            portraitCallBack =(parent, view, position, id) -> {
                // Row 0 captures a photo into head.jpg in the app's external files directory under
                // request 15, and row 1 picks from the gallery under request 16; other rows only
                // dismiss the dialog.
                switch (position) {
                    case 0:
                        File mediaStorageDir = new File(getExternalFilesDir(null), "head.jpg");
                        AndPermissionUtils.getInstance().chooseImageFromCamera(BYPersonalProfileActivity.this, mediaStorageDir, 15);
                        break;
                    case 1:
                        AndPermissionUtils.getInstance().chooseImageFromGallery(BYPersonalProfileActivity.this, 16);
                        break;
                }
                portraitDialog.dismiss();
    };
    private void showPortraitDialog() {
        if (portraitDialog == null) {
            portraitDialog = new BYPortraitDialog(ct, "修改头像", portraitCallBack);
        }
        portraitDialog.show();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_personal_profile);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.personal_profile_title);
        avatarView = (BYCircleImageView) findViewById(R.id.iv_avatar);
        nicknameView = (BYInfoView) findViewById(R.id.iv_nickname);
        genderView = (BYInfoView) findViewById(R.id.iv_gender);
        addressView = (BYInfoView) findViewById(R.id.iv_addresss);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingView);
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);

    }

    @Override
    protected void setGlobalData() {
        // The options must exist before loadAvatar runs below, because every displayImage call is
        // given them.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        userInfo = LoginUser.getInstance(BYApplication.getContext()).getUserInfo();
        if(userInfo != null) {
            showNickname(userInfo.nickname);
            showGender(userInfo.gender);
            loadAvatar(userInfo.avaterUrl);
        }
    }


    /**
     * 显示加载中
     */
    public void showLoading() {
        loadingProgressBar.setVisible(true);
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        loadingProgressBar.setVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit, refreshes the nickname row from the same userInfo object.
        if (requestCode == 5010 && resultCode == RESULT_OK) {
            if (userInfo != null) {
                nicknameView.setInfo(userInfo.nickname);
            }
        }
        // Camera and gallery results are both passed to BYScaleImageActivity as a file path. A
        // result under 17 with result code 100 carries the new avatar URL in its imgUrl extra.
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path the camera wrote to, so the file name here and the one in
                    // portraitCallBack must stay the same.
                    File mediaStorageDir = new File(getExternalFilesDir(null), "head.jpg");
                    BYScaleImageActivity.start(ct, mediaStorageDir.getAbsolutePath());
                }
                break;
            case 16:
                if(resultCode == RESULT_OK) {
                    // The gallery returns a content URI, which is turned into a file path before
                    // scaling.
                    String path = UriUtils.getPathFromUri(getContentResolver(), data.getData());
                    BYScaleImageActivity.start(ct, path);
                }
                break;
            // 修改头像裁剪后返回的结果
            case 17:
                if(resultCode == 100) {
                    // An empty URL leaves the shown avatar as it is, but the URL is still stored
                    // on LoginUser's user info.
                    String imgUrl = data.getStringExtra("imgUrl");
                    if(!TextUtils.isEmpty(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, avatarView, imageOptions);
                    }
                    LoginUser.getInstance(this).getUserInfo().avaterUrl = imgUrl;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps within 500 ms of the last accepted tap are ignored, and an ignored tap does not
        // move lastClickTime; e.g. after a tap accepted at 10,000 ms, a tap at 10,300 is dropped
        // and one at 10,600 goes through. The first tap passes because lastClickTime starts at 0.
        // The early return still calls onClickEventExit, so the instrumentation pair stays
        // balanced.
        if(Math.abs(System.currentTimeMillis()-lastClickTime)<500) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.bt_back:
                BYPageJumpHelper.finishActivity(this);
                break;
            case R.id.iv_addresss:
                // Opens address management under request 25, with a slide-in transition applied
                // right after the start.
                startActivityForResult(new Intent(BYPersonalProfileActivity.this, BYAddressManageActivity.class), 25);
                overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.layout_avatar:
                Utils.getBiUtils().getUbUtils().trackUb("click_headportrait_change_button", null, this);
                showPortraitDialog();
                break;
            case R.id.iv_nickname:
                Utils.getBiUtils().getUbUtils().trackUb("click_nickname_change_button", null, this);
                openNicknameEditor();
                break;
            case R.id.iv_gender:
                Utils.getBiUtils().getUbUtils().trackUb("click_gender_change_button", null, this);
                showGenderDialog();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed here so they do not outlive the activity's window.
        if(genderDialog != null) {
            genderDialog.dismiss();
        }
        if(portraitDialog != null) {
            portraitDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the work done there falls inside the trace; the
        // lifecycle overrides below also pair a begin call before super with an end call after it.
        NBSTraceEngine.startTracing(BYPersonalProfileActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYPersonalProfileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYPersonalProfileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYPersonalProfileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYPersonalProfileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYPersonalProfileActivity.class.getName());
        super.onStop();
    }
}

/*
 * Loads the shop keeper's profile from the server and lets the user edit the avatar, nickname and
 * introduction before submitting them. The loaded PersonalInfoBean is kept in personalInfo and
 * decides where the ID card and withdraw account rows lead; their status labels are refreshed when
 * either child screen returns RESULT_OK for request code 100. An avatar is taken by camera (15) or
 * gallery (16), passed to BYScaleImageActivity, and arrives back as an imgUrl extra under request
 * code 17. Submit sends avatarUrl, nickname and introduction, then moves on to a screen chosen by
 * whether a designId extra was supplied.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYScaleImageActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shop.PersonalInfoBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

import org.json.JSONObject;

/**
 * 编辑个人信息
 * @deprecated 此类已废弃，不要再使用了
 * */
@Route(path = "/account/account/editShopKeeperInfo")
@Deprecated
@NBSInstrumented
public class EditPersonalInfoActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * The dialog is created on the first avatar tap and reused after that.
     */
    private BYPortraitDialog avatarDialog;

    private ImageView avatarImage;
    private EditText nameEdit;
    private EditText introduceEdit;

    private RelativeLayout idCardCertifyLayout;
    private RelativeLayout accountSetLayout;
    private CheckBox agreeCheckBox;

    private TextView idCardCertifyText;
    private TextView accountSetText;
    private TextView webUrlText;

    private Button submitButton;
    /*
       @AutoWired参数
      */
    @Autowired(name = "designId")
    String designId;
    /**
     * Holds the current avatar URL, taken from the loaded profile or from the cropping screen's
     * result. Submit refuses to proceed while it is empty.
     */
    private String avatarUrl;

    /**
     * Read directly from the same "designId" extra that the injector puts in designId. When it is
     * non-empty, a successful submit opens the sale-success screen for this design instead of the
     * verification screen.
     */
    private String sourceDesignId;

    /**
     * Stays null until the first successful load, and until then the ID card, account and web link
     * actions do nothing.
     */
    private PersonalInfoBean personalInfo;

    @Override
    protected void setGlobalData() {
        setTitle("店铺设置");

        sourceDesignId = getIntent().getStringExtra("designId");
        // Passing false means this first load also fills the editable fields from the server.
        loadPersonalInfo(false);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_upload_personal_info);

        avatarImage = (ImageView) findViewById(R.id.addAvatar);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        introduceEdit = (EditText) findViewById(R.id.introduceEdit);

        idCardCertifyLayout = (RelativeLayout) findViewById(R.id.idCardCertifyRL);
        idCardCertifyText = (TextView) findViewById(R.id.idCardCertify);

        accountSetLayout = (RelativeLayout) findViewById(R.id.accountSetRL);
        accountSetText = (TextView) findViewById(R.id.accountSet);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        webUrlText = (TextView) findViewById(R.id.webUrl);
        submitButton = (Button) findViewById(R.id.submit);
    }

    @Override
    protected void setEvent() {
        avatarImage.setOnClickListener(this);
        webUrlText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        accountSetLayout.setOnClickListener(this);
        idCardCertifyLayout.setOnClickListener(this);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only while the agreement box is checked; its starting state
                // comes from the layout.
                submitButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onNetRetry() {
        // A retry after a failed load repeats first-load behaviour, so the editable fields are
        // refilled.
        loadPersonalInfo(false);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.addAvatar:
                showAvatarDialog();
                break;
            case R.id.idCardCertifyRL:
                openIdCardCertify();
                break;
            case R.id.accountSetRL:
                openWithdrawAccount();
                break;
            case R.id.webUrl:
                openWebUrl();
                break;
            case R.id.submit:
                submitPersonalInfo();
                break;
        }
        // This runs after the switch for every view id, which keeps the instrumentation calls
        // paired.
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openWebUrl() {
        if (personalInfo == null) {
            return;
        }
        H5WebActivity.start(ct, personalInfo.getWebUrl());
    }

    private void openWithdrawAccount() {
        if (personalInfo == null) {
            return;
        }
        // Only the first-time setup is started for a result (code 100), so only that path triggers
        // a status reload on return.
        if (personalInfo.hasSetAccount()) {
            AddWithdrawAccountActivity.start(EditPersonalInfoActivity.this);
        } else {
            AddWithdrawAccountActivity.startForResult(EditPersonalInfoActivity.this, 100);
        }
    }

    private void openIdCardCertify() {
        if (personalInfo == null) {
            return;
        }
        // Unverified users go to EditIdCardActivity with request code 100. Its RESULT_OK after a
        // successful submit makes onActivityResult reload the status.
        if (personalInfo.hasCertifyIdCard()) {
            VerifySuccessActivity.navigateAfterVerify(EditPersonalInfoActivity.this);
        } else {
            EditIdCardActivity.start(EditPersonalInfoActivity.this, 100);
        }
    }

    // 提交个人信息
    private void submitPersonalInfo() {
        // The checks run in the order avatar, nickname, introduction, and the first empty one
        // shows its message and stops, so each tap shows one prompt at most. Text made only of
        // spaces passes TextUtils.isEmpty.
        if (TextUtils.isEmpty(avatarUrl)) {
            showMessage("请上传头像");
            return;
        }

        String nickname = nameEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            showMessage("请填写昵称");
            return;
        }

        String intro = introduceEdit.getText().toString();
        if (TextUtils.isEmpty(intro)) {
            showMessage("请填写个人介绍");
            return;
        }

        showLoading3();

        NetApi.updateProfile(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                hideLoading();
                // An empty or absent designId extra sends the user to the general
                // verification-success screen.
                if (TextUtils.isEmpty(sourceDesignId)) {
                    VerifySuccessActivity.navigateAfterVerify(EditPersonalInfoActivity.this);
                } else {
                    DesignProductSettingActivity.openSaleSuccess(EditPersonalInfoActivity.this, sourceDesignId);
                }
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showMessage(error.getMessage());
            }
        }, avatarUrl, nickname, intro, getTag());
    }

    /**
     * With isBack true only the status labels update, so unsaved edits in the name and
     * introduction fields survive a return from a child screen.
     */
    private void loadPersonalInfo(final boolean isBack) {
        showLoading3();

        NetApi.getEditProfileInfo(new GsonCallback<PersonalInfoBean>(PersonalInfoBean.class) {
            @Override
            public void onSuccess(PersonalInfoBean response) throws Exception {

                hideLoading();

                // A reply with a null body is handled like a network failure: the error view
                // appears and personalInfo keeps its previous value.
                if (response != null) {
                    hideNetErrorView();
                    showPersonalInfo(response, isBack);
                } else {
                    showNetErrorView();
                    showToast2(R.string.net_error_msg);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }
        }, getTag());
    }

    private void showPersonalInfo(PersonalInfoBean infoBean, boolean isBack) {

        // The bean is stored before the labels change, so the click handlers read the latest
        // certification and account flags.
        this.personalInfo = infoBean;

        if (!isBack) {
            fillPersonalInfo(infoBean);
        }

        if (infoBean.hasCertifyIdCard()) {
            idCardCertifyText.setText("已认证");
        } else {
            idCardCertifyText.setText("未认证，可跳过");
        }

        if (infoBean.hasSetAccount()) {
            accountSetText.setText("已设置");
        } else {
            accountSetText.setText("未设置，可跳过");
        }
    }

    private void fillPersonalInfo(PersonalInfoBean bean) {
        String avatarStr = bean.getAvatarUrl();
        // Each field is overwritten only when the server value is non-empty, so a blank server
        // field leaves the view as it is. A non-empty avatar also sets avatarUrl, which lets
        // submit pass without a new upload.
        if (!TextUtils.isEmpty(avatarStr)) {
            avatarUrl = avatarStr;
            ImageLoaderUtil.displayImage(avatarStr, avatarImage, ImageLoaderUtil.personAvatarOptions);
        }

        String nickname = bean.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            nameEdit.setText(nickname);
        }

        String intro = bean.getIntroduction();
        if (!TextUtils.isEmpty(intro)) {
            introduceEdit.setText(intro);
        }
    }

    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = BYPortraitDialog.createUploadDialog(ct, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Position 0 captures to avatar_name.jpg with request code 15, and position 1
                    // picks from the gallery with 16. The dialog is dismissed whichever position
                    // is chosen.
                    switch (position){
                        case 0:
                            File avatarFile = new File(getExternalCacheDir(), "avatar_name.jpg");
                            AndPermissionUtils.getInstance().chooseImageFromCamera(EditPersonalInfoActivity.this,
                                    avatarFile, 15);
                            break;
                        case 1:
                            AndPermissionUtils.getInstance().chooseImageFromGallery(EditPersonalInfoActivity.this,
                                    16);
                            break;
                    }
                    avatarDialog.dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        avatarDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    // The same capture path used by the dialog is rebuilt here, since the camera
                    // result Intent is not read.
                    File avatarFile = new File(getExternalCacheDir(), "avatar_name.jpg");
                    String imagePath = avatarFile.getAbsolutePath();
                    BYScaleImageActivity.startForDesigner(ct, imagePath);
                }
                break;

            case 16:
                if (resultCode == RESULT_OK) {
                    // A gallery result carries the chosen image as a content Uri, which is
                    // converted to a file path before cropping.
                    Uri imageUri = data.getData();
                    String imagePath = UriUtils.getPathFromUri(getContentResolver(), imageUri);
                    BYScaleImageActivity.startForDesigner(ct, imagePath);
                }
                break;

            case 17:
                // This branch checks for result code 100 instead of RESULT_OK. Only a non-empty
                // imgUrl extra replaces both the avatar shown and the URL that submit sends.
                if (resultCode == 100) {
                    String avatar = data.getStringExtra("imgUrl");
                    if (!TextUtils.isEmpty(avatar)) {
                        ImageLoaderUtil.displayImage(avatar, avatarImage,
                                ImageLoaderUtil.personAvatarOptions);
                        avatarUrl = avatar;
                    }
                }
                break;

            case 100:// 绑定身份证和提现账号页面
                // The ID card screen and the first-time account setup both use request code 100,
                // and RESULT_OK reloads with isBack true.
                if (resultCode == RESULT_OK) {
                    loadPersonalInfo(true);
                }
                break;
        }
    }


    /**
     * Opens this screen through the router path registered on the class.
     */
    public static void start(Activity activity) {
        Utils.getRouterUtils().openEditShopKeeperInfo(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override below only brackets the base call with tracing hooks.
        NBSTraceEngine.startTracing(EditPersonalInfoActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditPersonalInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditPersonalInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditPersonalInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditPersonalInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditPersonalInfoActivity.class.getName());
        super.onStop();
    }
}

/*
 * Captures the two sides of an ID card with the camera, uploads each photo, and submits the
 * resulting image URLs together with the name and number for verification. Tapping either card
 * view records which side is active in imageSide and opens the camera with request code 15.
 * onActivityResult then compresses the photo and uses that shared field to route it to the front
 * or back upload. The front upload's reply also fills the name and number fields. Submit needs
 * both image URLs and, on success, returns RESULT_OK and finishes.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.shop.AddIdCardView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PhotoUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

import org.json.JSONObject;

/**
 * start() opens this route through the router utility with a request code, so the caller receives
 * the RESULT_OK that a successful submit sets.
 */
@Route(path = "/account/account/editShopKeeperIdCardInfo")
/**
 * 提交身份证信息
 * @deprecated  此类已废弃，不要再使用了
 * */
@Deprecated
@NBSInstrumented
public class EditIdCardActivity extends TitleBarActivity {

    /**
     * Each card view keeps its uploaded image URL, and submit reads it back through getImageUrl,
     * so an empty URL means that side has not been uploaded yet.
     */
    private AddIdCardView frontIdCardView;
    private AddIdCardView backIdCardView;

    /**
     * These are filled only from the front-side upload reply and are read as they stand on submit,
     * with no check against empty text.
     */
    private TextView idCardNameText;
    private TextView idCardNumText;

    private Button submitButton;

    // 当前操作的图片：0.正面； 1.反面
    private int imageSide;

    @Override
    protected void setGlobalData() {
        setTitle("上传身份证");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_upload_id_card);

        frontIdCardView = (AddIdCardView) findViewById(R.id.frontIdCareView);
        backIdCardView = (AddIdCardView) findViewById(R.id.backIdCardView);

        idCardNameText = (TextView) findViewById(R.id.idCareNameTxt);
        idCardNumText = (TextView) findViewById(R.id.idCareNumTxt);

        submitButton = (Button) findViewById(R.id.submitBtn);
    }

    @Override
    protected void setEvent() {
        submitButton.setOnClickListener(new SubmitClickListener());

        // Each listener carries a fixed side index, which pickIdCardImage stores just before the
        // camera opens.
        frontIdCardView.setOnOperateImageListener(new OperateImageListener(0));
        backIdCardView.setOnOperateImageListener(new OperateImageListener(1));
    }

    private void pickIdCardImage(int side) {
        // This must be set before the camera launches, because the result callback has no other
        // way to tell which side the photo belongs to. A second pick before the first result
        // returns overwrites it.
        this.imageSide = side;

        // Both sides share one capture file name, so each new photo replaces the previous one.
        // onActivityResult rebuilds the same path instead of reading it from the result Intent.
        File avatarFile = new File(getExternalCacheDir(), "id_card.jpg");

        // Request code 15 is the one onActivityResult matches.
        AndPermissionUtils.getInstance()
                .chooseImageFromCamera(this, avatarFile, 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                // A cancelled capture, meaning any result other than RESULT_OK, is ignored, and
                // imageSide keeps its last value.
                if (resultCode == RESULT_OK) {
                    File avatarFile = new File(ct.getExternalCacheDir(), "id_card.jpg");
                    String imagePath = avatarFile.getAbsolutePath();
                    recognizeIdCardImage(imagePath);
                }
                break;
        }
    }

    private void recognizeIdCardImage(String path) {
        // If getExternalCacheDir returns null because external storage is unavailable, the
        // internal cache directory is used.
        File cacheDir = ct.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = ct.getCacheDir();
        }
        // The photo is compressed into the chosen cache directory under the same file name, using
        // the given size arguments. A null return counts as failure, so nothing is uploaded and
        // the user is asked to retake the photo.
        path = PhotoUtils.compressImage(path, cacheDir.getAbsolutePath(),
                        "id_card.jpg", 1000, 1000);
        if (path == null) {
            showMessage("图片识别异常，请重新拍照");
            return;
        }
        // imageSide 0 goes to the front upload, and any other value, including 1, goes to the back
        // upload.
        if (imageSide == 0) {
            uploadFrontIdCard(path);
        } else {
            uploadBackIdCard(path);
        }
    }

    private void uploadFrontIdCard(String path) {
        // The progress bar stays visible until one of the two callbacks calls hideLoading.
        showUploadProgress();

        NetApi.uploadImageC(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // optString gives an empty string for a missing key. A reply without imageUrl
                // therefore leaves this side looking not uploaded, and submit will ask for it
                // again.
                String imageUrl = result.optString("imageUrl"); // 身份证正面图片
                String idCardNum = result.optString("idCardNum"); // 身份证号码
                String idCardName = result.optString("idCardName"); // 身份证名称

                frontIdCardView.setImageUrl(imageUrl);

                // Name and number come only from this front-side reply, so uploading the front
                // again replaces them.
                idCardNameText.setText(idCardName);
                idCardNumText.setText(idCardNum);

                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                hideLoading();
            }
        }, path, getTag());

    }

    private void uploadBackIdCard(String path) {
        showUploadProgress();

        NetApi.uploadImageB(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                String imageUrl = result.optString("imageUrl"); // 身份证背面图片
                backIdCardView.setImageUrl(imageUrl);

                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                hideLoading();
            }
        }, path, getTag());
    }

    @Override
    public void showLoading3() {
        // This replaces the base loading text and is used for the submit request; uploads use
        // showUploadProgress instead.
        loadingBar.setLoadText("正在加载...");
        loadingBar.setVisible(true);
    }

    public void showUploadProgress() {
        loadingBar.setLoadText("正在上传");
        loadingBar.setVisible(true);
    }

    /**
     * 提交身份证信息
     */
    @NBSInstrumented
    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String imageFrontStr = frontIdCardView.getImageUrl();
            // Every early return calls onClickEventExit, which keeps the instrumentation enter and
            // exit calls paired.
            if (TextUtils.isEmpty(imageFrontStr)){
                showMessage("请上传身份证正面");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String imageBackStr = backIdCardView.getImageUrl();
            if (TextUtils.isEmpty(imageBackStr)) {
                showMessage("请上传身份证反面");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Name and number are sent exactly as shown, even when empty.
            String idCardNameStr = idCardNameText.getText().toString();
            String idCardNumStr = idCardNumText.getText().toString();

            showLoading3();

            NetApi.submitIdCard(new JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) throws Exception {
                    hideLoading();
                    VerifySuccessActivity.navigateAfterVerify(EditIdCardActivity.this);
                    // RESULT_OK is set before finishing so that a caller started with a request
                    // code can reload its status. EditPersonalInfoActivity uses code 100 and
                    // reloads on this result.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    showMessage(error.getMessage());
                    hideLoading();
                }
            }, imageFrontStr, imageBackStr, idCardNameStr, idCardNumStr, getTag());
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 操作图片
     */
    private class OperateImageListener implements AddIdCardView.OnOperateImageListener {

        /**
         * This value is fixed per instance and shadows the outer imageSide, which is written only
         * through pickIdCardImage.
         */
        private int imageSide;

        // 0.正面； 1.反面
        private OperateImageListener(int side) {
            this.imageSide = side;
        }

        @Override
        public void onOperate() {

            pickIdCardImage(imageSide);
        }
    }


    /**
     * The activity is opened through the router rather than an explicit Intent, and requestCode
     * lets the caller receive the result set after submit.
     */
    public static void start(Activity activity, int requestCode) {
        Utils.getRouterUtils().openEditIdCardInfo(activity, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override below wraps the base call in tracing hooks, a begin hook before
        // super and an end hook after it where both exist.
        NBSTraceEngine.startTracing(EditIdCardActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditIdCardActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditIdCardActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditIdCardActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditIdCardActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditIdCardActivity.class.getName());
        super.onStop();
    }
}

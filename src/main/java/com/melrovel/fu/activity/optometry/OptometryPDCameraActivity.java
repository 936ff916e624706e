/*
 * Measures pupil distance from the camera preview with PupilsDistController. Preview frames go one
 * at a time to a single-thread executor, which builds the controller on first use from the preview
 * size and device data and then looks for QR code points. The controller reports back through
 * onCheckMarker, and the marker moves until there is a match. A face check on the matched frame
 * then either restarts measuring or freezes that frame in the eye-marker view. There, tapping the
 * result button computes the distance, merges it into the stored optometry record and shows a
 * dialog that finishes the page. pageState decides what back does.
 */
package com.melrovel.fu.activity.optometry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.DeviceBean;
import com.melrovel.fu.activity.optometry.model.MeasureBean;
import com.melrovel.fu.activity.optometry.view.PDFrameView;
import com.melrovel.fu.activity.optometry.view.dialog.PDResultDialog;
import com.melrovel.fu.activity.optometry.view.dialog.ResultDialog;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.valrovel.optometry.PupilsDistController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OptometryPDCameraActivity extends BaseCameraActivity implements View.OnClickListener,
        PupilsDistController.IAeControllerCallback {

    private PDFrameView frameView;
    private Bitmap bitmap;
    private PupilsDistController controller;

    /**
     * This is -1 while a detection task is pending or running. Otherwise it holds the last value
     * from getQRCodePoints, where 1 shows the check mark.
     */
    private int qrState;
    /**
     * This frame is written on the preview callback and read by detectTask on the executor thread.
     */
    private byte[] previewData;
    /**
     * 0 is the live preview and 1 is the eye-marker frame.
     */
    private int pageState;
    /**
     * True when PDCourseActivity has recorded fewer than 3 tutorial opens. It is cleared after the
     * tutorial is opened once from this page.
     */
    private boolean needShowCourse;
    private String measureResult;
    /**
     * Together with the qrState guard, the single thread keeps at most one detection task queued
     * or running. It is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Marks itself busy first, so that onPreviewFrame skips frames until getQRCodePoints returns.
     * The controller is created here on the first run, on the executor thread.
     */
    private Runnable detectTask = new Runnable() {
        @Override
        public void run() {
            qrState = -1;

            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            initController(previewSize.width, previewSize.height);

            if (controller != null && previewData != null && previewData.length > 0) {
                qrState = controller.getQRCodePoints(previewSize.width, previewSize.height, previewData);
                setCheckVisible(qrState == 1);
            }
        }
    };

    private void initController(int width, int height) {
        if (controller == null) {
            controller = new PupilsDistController(this);
            DeviceBean deviceInfo = getDeviceBean();
            controller.initPupilsDist(width, height, deviceInfo.fov, deviceInfo.deviceWidth * 0.68f,
                    deviceInfo.deviceWidth, deviceInfo.deviceHeight);
            controller.setAeControllerCallback(this);
        }
    }

    /**
     * Does a read-modify-write of the JSON record in preferences, so the other fields already
     * stored there are kept. A missing or empty entry starts a new MeasureBean.
     */
    private void savePupilDistance(String pd) {
        MeasureBean measureBean = null;
        String dataString = SharedPrefInfo.getInstance(ct).getOptometryInfo();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(dataString)) {
            measureBean = gson.fromJson(dataString, MeasureBean.class);
        }

        if (measureBean == null) {
            measureBean = new MeasureBean();
        }
        measureBean.pupilDistance = pd;

        dataString = gson.toJson(measureBean);
        SharedPrefInfo.getInstance(ct).saveOptometryInfo(dataString);
    }

    public static void launchForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, OptometryPDCameraActivity.class);
        intent.putExtra("type_measure", type);
        activity.startActivityForResult(intent, 4002);
    }

    @Override
    protected void onContentInflated() {
        frameView = (PDFrameView) findViewById(R.id.fv_frame);
        frameView.setResultConfirmClick(this);

        //视频引导次数
        needShowCourse = (SharedPrefInfo.getInstance(ct).getOptometryPDCourse()) < 3;
    }

    @Override
    protected int getLayoutId() {
        pageState = 0;
        return R.layout.activity_optometry_pd;
    }

    @Override
    protected void onBackClicked() {
        // In the eye-frame state the title-bar back returns to the live preview instead of leaving
        // the page.
        if (pageState == 0) {
            BYPageJumpHelper.finishActivity(ct);
        } else if (pageState == 1) {
            resetMeasure();
        }
    }

    @Override
    protected void onPreviewStarted() {
        if (needShowCourse) {
            //引导次数未满3次时，打开教程
            needShowCourse = false;
            // Request code 100 comes back through onActivityResult, which then starts the voice
            // guide, so the guide begins only after the tutorial closes.
            PDCourseActivity.openForResult(ct, 0);
        } else {
            //重新引导
            startGuide();

            keepTitleVisible();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            startGuide();
        }
    }

    @Override
    public void onBackPressed() {
        if (pageState == 1) {
            resetMeasure();
        } else {
            super.onBackPressed();
        }
    }

    private void startGuide() {
        voiceEnabled = true;
        playGuideVoice();
    }

    private void stopGuide() {
        voiceEnabled = false;
    }

    /**
     * This is reached only from state 1, which exists only after the controller has reported a
     * match, so controller is set. Re-enabling the preview callback restarts the
     * frame-to-detection loop.
     */
    private void resetMeasure() {
        pageState = 0;
        enablePreviewCallback();
        markerView.setVisibility(View.VISIBLE);
        frameView.setVisibility(View.GONE);
        keepTitleVisible();

        controller.restartPupilsDist();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_result:
                //算瞳距
                if(!ReClickHelper.canClick()){
                    return;
                }
                controller.getPupilsDistResult();
                int[] points = frameView.getResetPoint();
                // The four values from frameView.getResetPoint() are passed in order. The returned
                // float is formatted once, and that same string is both saved and shown in the
                // dialog.
                float resert = controller.getPupilsDistResultReset(points[0], points[1], points[2], points[3]);

                Log.d("flag--", "onClick(OptometryPDCameraActivity.java:109)-->>" + "left:" + points[0] + "、right"
                        + points[1] + "left:" + points[2] + "、right" + points[3]);
                String resultString = BYStringUtils.getFormatNumberString(resert);
                savePupilDistance(resultString);

                new PDResultDialog(ct, new ResultDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        BYPageJumpHelper.finishActivity(ct);
                    }
                }).showPd(resultString).show();
                break;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (qrState != -1) {
            //-1表示已有qr探测任务在执行
            qrState = -1;
            previewData = data;
            executor.execute(detectTask);
        }
    }

    @Override
    public void onHelpClick() {
        PDCourseActivity.open(ct, pageState);
    }

    public void onConfirmClick() {
        savePupilDistance(measureResult);
    }

    @Override
    public void onVideoClick() {
        loadHelpVideo(measureType);
    }

    @Override
    public void onCheckMarker(float qrDistance, float qrAngle, boolean isMatch) {
        // When there is no match, the marker moves by the reported distance and angle. When there
        // is a match, the controller's current frame is decoded and must pass face detection
        // before it is shown.
        if (isMatch) {
            Bitmap b = decodePreviewFrame(controller.getCurrentFrame());
            if (!controller.faceDetector(b)) {
                //人脸探测失败，重新测量瞳距
                if (b != null) {
                    // The rejected frame is recycled because it will not be displayed.
                    b.recycle();
                }
                controller.restartPupilsDist();
            } else {
                //人脸探测成功，显示瞳距量测界面
                bitmap = b;
                // Stopping preview callbacks means no new detection tasks run while the frozen
                // frame is on screen.
                disablePreviewCallback();
                showEyeFrame();
                playSoundResource(R.raw.optpmetry);
            }
        } else {
            moveMarker(qrDistance, qrAngle);
        }
    }

    private void showEyeFrame() {
        // Switches to state 1 on the UI thread, stops the voice guide and swaps the marker view
        // for the frame view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageState = 1;
                stopGuide();
                Log.d("flag--", "run(OptometryPDCameraActivity.java:187)-->>");
                final int[] eyesPos = controller.getEyesPos();
                Log.d("flag--", "run(OptometryPDCameraActivity.java:188)-->>" + "left:" + eyesPos[0] + "、right"
                        + eyesPos[1] + "left:" + eyesPos[2] + "、right" + eyesPos[3]);

                frameView.setVisibility(View.VISIBLE);
                markerView.setVisibility(View.GONE);
                // Posting defers setBitmap and setEyeLocation until after the newly visible
                // frameView has been processed.
                frameView.post(new Runnable() {
                    @Override
                    public void run() {
                        frameView.setBitmap(bitmap);
                        frameView.setEyeLocation(eyesPos);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The frozen bitmap belongs to this page, so it is recycled here after the executor is
        // shut down.
        executor.shutdown();
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }
}

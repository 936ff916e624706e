/*
 * Runs the camera side of one lens measurement, in two modes: 0 streams preview frames and voice
 * guidance, 1 shows a frozen frame for the user to confirm. Preview buffers pass one at a time to
 * a single-thread executor, which sets up the lens-copy controller on first use and checks for the
 * marker. The controller calls onCheckMarker, and once the marker is available the current frame
 * is decoded and frozen. On confirm, a background thread tests the chosen square. If it matches,
 * the controller's result is uploaded, and the server's reply is saved for the measured eye and
 * shown.
 */
package com.melrovel.fu.activity.optometry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.DeviceBean;
import com.melrovel.fu.activity.optometry.model.MeasureBean;
import com.melrovel.fu.activity.optometry.util.CameraUtil;
import com.melrovel.fu.activity.optometry.view.FrameView;
import com.melrovel.fu.activity.optometry.view.dialog.DegreeResultDialog;
import com.melrovel.fu.activity.optometry.view.dialog.ErrorResultDialog;
import com.melrovel.fu.activity.optometry.view.dialog.LimitErrorResultDialog;
import com.melrovel.fu.activity.optometry.view.dialog.ResultDialog;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.valrovel.optometry.LensCopyController;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OptometryCameraActivity extends BaseCameraActivity implements Camera.PreviewCallback, FrameView.OnConfirmListener, LensCopyController.IAeControllerCallback {

    private LensCopyController lensCopyController;
    private FrameView frameView;
    private Bitmap frameBitmap;
    /**
     * Latest preview buffer from onPreviewFrame, read on the executor thread by markerDetectTask.
     */
    private byte[] previewData;
    /**
     * Failed confirm attempts on the current frozen frame, capped at 2 and reset to 0 each time a
     * new frame is shown.
     */
    private int failCount;
    /**
     * 0 is the guide preview and 1 is the frozen frame.
     */
    private int mode;
    private boolean firstTime;
    private boolean markerLost;

    /**
     * Also works as a busy gate: onPreviewFrame sets it to -1 when it queues a detection, and
     * accepts no more frames until the task writes a new value.
     */
    private int qrCodePoints;
    /**
     * A single thread, so marker detections run one after another and never overlap on
     * previewData.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable markerDetectTask = new Runnable() {
        @Override
        public void run() {
            boolean markerOk = true;
            Camera.Size size = camera.getParameters().getPreviewSize();

            // The first run creates the controller with this preview size, and later runs leave it
            // unchanged.
            initLensCopy(size.width, size.height);

            if (lensCopyController != null && previewData != null && previewData.length != 0) {
                qrCodePoints = lensCopyController.getQRCodePoints(size.width, size.height, previewData);
                // Only a return of exactly 1 counts as found; any other value plays the guide
                // voice.
                markerOk = qrCodePoints == 1;

                if (!markerOk) {
                    playGuideVoice();
                }
            }
        }
    };

    /**
     * 初始化库对象
     */
    private void initLensCopy(int width, int height) {
        // Created only once per activity, so the preview size seen on the first detection fixes
        // the controller's dimensions.
        if (lensCopyController == null) {
            lensCopyController = new LensCopyController(this);
            setCheckVisible(true);

            DeviceBean deviceInfo = getDeviceBean();
            // The physical device size is scaled per axis by the marker view's image scale; for
            // example, deviceWidth 70 with scale[0] 0.5 passes 35. The marker.png path is the file
            // copied in onContentInflated, so that copy must already exist.
            float[] scale = markerView.getImageScale();
            lensCopyController.initLensCopy(width, height,
                    deviceInfo.fov,
                    getFilesDir() + File.separator + "marker.png",
                    0.5f,
                    deviceInfo.deviceWidth * scale[0],
                    deviceInfo.deviceHeight * scale[1]
            );
            // Registers this activity to receive onCheckMarker from the controller.
            lensCopyController.setAeControllerCallback(this);
        }
    }

    /**
     * 显示课程
     */
    private void showCourseIfNeeded() {
        // The course is opened only while the stored course count is below 3.
        if (SharedPrefInfo.getInstance(ct).getOptometryFrameCourse() >= 3) return;

        CourseActivity.startFromFirstStep(ct);
    }

    /**
     * 显示错误信息
     */
    private void showErrorResult() {
        ErrorResultDialog dialog = new ErrorResultDialog(ct, new ResultDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                BYPageJumpHelper.finishActivity(ct);
            }
        });
        dialog.show();
        hideLoadingBar();
    }


    /**
     * show result
     */
    private void showGlassResult(MeasureBean.Glass glass) {
        // Each raw field goes through glass.getResult for display, and axtigmia is also parsed to
        // a float for the dialog.
        String degree = glass.getResult(glass.degree);
        String axtigmia = glass.getResult(glass.axtigmia);
        float floatTigmia = MeasureBean.formatString(glass.axtigmia);
        String axisal = glass.getResult(glass.axisal);

        // The values are stored before the dialog appears, so they are saved even if the user
        // leaves without confirming.
        saveGlass(degree, axtigmia, axisal);

        DegreeResultDialog dialog = new DegreeResultDialog(ct, new ResultDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                BYPageJumpHelper.finishActivity(ct);
            }
        });
        dialog.showDegree(degree, axtigmia, axisal, floatTigmia);
        dialog.show();
    }

    private void saveGlass(String degree, String axtigmia, String axisal) {
        MeasureBean bean = getSavedMeasure();
        // measureType 1 writes the left glass and 2 the right. Any other type changes neither, but
        // the bean is still written back.
        if (measureType == 1) {
            bean.leftGlass = new MeasureBean.Glass();
            bean.leftGlass.degree = degree;
            bean.leftGlass.axtigmia = axtigmia;
            bean.leftGlass.axisal = axisal;
        } else if (measureType == 2) {
            bean.rightGlass = new MeasureBean.Glass();
            bean.rightGlass.degree = degree;
            bean.rightGlass.axtigmia = axtigmia;
            bean.rightGlass.axisal = axisal;
        }

        SharedPrefInfo.getInstance(ct).saveOptometryInfo(new Gson().toJson(bean));
    }

    /**
     * Never returns null: if nothing is stored, or the stored JSON parses to null, a new empty
     * bean is returned.
     */
    private MeasureBean getSavedMeasure() {
        String measureData = SharedPrefInfo.getInstance(ct).getOptometryInfo();
        Gson gson = new Gson();
        MeasureBean measureBean = null;
        if (!TextUtils.isEmpty(measureData)) {
            measureBean = gson.fromJson(measureData, MeasureBean.class);
        }
        if (measureBean == null) {
            measureBean = new MeasureBean();
        }
        return measureBean;
    }

    /**
     * 重新开始测量
     */
    private void startGuide() {
        voiceEnabled = true;
        playGuideVoice();
    }

    private void stopGuide() {
        voiceEnabled = false;
    }

    /**
     * Returns to mode 0 and resumes frame callbacks and guidance; it needs lensCopyController to
     * be created already, since the last step calls it.
     */
    private void restartMeasure() {
        mode = 0;
        enablePreviewCallback();
        markerView.setVisibility(View.VISIBLE);
        frameView.setVisibility(View.GONE);

        startGuide();
        lensCopyController.restartLensCopy();
    }

    public static void launch(Activity context, int measureType) {
        Intent intent = new Intent(context, OptometryCameraActivity.class);
        intent.putExtra("type_measure", measureType);
        // Request code 4002 is the code OptometryHomeActivity checks in its onActivityResult.
        context.startActivityForResult(intent, 4002);
    }

    @Override
    protected void onContentInflated() {
        frameView = (FrameView) findViewById(R.id.fv_frame);
        frameView.setConfirmListener(this);
        // True while the stored course count is below 3; onPreviewStarted then opens the course
        // instead of starting detection.
        firstTime = SharedPrefInfo.getInstance(ct).getOptometryCourse() < 3;
        try {
            // Copies the marker drawable into the files directory as marker.png, the path
            // initLensCopy passes to the controller.
            CameraUtil.saveRawResource(ct, R.drawable.marker, "marker.png");
        } catch (IOException e) {
            BYMyToast.makeShortToast(OptometryCameraActivity.this, "Marker图加载错误").show();
        }
    }

    @Override
    protected int getLayoutId() {
        // Sets mode back to 0 (preview) each time the layout id is requested.
        mode = 0;
        return R.layout.activity_optometry_camera_glass;
    }

    @Override
    protected void onBackClicked() {
        // Mode 0 closes the screen. Mode 1 cancels any upload tagged with this activity and
        // returns to preview instead.
        if (mode == 0) {
            BYPageJumpHelper.finishActivity(ct);
        } else if (mode == 1) {
            hideLoadingBar();
            Net.cancelRequests(getTag());
            restartMeasure();
        }
    }

    @Override
    protected void onPreviewStarted() {
        if (firstTime) {
            firstTime = false;
            // Frame callbacks are not enabled on this path; onActivityResult enables them when the
            // request code is 100.
            CourseActivity.startAtStepForResult(ct, 0);
        } else {
            enablePreviewCallback();
            startGuide();
        }
    }

    @Override
    public void onConfirm() {
        showLoadingBar();
        // The match test runs off the UI thread, and handleMarkerCheck posts the outcome back to
        // it.
        new Thread() {
            @Override
            public void run() {
                float[] rect = frameView.getSquareSize();
                // The first two values from getSquareSize are passed as floats, and the last two
                // are truncated to int.
                final boolean testResult = lensCopyController.testMarkerMatch(rect[0], rect[1], (int) rect[2], (int) rect[3]);

                handleMarkerCheck(testResult);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            enablePreviewCallback();
            playSoundResource(R.raw.start);
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == 1) {
            hideLoadingBar();
            Net.cancelRequests(getTag());
            restartMeasure();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckMarker(float curError, float total, boolean availabel) {
        markerLost = !availabel;
        if (availabel) {
            stopGuide();
            // Guidance stops before the controller's current frame is decoded and frozen.
            decodeFrame(lensCopyController.getCurrentFrame());
        } else {
            moveMarker(curError, total);
        }
    }

    private void handleMarkerCheck(final boolean isOk) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOk) {
                    uploadResult();
                } else {
                    // Trace: the first failure shows the "twice" tip and failCount becomes 1, and
                    // the second shows it again and makes it 2. From the third failure on, the
                    // "third" tip shows with the frame view's buttons, and the count stays at 2.
                    if (failCount >= 2) {
                        BYMyToast.makeToastFromResource(OptometryCameraActivity.this, R.string.optometry_frame_tip_third).show();
                        frameView.showButtons();
                    } else {
                        BYMyToast.makeToastFromResource(OptometryCameraActivity.this, R.string.optometry_frame_tip_twice).show();
                    }
                    if (failCount < 2) {
                        failCount++;
                    }
                    hideLoadingBar();
                }
            }
        });
    }


    private void decodeFrame(byte[] buffer) {
        try {
            // This can run on the controller's callback thread, so the switch to frame mode is
            // posted to the UI thread.
            frameBitmap = decodePreviewFrame(buffer);
            if (null != frameBitmap) {
                postShowFrameMode();
                playSoundResource(R.raw.optpmetry);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * show marker view
     */
    private void postShowFrameMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFrameMode();
            }
        });
    }

    private void showFrameMode() {
        mode = 1;
        // Frame callbacks stop while the frame is frozen, so no new detections are queued.
        disablePreviewCallback();
        frameView.setVisibility(View.VISIBLE);
        markerView.setVisibility(View.GONE);
        showCourseIfNeeded();
        // Posted to the view's queue, so the bitmap is set and the fail count reset after this
        // pass, once the view has been made visible.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                failCount = 0;
                frameView.setBitmap(frameBitmap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the detection thread before the frozen bitmap is recycled.
        executor.shutdownNow();
        if (frameBitmap != null) {
            frameBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPreviewFrame(byte[] buffer, Camera c) {
        // Drops frames while a detection is queued or running; see qrCodePoints.
        if (qrCodePoints != -1) {
            qrCodePoints = -1;
            previewData = buffer;
            executor.execute(markerDetectTask);
        }
    }

    @Override
    public void onHelpClick() {
        // The course opens at the step matching the current mode, 0 or 1.
        CourseActivity.startAtStep(ct, mode);
    }

    @Override
    public void onVideoClick() {
        loadHelpVideo(measureType);
    }

    @Override
    public void onRepeat() {
        restartMeasure();
    }

    /**
     * show upload result
     */
    public void uploadResult() {
        // Indices 0 to 2 become degree, axtigmia and axisal.
        float[] result = lensCopyController.getResult();

        // With no result, the loading bar is hidden and the frozen frame stays for another try.
        if (result == null || result.length == 0) {
            hideLoadingBar();
            return;
        }
        // A positive first value shows the error dialog and nothing is uploaded. For example,
        // {-2.0, -0.5, 90.0} is sent as "-2.0", "-0.5", "90.0", while {1.5, ...} stops here.
        if (result[0] > 0) {
            showErrorResult();
            return;
        }

        MeasureBean.Glass glass = new MeasureBean.Glass();
        glass.degree = String.valueOf(result[0]);
        glass.axtigmia = String.valueOf(result[1]);
        glass.axisal = String.valueOf(result[2]);

        GsonCallback<MeasureBean.Glass> callback = new GsonCallback<MeasureBean.Glass>(MeasureBean.Glass.class) {
            @Override
            public void onSuccess(MeasureBean.Glass s) throws Exception {
                showGlassResult(s);
                hideLoadingBar();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingBar();
                // 测量的值超过了镜片能测量的范围 210102
                if (error.getCode() == 210102) {
                    // Confirming this dialog restarts the measurement instead of closing the
                    // screen.
                    LimitErrorResultDialog limitErrorDialog = new LimitErrorResultDialog(ct, new ResultDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            restartMeasure();
                        }
                    });
                    limitErrorDialog.show();
                } else {
                    BYMyToast.makeShortToast(OptometryCameraActivity.this, error.getMessage()).show();
                }
            }
        };

        // Tagged with this activity so a back press in mode 1 can cancel the request.
        NetApi.uploadGlassResult(callback, getTag(), new Gson().toJson(glass));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

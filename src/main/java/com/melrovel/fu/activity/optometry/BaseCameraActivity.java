/*
 * Base activity for camera-based optometry measurements. It shows the front camera preview, lays
 * out a title bar, a marker view and subclass content, and plays guide and effect audio. setLayout
 * builds the views and registers a surface callback. When the surface is created, the front camera
 * is opened, configured for NV21 preview and started; it is released when the surface is destroyed
 * or the activity is destroyed. Subclasses get frames through onPreviewFrame once
 * enablePreviewCallback is on, can turn a frame into a rotated Bitmap with decodePreviewFrame, and
 * update the marker from any thread. A Handler shares canPlayVoice and titleAutoHide with the UI
 * methods to delay voice replays and hide the title.
 */
package com.melrovel.fu.activity.optometry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.DeviceBean;
import com.melrovel.fu.activity.optometry.util.CameraUtil;
import com.melrovel.fu.activity.optometry.util.DensityUtil;
import com.melrovel.fu.activity.optometry.view.MarkerView;
import com.melrovel.fu.activity.optometry.view.OptometryTitleBar;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.SupportedSizesReflect;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseCameraActivity extends BaseOptometryActivity implements Camera.PreviewCallback, View.OnClickListener, OptometryTitleBar.TitleBarListener {

    static {
        // Loads the native optometry library when the class is initialised. If the library cannot
        // be loaded, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("optometrysdk");
    }

    /**
     * The open camera, or null when none is held; startCameraPreview sets it and releaseCamera
     * clears it.
     */
    protected Camera camera;
    /**
     * enablePreviewCallback and showTitleTemporarily only act while this is 0.
     */
    protected int cameraId;
    /**
     * Set by configureCamera and null until a camera has been configured; getFieldOfView uses it
     * as its check.
     */
    protected Camera.Parameters cameraParameters = null;
    protected boolean previewReady;
    /**
     * Gate for the guide voice. It is closed when the guide starts and reopened 3 seconds after it
     * ends, by playSoundResource, or on resume, so the guide cannot replay back to back.
     */
    private boolean canPlayVoice = true;
    /**
     * The guide voice plays only while this is true. onPause sets it false and no method in this
     * class sets it true, so a subclass has to enable it.
     */
    protected boolean voiceEnabled = false;
    protected DeviceBean deviceBean;

    protected OptometryTitleBar titleBar;
    protected NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingBar;
    protected MarkerView markerView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private FrameLayout contentFrame;
    private MediaPlayer voicePlayer;
    private MediaPlayer effectPlayer;
    /**
     * When false, a pending hide message leaves the title bar visible.
     */
    private boolean titleAutoHide = true;
    /**
     * Facing value passed to Camera.open; it stays -1 until openDefaultCamera sets the
     * front-facing value.
     */
    private int cameraFacing = -1;
    /**
     * Created while the activity is constructed, so its messages run on that thread's looper.
     */
    private Handler handler = new OptometryHandler();

    /**
     * Entry point for a measurement. It checks for a front camera, then for camera permission, and
     * only then starts a screen: type 3 opens the pupil-distance screen for a result, and any
     * other type opens the general camera screen. Without a front camera it shows an
     * unsupported-device toast. Without permission it shows a one-button dialog asking the user to
     * grant camera permission in settings, and the button only dismisses it.
     */
    public static void launchCameraActivity(final Activity activity, final int measureType) {
        if (!CameraUtil.isFrontCameraAvailable()) {
            BYMyToast.makeShortToast(activity, "您的手机不支持验光功能").show();
        } else if (!PermissionUtils.hasCameraPermission(activity)) {
            PromptManager.showOnlyConfirmListenerDialog(activity, "请前往手机设置，打开必要APP的照相机权限。", "确定", new PromptManager.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();

        } else {
            if (measureType == 3) {
                OptometryPDCameraActivity.launchForResult(activity, measureType);
            } else {
                OptometryCameraActivity.launch(activity, measureType);
            }
        }
    }

    /**
     * Exceptions from cancelAutoFocus are logged and swallowed, so a focus callback cannot crash
     * the activity.
     */
    private void cancelFocus(Camera camera) {
        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
            Log.d("cancelAutoFocus", "cancel fail");
        }
    }

    /**
     * 打开某种摄像头。
     *
     * @param cameraFacing 要打开的摄像头的类型的id。
     * @return true——打开成功，否则失败。
     */
    private boolean startCameraPreview(int cameraFacing) {
        // Releases any camera still held first, because Camera.open fails while the camera is
        // already in use.
        releaseCamera();
        boolean openSucceed = true;
        camera = openCamera(cameraFacing);
        // If the camera cannot be opened, the activity sets result code 6000 and finishes. A
        // failure later, while configuring or attaching the surface, only releases the camera and
        // returns false; the activity stays open.
        if (camera == null) {
            setResult(6000);
            finish();
            openSucceed = false;
        } else {
            try {
                configureCamera(this, camera, cameraFacing);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
                releaseCamera();
                return false;
            }
            // Subclass hook that runs after configuration and surface attachment but before
            // startPreview.
            onPreviewStarted();
            camera.startPreview();
        }
        return openSucceed;
    }

    /**
     * Returns null instead of throwing when opening fails. getParameters is called once, so a
     * camera that opens but cannot report its parameters also counts as a failure.
     */
    private Camera openCamera(int cameraId) {
        Camera camera;
        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                camera.getParameters();
            }
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
        }
        return camera;
    }

    /**
     * 获取moveMarkView
     */
    private void initMarkerView() {
        // Types 1 and 2 (left and right lens) use marker_view and type 3 (pupil distance) uses
        // pd_marker_view, so measureType must already be read from the intent.
        if (measureType == 1 || measureType == 2) {
            markerView = (MarkerView) findViewById(R.id.marker_view);
        } else if (measureType == 3) {
            markerView = (MarkerView) findViewById(R.id.pd_marker_view);
        }
        markerView.setVisibility(View.VISIBLE);
    }

    private void startAutoFocus() {
        new Thread() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                cancelFocus(camera);
                            }
                        }
                    });
                }
            }
        };

    }

    /**
     * Ties the camera to the surface's lifetime: it opens on creation, releases on destruction,
     * and calls startAutoFocus on every size or format change.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            startAutoFocus();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openDefaultCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

    }

    /**
     * 释放camera
     */
    private synchronized void releaseCamera() {
        // The preview callback is cleared before stopping and releasing, so no frame reaches
        // onPreviewFrame afterwards. synchronized serialises concurrent releases. camera is set to
        // null only when every step succeeds.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openDefaultCamera() {
        // Always uses the front-facing camera; launchCameraActivity checks that one exists before
        // starting this screen.
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        startCameraPreview(cameraFacing);
    }

    /**
     * Layout resource inflated into the shared content frame, on top of the common camera layout.
     */
    protected abstract int getLayoutId();

    /**
     * 当布局加载完成后的回调
     */
    protected abstract void onContentInflated();

    /**
     * Empty hook called once the camera is configured and attached, just before startPreview.
     */
    protected void onPreviewStarted() {
    }

    protected void playSoundResource(int soundResId) {
        // A guide voice that is playing is paused and its gate reopened, so the effect takes over
        // and the guide can start again on the next request.
        if (voicePlayer instanceof MediaPlayer) {
            voicePlayer.pause();
            canPlayVoice = true;
        }
        ensureAudibleVolume();
        if (effectPlayer == null) {
            effectPlayer = new MediaPlayer();
        }
        // The effect player is reused: reset returns it to the idle state so a new data source can
        // be set. An IOException from setDataSource or prepare is only logged.
        effectPlayer.reset();
        // Builds an android.resource URI from the package name and the numeric resource id.
        Uri uri = Uri.parse("android.resource://com.melrovel.fu/" + soundResId);
        try {
            effectPlayer.setDataSource(this.ct, uri);
            effectPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectPlayer.start();
    }

    /**
     * 播放验光引导语音，播放结束3秒后才允许再次播放。
     */
    protected void playGuideVoice() {
        if (voiceEnabled) {
            ensureAudibleVolume();
            if (voicePlayer == null) {
                voicePlayer = new MediaPlayer();
                // The completion listener is attached once, when the player is created. Each
                // finished playback posts MSG_PLAY_NEXT 3000 ms later, and that message reopens
                // canPlayVoice.
                voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        handler.sendEmptyMessageDelayed(OptometryHandler.MSG_PLAY_NEXT, 3000L);
                    }
                });
            }
            // Plays only when the gate is open and nothing is playing. The gate is closed before
            // playback starts, so requests during the wait are ignored. Example: if the guide ends
            // at t=0, a request at t=2 s does nothing and one after t=3 s plays again.
            if (canPlayVoice && !voicePlayer.isPlaying()) {
                canPlayVoice = false;
                try {
                    voicePlayer.reset();
                    // Plays a fixed resource given by its numeric id in the app package.
                    Uri uri = Uri.parse("android.resource://com.melrovel.fu/2131558401");
                    voicePlayer.setDataSource(this.ct, uri);
                    voicePlayer.prepare();
                    voicePlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void updateTitle() {
        // Maps measureType to the title: 1 is the left lens, 2 the right lens, 3 pupil distance.
        // Any other value leaves the title unchanged.
        if (measureType == 1) {
            titleBar.setTitle("左镜验光");
        } else if (measureType == 2) {
            titleBar.setTitle("右镜验光");
        } else if (measureType == 3) {
            titleBar.setTitle("瞳距");
        }
    }

    protected void enablePreviewCallback() {
        if (camera != null) {
            // Frames are delivered to onPreviewFrame only when cameraId is 0; otherwise this call
            // does nothing.
            if (cameraId == 0) {
                camera.setPreviewCallback(this);
            }
        }
    }

    protected void disablePreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    /**
     * By default a marker tap only shows the title bar for a while; subclasses can override this.
     */
    protected void handleMarkerClick() {
        showTitleTemporarily();
    }

    /**
     * 对点击Marker的事件进行处理。
     */
    protected void showTitleTemporarily() {
        // Restarts the 3-second hide timer. Because the pending hide message is removed first,
        // repeated taps keep the title up until 3 seconds after the last tap rather than the
        // first.
        if (cameraId == 0) {
            handler.removeMessages(OptometryHandler.MSG_HIDE_TITLE);
            titleBar.setVisibility(View.VISIBLE);
            titleAutoHide = true;
            handler.sendEmptyMessageDelayed(OptometryHandler.MSG_HIDE_TITLE, 3000L);
        }
    }

    /**
     * Shows the title with no timer. Setting titleAutoHide to false also makes a hide message
     * already queued leave the title visible, until showTitleTemporarily sets the flag back to
     * true.
     */
    protected void keepTitleVisible() {
        titleAutoHide = false;
        handler.removeMessages(OptometryHandler.MSG_HIDE_TITLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    protected abstract void onBackClicked();

    /**
     * loadHelpVideo calls this before its request and hideLoadingBar in both its success and
     * failure callbacks.
     */
    public void showLoadingBar() {
        loadingBar.setVisible(true);
    }

    public void hideLoadingBar() {
        loadingBar.setVisible(false);
    }

    /**
     * Runs delayed UI work for the activity. MSG_HIDE_TITLE hides the title bar unless auto-hide
     * is off, and MSG_PLAY_NEXT reopens the guide-voice gate.
     */
    private class OptometryHandler extends Handler {

        public static final int MSG_HIDE_TITLE = 1;
        public static final int MSG_PLAY_NEXT = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TITLE:
                    if (titleAutoHide) {
                        titleBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG_PLAY_NEXT:
                    canPlayVoice = true;
                    break;
                default:
            }
        }
    }

    @Override
    protected void setLayout() {
        // Keeps the screen on during the measurement and turns off swipe-back, so a swipe does not
        // close the camera screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_optometry_camera);

        // Read before initMarkerView, which picks the marker view by this value. If the extra is
        // missing, the value is 0.
        measureType = getIntent().getIntExtra("type_measure", 0);

        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);
        titleBar = (OptometryTitleBar) findViewById(R.id.tb_title);
        contentFrame = (FrameLayout) findViewById(R.id.fl_frame);
        initMarkerView();
        // The subclass layout is inflated into the shared frame before onContentInflated runs, so
        // that hook can look up its own views.
        LayoutInflater.from(ct).inflate(getLayoutId(), contentFrame);
        titleBar.showHelpAndVideo();
        titleBar.hideBottomLine();
        onContentInflated();

        surfaceView = (SurfaceView) findViewById(R.id.sv);
        surfaceHolder = surfaceView.getHolder();
        surfaceView.setFocusable(true);
        surfaceView.setBackgroundColor(40);
        surfaceView.setKeepScreenOn(true);
        // Registered last, so the camera only opens after every view exists, including the
        // subclass content.
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    @Override
    protected void setEvent() {
        // The activity itself handles title bar callbacks, back clicks and marker clicks, the
        // latter two through onClick.
        titleBar.setOnTitleBarListener(this);
        titleBar.setOnLeftClickListener(this);
        markerView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both marker ids go to handleMarkerClick, because initMarkerView uses only one of them
        // for a given measure type.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClicked();
                break;
            case R.id.marker_view:
            case R.id.pd_marker_view:
                handleMarkerClick();
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * If the music stream is at volume 0, raises it to half its maximum, rounded down by integer
     * division; for example, a maximum of 15 gives 7. Any non-zero volume is left alone.
     */
    public void ensureAudibleVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVol <= 0) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    protected void onDestroy() {
        // Players are released and pending handler messages removed before the camera is released,
        // so no delayed hide or replay message runs after the activity is gone.
        releasePlayers();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops both players, turns the guide voice off and stops frame delivery while paused. The
        // camera itself is not released here; that happens when the surface is destroyed or in
        // onDestroy.
        if (this.voicePlayer != null) {
            this.voicePlayer.stop();
        }
        if (this.effectPlayer != null) {
            this.effectPlayer.stop();
        }
        this.voiceEnabled = false;
        disablePreviewCallback();
        super.onPause();
    }

    /**
     * Empty by default. Subclasses override it to process the NV21 frames, for example with
     * decodePreviewFrame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission can be revoked in settings while the screen is paused, so it is checked again
        // on every resume and the screen finishes without it. Otherwise frame delivery and the
        // voice gate are restored.
        if (!PermissionUtils.hasCameraPermission(this)) {
            finish();
        } else {
            enablePreviewCallback();
            canPlayVoice = true;
        }

    }

    /**
     * Drops the reference after releasing the player, so the next playGuideVoice call creates a
     * fresh player with its completion listener.
     */
    protected void releaseVoicePlayer() {
        if (this.voicePlayer != null) {
            this.voicePlayer.stop();
            this.voicePlayer.release();
            this.voicePlayer = null;
        }
    }

    protected void releaseEffectPlayer() {
        if (this.effectPlayer != null) {
            this.effectPlayer.stop();
            this.effectPlayer.release();
            this.effectPlayer = null;
        }
    }

    protected void releasePlayers() {
        releaseVoicePlayer();
        releaseEffectPlayer();
    }

    /**
     * 取相机水平与垂直视角中较大的一个，未配置相机参数时返回-1。
     */
    protected float getFieldOfView() {
        float fieldOfView = -1;
        if (cameraParameters != null) {
            float horizontalViewAngle = camera.getParameters().getHorizontalViewAngle();
            fieldOfView = camera.getParameters().getVerticalViewAngle();
            // A tie goes to the horizontal angle. For example, horizontal 60.0 and vertical 47.0
            // return 60.0.
            if (!(horizontalViewAngle < fieldOfView))
                fieldOfView = horizontalViewAngle;
        }
        return fieldOfView;
    }

    /**
     * 从本地读取设备信息，没有时用当前相机视角和屏幕尺寸生成。
     */
    protected DeviceBean getDeviceBean() {
        // A stored JSON value takes priority, and the result is cached in deviceBean.
        String deviceInfo = SharedPrefInfo.getInstance(ct).getDeviceInfo();
        Gson gson = new Gson();
        deviceBean = (DeviceBean) NBSGsonInstrumentation.fromJson(gson, deviceInfo, DeviceBean.class);
        // When deserialisation yields null, the bean is built from the camera's field of view and
        // the screen width and height in millimetres. This fallback is not saved back, and fov is
        // -1 if no camera has been configured yet.
        if (deviceBean == null) {
            deviceBean = new DeviceBean();
            deviceBean.fov = getFieldOfView();
            deviceBean.deviceWidth = DensityUtil.getScreenWidthMm(ct);
            deviceBean.deviceHeight = DensityUtil.getScreenHeightMm(ct);
        }
        return deviceBean;
    }

    /**
     * Runs for each newly opened camera before the preview surface is attached. None of the
     * parameter changes take effect until the final setParameters call.
     */
    public void configureCamera(Context ctx, Camera camera, int curCameraId) {
        cameraParameters = camera.getParameters();
        // The NV21 preview format matches the format decodePreviewFrame gives to YuvImage.
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        cameraParameters.setPictureFormat(PixelFormat.JPEG);
        camera.setDisplayOrientation(CameraUtil.getCameraDisplayOrientation(ctx, curCameraId));
        // If no suitable preview size is set, a toast suggests a higher-resolution phone, but
        // configuration still continues.
        if (!CameraUtil.setOptimalPreviewSize(SupportedSizesReflect.getSupportedSizes(cameraParameters),
                cameraParameters)) {
            BYMyToast.makeShortToast(this, "您的手机像素过低，建议您更换手机测量")
                    .show();
        }

        // Continuous-picture focus is set only when getSupportedFocusModes lists it; otherwise the
        // camera's default focus mode stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            for (String s : cameraParameters.getSupportedFocusModes()) {
                if (s.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    break;
                }
            }
        }

        camera.setParameters(cameraParameters);
    }

    /**
     * Requests the help video URL and opens the video course screen with it. Action 3 sends "1"
     * and any other action sends "0". The loading bar is hidden on both success and failure, and a
     * failure shows the error message in a toast.
     */
    protected void loadHelpVideo(int action) {
        showLoadingBar();
        NetApi.requestHelpUrl(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                String helpUrl = json.optString("helpUrl");
                hideLoadingBar();
                VideoCourseActivity.start(ct, measureType, helpUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingBar();
                BYMyToast.makeShortToast(BaseCameraActivity.this, error.getMessage()).show();
            }
        }, action == 3 ? "1" : "0", tag);
    }

    protected Bitmap decodePreviewFrame(byte[] data) {
        Bitmap bitmap = null;
        Bitmap lastBitmap = null;
        Bitmap rotatedBitmap = null;
        // A null or empty frame returns null without touching the camera.
        if (data != null && data.length != 0) {
            ByteArrayOutputStream baos = null;

            decoded:
            {
                try {
                    // The current preview size is used as the frame's dimensions, so the NV21 data
                    // must come from this camera's current preview.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                    baos = new ByteArrayOutputStream();
                    // Compresses the whole frame to JPEG at quality 100, then decodes it as
                    // RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
                    image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, baos);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;

                    try {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
                    } catch (OutOfMemoryError ignored) {
                        ;
                    }

                    if (bitmap == null) {
                        // Retries at half size. inSampleSize starts at its default of 0, so max(2,
                        // 0) gives 2 and a 640x480 frame decodes as 320x240.
                        opts.inSampleSize = Math.max(2, opts.inSampleSize * 2);
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
                    }
                    // Breaking out of the labelled block skips the return null below. Any
                    // Throwable lands on that return instead, after the finally block has closed
                    // the stream.
                    break decoded;
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                return null;
            }

            lastBitmap = bitmap;
            if (bitmap == null) {
                return null;
            } else {
                Matrix matrix = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Rotates by -90 degrees, so a 640x480 bitmap becomes 480x640.
                matrix.setRotate(-90.0f);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                // createBitmap can return the source itself when nothing changes, so the source is
                // recycled only when a new bitmap was made.
                if (rotatedBitmap != lastBitmap) {
                    lastBitmap.recycle();
                }

                return rotatedBitmap;
            }
        } else {
            return null;
        }
    }

    /**
     * Posts the change to the UI thread, so it can be called from the frame callback or any other
     * thread.
     */
    protected void setCheckVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    markerView.setCheckViewVisibility(true);
                } else {
                    markerView.setCheckViewVisibility(false);
                }

            }
        });
    }

    /**
     * Scales the offsets by 10 before moving the marker; for example, (1.5, -2) moves it by (15,
     * -20).
     */
    protected void moveMarker(final float offsetX, final float offsetY) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                markerView.moveCheckView(offsetX * 10,offsetY * 10);
            }
        });
    }

}

package com.melrovel.app.lib.rn.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.rn.ReactNativeContainerActivity;
import com.melrovel.app.lib.rn.hot.DiskStorageUtils;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;

/**
 * Bridge exposed to JS as "BYDevice". Every outcome, failures included, goes through
 * promise.resolve with a ResultUtils payload, so JS tells success from error by the payload, not
 * by rejection.
 */
public class BYDeviceModule extends ReactContextBaseJavaModule {
    /**
     * Request codes route activity results back to the matching pending promise in the listener
     * below.
     */
    private final static int REQUEST_CODE_OPEN_CAPTURE = 1001;
    private final static int REQUEST_CODE_OPEN_PHOTO = 1002;
    /**
     * Each holds at most one pending call; a new capture or selectPicture call replaces the stored
     * promise.
     */
    private Promise mCapturePromise;
    private Promise mSelectPicturePromise;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Camera results are handled only while a capture promise is pending; otherwise they
            // are ignored.
            if(requestCode == REQUEST_CODE_OPEN_CAPTURE && mCapturePromise != null) {
                if(resultCode == Activity.RESULT_OK) {
                    File captureFile = getCaptureFile();
                    if(FileUtils.isFileExists(captureFile)) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putString("file", captureFile.getAbsolutePath());
                        mCapturePromise.resolve(ResultUtils.mapResult(map));
                    } else {
                        mCapturePromise.resolve(ResultUtils.errorResult("照片不存在"));
                    }
                } else {
                    mCapturePromise.resolve(ResultUtils.errorResult("拍照取消"));
                }

                // Cleared after resolving because a promise may be settled only once, and a later
                // result with the same code must not reach it.
                mCapturePromise = null;
            }

            // Any path that yields no file (cancel, no Uri, Uri not turned into a File) falls
            // through to the single error below.
            if(requestCode == REQUEST_CODE_OPEN_PHOTO && mSelectPicturePromise != null) {
                if(resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if(uri != null) {
                        File imageFile = UriUtils.uri2File(uri);
                        if(imageFile != null) {
                            WritableNativeMap map = new WritableNativeMap();
                            map.putString("file", imageFile.getAbsolutePath());
                            mSelectPicturePromise.resolve(ResultUtils.mapResult(map));
                            mSelectPicturePromise = null;
                            // Returning here skips the shared error resolution that follows.
                            return;
                        }
                    }
                }

                mSelectPicturePromise.resolve(ResultUtils.errorResult("选择图片失败"));
                mSelectPicturePromise = null;
            }
        }
    };

    public BYDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "BYDevice";
    }

    /**
     * capture() hands this file to the camera and the result handler reads it back, so both must
     * build the same path. The fixed name means each capture overwrites the previous one.
     */
    private static File getCaptureFile() {
        Context context = MelrovelApplication.getAppContext();
        // Uses the external app files dir when SDCardUtils.isSDCardEnableByEnvironment() is true, and the internal files dir
        // otherwise.
        File rootDir = SDCardUtils.isSDCardEnableByEnvironment() ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(rootDir, "capture.jpg");
    }

    /**
     * Copies the file into DCIM/mallapp under external storage and asks the media scanner to index
     * the copy so the gallery can show it. Without storage permission it returns without copying
     * or reporting, so callers check permission first in order to report a denial.
     */
    private void saveFileToDCIM(File file) throws Exception {
        Context context = MelrovelApplication.getAppContext();
        if(AndPermissionUtils.getInstance().hasStoragePermission(context)) {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dcim = new File(sdPath + "/DCIM/mallapp");
            File destFile = new File(dcim, file.getName());
            FileUtils.copy(file, destFile, null);
            MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });
        }
    }

    @ReactMethod
    public void toast(ReadableMap params, Promise promise) {
        try {
            String message = StringUtils.null2Length0(params.getString("message"));
            BYMyToast.makeShortToast(getReactApplicationContext(), message).show();
            promise.resolve(ResultUtils.nullDataResult());
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    /**
     * Resolves "1" right away; the upload runs through the routed service and its outcome is not
     * reported back.
     */
    @ReactMethod
    public void friendContactsUpload(Promise promise) {
        ((BYRNContactUploadService) ARouter.getInstance().build("/product/RN/module/contactUpload").navigation()).uploadContacts(getCurrentActivity(), null);
        promise.resolve(ResultUtils.stringResult("1"));
    }

    @ReactMethod
    public void savePicture(ReadableMap params, Promise promise) {
        try {
            String url = ParamUtils.getStringParam(params, "url");
            // The extension is taken from the last "." in the url, e.g. "a/b.png" gives ".png". A
            // url with no "." makes substring(-1) throw, and the catch below resolves that as an
            // error.
            String fileName = EncryptUtils.encryptMD5ToString(url, "" + System.currentTimeMillis()) + url.substring(url.lastIndexOf("."));
            File dir = DiskStorageUtils.getHotCacheDir();
            // The file is first downloaded into the hot cache dir and copied to DCIM only after
            // onSuccess.
            new BYDownloadHelper(new BYDownloadHelper.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    // Permission is checked here so a denial can be reported; saveFileToDCIM alone
                    // would silently skip the copy.
                    if(AndPermissionUtils.getInstance().hasStoragePermission(getCurrentActivity())) {
                        try {
                            saveFileToDCIM(new File(dir, fileName));
                            promise.resolve(ResultUtils.nullDataResult());
                        } catch (Exception e) {
                            promise.resolve(ResultUtils.errorResult(e.getMessage()));
                        }
                    } else {
                        //获取权限
                        AndPermissionUtils.getInstance().requestStoragePermissionDenieable(getCurrentActivity(), new AndPermissionUtils.DenieablePermissionListener() {
                            @Override
                            public void onDenied() {
                                promise.resolve(ResultUtils.errorResult("未授权存储权限"));
                            }

                            @Override
                            public void onGranted() {
                                try {
                                    saveFileToDCIM(new File(dir, fileName));
                                    promise.resolve(ResultUtils.nullDataResult());
                                } catch (Exception e) {
                                    promise.resolve(ResultUtils.errorResult(e.getMessage()));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail() {
                    promise.resolve(ResultUtils.errorResult("下载失败"));
                }

                @Override
                public void onProgress(long currentLength, long totalLength) {

                }
            }).download(url, dir.getAbsolutePath(), fileName);
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @SuppressLint("MissingPermission")
    public void phoneCall(ReadableMap params, Promise promise) {
        try {
            final String number = ParamUtils.getStringParam(params,"number");
            // The promise is resolved only inside the granted callback, after the call is placed.
            AndPermissionUtils.getInstance().requestCallPermission(getCurrentActivity(), () -> {
                PhoneUtils.call(number);
                promise.resolve(ResultUtils.nullDataResult());
            });
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @SuppressLint("MissingPermission")
    public void sendMsg(ReadableMap params, Promise promise) {
        try {
            final String message = StringUtils.null2Length0(params.getString("message"));
            final String number = StringUtils.null2Length0(params.getString("number"));
            AndPermissionUtils.getInstance().requestSmsPermission(getCurrentActivity(), () -> {
                PhoneUtils.sendSms(number, message);
                promise.resolve(ResultUtils.nullDataResult());
            });
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    /**
     * This method takes no promise, so JS gets no result. Only "1" enables swipe-back; any other
     * value disables it.
     */
    @ReactMethod
    public void setSwipeBackEnable(ReadableMap params) {
        // Kept when reading "enable" throws, so an unreadable parameter disables swipe-back.
        String enable = "0";
        try {
            enable = ParamUtils.getStringParam(params, "enable");
            if (getCurrentActivity() != null && getCurrentActivity() instanceof ReactNativeContainerActivity) {
                ((ReactNativeContainerActivity) getCurrentActivity()).setSwipeBackEnable("1".equals(enable));
            }
        } catch (Exception e) {
            // The setting is still applied on failure; if the read itself failed, the "0" default
            // is used.
            e.printStackTrace();
            if (getCurrentActivity() != null && getCurrentActivity() instanceof ReactNativeContainerActivity) {
                ((ReactNativeContainerActivity) getCurrentActivity()).setSwipeBackEnable("1".equals(enable));
            }
        }
    }

    @ReactMethod
    public void selectPicture(Promise promise) {
        AndPermissionUtils.getInstance().chooseImageFromGallery(getCurrentActivity(), REQUEST_CODE_OPEN_PHOTO);
        // The promise is stored after the picker is launched; the result arrives later in the
        // activity listener.
        mSelectPicturePromise = promise;
    }

    @ReactMethod
    public void capture(Promise promise) {
        // This is the same file the listener reads back on RESULT_OK.
        File file = getCaptureFile();
        AndPermissionUtils.getInstance().chooseImageFromCamera(getCurrentActivity(), file, REQUEST_CODE_OPEN_CAPTURE);
        mCapturePromise = promise;
    }

    @ReactMethod
    public void addClipboard(ReadableMap params, Promise promise) {
        try {
            String clipboardData = StringUtils.null2Length0(params.getString("text"));
            ClipboardUtils.copyText(clipboardData);
            promise.resolve(ResultUtils.nullDataResult());
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void openSetting(Promise promise) {
        // Resolves "1" as soon as PermissionUtils.launchAppDetailsSettings() returns, without waiting for the user.
        PermissionUtils.launchAppDetailsSettings();
        promise.resolve(ResultUtils.stringResult("1"));
    }
}

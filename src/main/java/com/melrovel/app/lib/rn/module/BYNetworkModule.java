package com.melrovel.app.lib.rn.module;

import android.content.ContextWrapper;

import com.android.volley.VolleyError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.Params;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.IAliyunUploader;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Bridge exposed to JS as "BYNetwork". Results, failures included, are delivered through
 * promise.resolve.
 */
public class BYNetworkModule extends ReactContextBaseJavaModule {
    public BYNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BYNetwork";
    }

    @ReactMethod
    public void uploadImage(ReadableMap params, Promise promise) {
        try {
            String fileFullPath = ParamUtils.getStringParam(params, "fileFullPath");
            AliyunUploadHelper helper = new AliyunUploadHelper(MelrovelApplication.getAppContext());
            helper.upload(fileFullPath, "", false, new IAliyunUploader.UploadListener() {
                // The uploader reports a failed upload through onStart.
                @Override
                public void onStart() {
                    promise.resolve(ResultUtils.errorResult("上传失败"));
                }

                @Override
                public void onSuccess(String resultUrl) {
                    promise.resolve(ResultUtils.stringResult(resultUrl));
                }
            });
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    /**
     * 先检查本地是否有文件，有则直接返回；无则需要下载
     */
    @ReactMethod
    public void downloadFile(ReadableMap params, Promise promise) {
        try {
            String url = ParamUtils.getStringParam(params,"url");
            String filePath = ParamUtils.getStringParam(params,"filePath");
            ContextWrapper contextWrapper = new ContextWrapper(getCurrentActivity());
            File rootDir = contextWrapper.getFilesDir();
            // filePath is relative to the app files dir, e.g. "rn/a.zip" gives
            // "<filesDir>/rn/a.zip".
            String fullPath = rootDir.getAbsolutePath() + File.separator + filePath;
            File apk = new File(fullPath);
            // Rejects paths that leave the files dir after canonicalization, e.g.
            // "../shared_prefs/x.xml".
            if(!isInsideDir(rootDir, apk)) {
                promise.resolve(ResultUtils.errorResult("文件路径错误"));
                return;
            }

            // An existing file is returned without looking at the url, so a different url for the
            // same path still yields the old file.
            if(apk.exists() && apk.isFile()) {
                promise.resolve(ResultUtils.stringResult(fullPath));
                return;
            }

            String dir = apk.getParent();
            String apkName = apk.getName();
            // Stops a path with no parent or no name before it reaches the downloader.
            if(StringUtils.isEmpty((CharSequence) dir) || StringUtils.isEmpty((CharSequence) apkName)) {
                promise.resolve(ResultUtils.errorResult("文件路径错误"));
                return;
            }

            new BYDownloadHelper(new BYDownloadHelper.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    promise.resolve(ResultUtils.stringResult(fullPath));
                }

                @Override
                public void onFail() {
                    promise.resolve(ResultUtils.errorResult("下载失败"));
                }

                @Override
                public void onProgress(long currentLength, long totalLength) {

                }
            }).download(url, dir, apkName);
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    /**
     * Compares canonical paths, with ".." and symlinks resolved. The appended separator keeps a
     * sibling such as "/data/files2/x" from matching the base "/data/files". It also makes the
     * base dir itself count as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * header{key-value}
     * data{key-value}
     */
    @ReactMethod
    public void request(ReadableMap options, Promise promise) {
        try {
            String url = ParamUtils.getStringParam(options,"url");
            String method = ParamUtils.getStringParam(options,"method");
            // The int becomes a string, e.g. 1 gives "1", which selects MelrovelTextParams; any other
            // value uses TextSignParams.
            String version = "" + ParamUtils.getIntParam(options,"version");
            ReadableMap data = ParamUtils.getMapParam(options,"data");
            ReadableMap headers = ParamUtils.getMapParam(options,"header");
            // Only the exact lowercase "post" sends a POST; "POST" or any other value is sent as
            // GET.
            if("post".equals(method)) {
                postRequest(url, getRequestParams(headers, data, version), promise);
            } else {
                getRequest(url, getRequestParams(headers, data, version), promise);
            }
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    private Params getRequestParams(ReadableMap headers, ReadableMap data, String version) {
        Params params;
        if("1".equals(version)) {
            params = new MelrovelTextParams();
        } else {
            params = new TextSignParams();
        }

        // Header entries are added in bulk, without the per-entry key and value check that data
        // entries get below.
        if(headers != null) {
            Map<String, String> headerMap = ParamUtils.toStringMap(headers);
            if(headerMap.size() > 0) {
                params.getHeaders().putAll(headerMap);
            }
        }

        if(data != null) {
            Map<String, String> dataMap = ParamUtils.toStringMap(data);
            if(dataMap.size() > 0) {
                for(String key : dataMap.keySet()) {
                    String value = dataMap.get(key);
                    if(!StringUtils.isEmpty((CharSequence) key) && !StringUtils.isEmpty((CharSequence) value)) {
                        params.put(key, value);
                    }
                }
            }
        }

        return params;
    }

    /**
     * The promise's hashCode is passed as the request tag, giving each bridge call its own tag.
     */
    private void getRequest(String url, Params params, Promise promise) {
        Net.get(url, params, new Callback() {
            @Override
            public void onFail(VolleyError volleyError) {
                String message = volleyError.getMessage();
                // When the device reports no network, the Volley message is replaced with a fixed
                // user-facing text.
                if(!BYNetworkHelper.isNetworkAvailable(getReactApplicationContextIfActiveOrWarn())) {
                    //无网络时，直接返回信息
                    message = "当前网络不可用，请检查网络后重试";
                }

                promise.resolve(ResultUtils.errorResult(message));
            }

            @Override
            public void onSuccess(String response) {
                promise.resolve(ResultUtils.stringResult(response));
            }
        }, promise.hashCode());
    }

    /**
     * Same handling as getRequest, but sent through Net.postWithTag.
     */
    private void postRequest(String url, Params params, Promise promise) {
        Net.postWithTag(url, params, new Callback() {
            @Override
            public void onFail(VolleyError volleyError) {
                String message = volleyError.getMessage();
                if(!BYNetworkHelper.isNetworkAvailable(getReactApplicationContextIfActiveOrWarn())) {
                    //无网络时，直接返回信息
                    message = "当前网络不可用，请检查网络后重试";
                }

                promise.resolve(ResultUtils.errorResult(message));
            }

            @Override
            public void onSuccess(String response) {
                promise.resolve(ResultUtils.stringResult(response));
            }
        }, promise.hashCode());
    }
}

package com.melrovel.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melrovel.domain.user.UUID;

/**
 * Uploads a local file to Aliyun OSS and reports its public URL. Failures are reported through
 * onStart (the uploader interface's other callback). After cancel() no callback is made until
 * resume().
 */
public class AliyunUploadHelper extends IAliyunUploader {

    private static final String ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
    private static final String BUCKET = "chartlet";

    private final Context context;
    private final OSS ossClient;
    private volatile boolean cancelled = false;
    private OSSAsyncTask<PutObjectResult> uploadTask;

    public AliyunUploadHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(90 * 1000);
        conf.setMaxConcurrentRequest(10);
        conf.setMaxErrorRetry(3);
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ossClient = new OSSClient(this.context, ENDPOINT, credentialProvider, conf);
    }

    /**
     * @param sourcePath local file
     * @param keySuffix  added to the object name so files uploaded together get distinct names
     * @param withScheme whether the reported URL starts with "https://" (else "//")
     */
    @Override
    public void upload(final String sourcePath, final String keySuffix, final boolean withScheme,
                       final UploadListener listener) {
        if (cancelled) {
            return;
        }
        int dot = sourcePath == null ? -1 : sourcePath.lastIndexOf('.');
        String extension = dot >= 0 ? sourcePath.substring(dot) : "";
        final String objectKey = UUID.getUUID(context) + System.currentTimeMillis()
                + (keySuffix == null ? "" : keySuffix) + "android" + extension;
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, sourcePath);
        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (cancelled || listener == null) {
                    return;
                }
                String url = (withScheme ? "https://" : "//") + BUCKET + "." + ENDPOINT + "/" + objectKey;
                listener.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                if (cancelled || listener == null) {
                    return;
                }
                listener.onStart();
            }
        });
    }

    public void upload(String sourcePath, UploadListener listener) {
        upload(sourcePath, "", true, listener);
    }

    public void uploadWithScheme(String sourcePath, boolean withScheme, UploadListener listener) {
        upload(sourcePath, "", withScheme, listener);
    }

    /**
     * Cancels the running upload; later uploads are ignored until resume().
     */
    @Override
    public void cancel() {
        cancelled = true;
        if (uploadTask != null && !uploadTask.isCanceled()) {
            uploadTask.cancel();
        }
    }

    public void resume() {
        cancelled = false;
    }
}

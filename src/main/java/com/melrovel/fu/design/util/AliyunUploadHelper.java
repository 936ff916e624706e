/*
 * Uploads a local file to an Alibaba Cloud OSS bucket and reports either an http URL or a failure
 * through UploadListener. The constructor builds the OSS client once. upload creates an object
 * key, starts an asynchronous put and keeps the returned task so that cancelUpload can cancel it.
 * A shared cancelled flag controls both starting an upload and delivering its callbacks, so after
 * cancelUpload the listener hears nothing until resumeUpload clears the flag.
 */
package com.melrovel.fu.design.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melrovel.domain.user.UUID;
import com.melrovel.fu.constants.BYApplication;

public class AliyunUploadHelper {
    private String endpoint = "oss-cn-hangzhou.aliyuncs.com";
    private final String bucketName = "chartlet";
    private OSS ossClient;
    /**
     * Set by cancelUpload and cleared only by resumeUpload. While it is true, upload returns at
     * once and both result handlers drop their result.
     */
    private boolean cancelled = false;
    /**
     * Holds only the most recent task, because each upload call overwrites it. cancelUpload
     * therefore cancels the last upload started, although the flag still silences earlier ones.
     */
    private OSSAsyncTask<PutObjectResult> uploadTask;

    public AliyunUploadHelper(Context context) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(90 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * The flag is set before cancelling, so a callback that arrives during cancellation is already
     * ignored. The flag stays set afterwards, so resumeUpload must be called before this helper
     * can upload again.
     */
    public void cancelUpload() {
        cancelled = true;
        if (uploadTask != null && !uploadTask.isCanceled()) {
            uploadTask.cancel();
        }
    }

    public interface UploadListener {
        void onUploadFailure();

        void onUploadSuccess(String url);
    }

    /**
     * When cancelled, this returns without calling the listener, so a caller waiting on either
     * callback gets neither.
     */
    public void upload(final String uploadFilePath, final UploadListener listener) {
        if (cancelled) {
            return;
        }

        String ossFileName;
        // The extension is kept with its dot: "/a/b.jpg" gives ".jpg". A path with no dot makes
        // lastIndexOf -1, and the key then gets no extension.
        int lastIndex = uploadFilePath.lastIndexOf(".");
        String originName = lastIndex >= 0 ? uploadFilePath.substring(lastIndex) : "";

        // The key joins the value from UUID.getUUID, the current time in milliseconds, the text
        // "android" and the extension with its dot, e.g. "<id><millis>android.jpg".
        ossFileName = UUID.getUUID(BYApplication.getAppContext()) + System.currentTimeMillis() + "android" + originName;

        PutObjectRequest put = new PutObjectRequest(bucketName, ossFileName, uploadFilePath);

        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback() {

            private void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                if (cancelled) {
                    return;
                }
                String endpoint1 = endpoint;
                String expendPoint = endpoint1;
                String uploadFileUrl = "http://" + bucketName + "." + expendPoint + "/" + ossFileName;
                listener.onUploadSuccess(uploadFileUrl);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (cancelled) {
                    return;
                }
                // 请求异常
                listener.onUploadFailure();
                // The listener has already been told about the failure at this point; the two
                // exception checks below only log details.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onFailure(OSSRequest arg0, ClientException arg1, ServiceException arg2) {
                // These casts hold because this callback is registered only for the
                // PutObjectRequest built above.
                handleFailure((PutObjectRequest) arg0, arg1, arg2);
            }

            @Override
            public void onSuccess(OSSRequest arg0, OSSResult arg1) {
                handleSuccess((PutObjectRequest) arg0, (PutObjectResult) arg1);
            }
        });
    }

    public void resumeUpload() {
        cancelled = false;
    }

}

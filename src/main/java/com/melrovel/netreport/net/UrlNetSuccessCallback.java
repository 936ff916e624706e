/*
 * Receives the same model that was posted, once the upload succeeds.
 */
package com.melrovel.netreport.net;

import com.melrovel.netreport.model.NetUrlRequestModel;

/**
 * 上传参数成功的回调
 */
public interface UrlNetSuccessCallback {

    void onSuccess(NetUrlRequestModel model);
}

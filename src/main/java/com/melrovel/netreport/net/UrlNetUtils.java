/*
 * Posts one report through the Volley-based Net helper and hands the model back to the caller only
 * on success.
 */
package com.melrovel.netreport.net;

import com.android.volley.VolleyError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.Net;
import com.melrovel.netreport.model.NetUrlRequestModel;

public class UrlNetUtils {

    /**
     * 上传
     *
     * @param model    上传数据体
     * @param callback 成功回调
     */
    public static void upload(final NetUrlRequestModel model, final UrlNetSuccessCallback callback) {
        // The URL and body are built at call time, so the uid reflects the login state at the
        // moment of upload.
        Net.post(NetReportUrl.getUrl(), NetReportUrl.buildBody(model),
                new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        if (callback != null) {
                            callback.onSuccess(model);
                        }
                    }

                    // A failed post invokes no callback.
                    @Override
                    public void onFail(VolleyError volleyError) {

                    }
                });
    }
}

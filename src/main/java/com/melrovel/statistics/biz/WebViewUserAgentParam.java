/*
 * Fetches the WebView user agent via ApmClient on first use and caches it; an empty result is
 * refetched next call.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

public class WebViewUserAgentParam implements IBiParam {

    private String wua;

    @Override
    public String getValidParam() {
        if (TextUtils.isEmpty(wua)) {
            wua = ApmClient.getDevice().getWebViewUserAgent(ApmClient.getApplication());
        }
        return wua;
    }
}

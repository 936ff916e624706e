package com.melrovel.fu.utils;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 记录首次加载结果的WebViewClient：页面加载结束时回调是否出错，出错后可用getLoadUrl重新加载
 */
public class InitLoadWebClient extends WebViewClient {

    public interface OnLoadFinishListener {
        void onLoadFinished(String loadUrl, boolean loadError);
    }

    private OnLoadFinishListener onLoadFinishListener;
    private String loadUrl;
    private boolean loaded;
    private boolean loadError;

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.onLoadFinishListener = listener;
    }

    /**
     * 已有页面成功加载完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 最近一次开始加载的地址
     */
    public String getLoadUrl() {
        return loadUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadUrl = url;
        loadError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadError = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!loadError) {
            loaded = true;
        }
        if (onLoadFinishListener != null) {
            onLoadFinishListener.onLoadFinished(url, loadError);
        }
    }
}

package com.melrovel.fu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melrovel.ui.ProgressBarView;

/**
 * 支持HTML5的WebView：开启JS和DOM存储，页面标题变化时回调，加载进度显示在给定的进度条上，
 * 网页视频全屏时在包装布局上层显示全屏视图。页面中需加入getLayout()返回的包装布局。
 */
public class BYHTML5WebView extends WebView {

    public interface TitleChangeListener {
        void onTitleChanged(String title);
    }

    private final FrameLayout layout;
    private final FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ProgressBar progressBar;
    private ProgressBarView progressBarView;
    private TitleChangeListener titleChangeListener;

    public BYHTML5WebView(Context context) {
        this(context, null);
    }

    public BYHTML5WebView(Context context, TitleChangeListener listener) {
        super(context);
        this.titleChangeListener = listener;
        layout = new FrameLayout(context);
        customViewContainer = new FrameLayout(context);
        customViewContainer.setVisibility(View.GONE);
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new ChromeClient());
    }

    /**
     * 包含本WebView和全屏视频层的包装布局
     */
    public FrameLayout getLayout() {
        return layout;
    }

    public void setPb(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Same as setPb(ProgressBar), for pages that show the app's own ProgressBarView.
     */
    public void setPb(ProgressBarView progressBarView) {
        this.progressBarView = progressBarView;
    }

    public void setPbVisible(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
        if (progressBarView != null) {
            progressBarView.setVisibility(visibility);
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (progressBarView != null) {
                progressBarView.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBarView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleChangeListener != null) {
                titleChangeListener.onTitleChanged(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            customViewContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customViewContainer.setVisibility(View.VISIBLE);
            BYHTML5WebView.this.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            customViewContainer.removeView(customView);
            customViewContainer.setVisibility(View.GONE);
            customView = null;
            BYHTML5WebView.this.setVisibility(View.VISIBLE);
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }
}

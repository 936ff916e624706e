/*
 * Shows a web page inside a WebView, taking its address from the launching intent's "url" extra,
 * with a close button and a network error view that can retry. setLayout finds the views;
 * setGlobalData then reads the url and calls initWebView, which configures settings, installs a
 * chrome client and BYWebViewClient, and starts the first load. BYWebViewClient keeps a hasError
 * flag across onPageStarted, onReceivedError and onPageFinished to decide whether the error view
 * is shown. Every in-page navigation is sent back through loadUrl, which ignores empty addresses.
 * The lifecycle overrides pause, resume and destroy the WebView through Util, and wrap each
 * base-class call in instrumentation hooks.
 */
package com.melrovel.coffee.activity.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.coffee.R;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@Route(path = "/coffee/design/agreementPage")
@NBSInstrumented
public class DesignerAgreementActivity extends BYBaseActivity {

    /**
     * The route injection may fill this, but setGlobalData overwrites it with the intent extra
     * "url". The retry button reloads this field, so retry returns to the first address, not the
     * last page navigated to.
     */
    @Autowired
    String url;
    protected WebView webView;
    private NetErrorView netErrorView;
    private ImageView closeButton;


    @Override
    protected void setLayout() {
        this.setSwipeBackEnable(false);
        this.getSwipeBackLayout().setTouchDismissKeybord(false);
        this.setContentView(R.layout.activity_designer_agreement);
        closeButton = findViewById(R.id.iv_close);
        webView = findViewById(R.id.webView);
        netErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        // If url is empty, loadUrl does nothing and the error view keeps its current visibility.
        netErrorView.setRetryClickListener(v -> {
            loadUrl(url);
        });
        // The close icon behaves the same as the back key.
        closeButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void setGlobalData() {
        // initWebView needs webView, so this must run after setLayout has assigned the views.
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    @Override
    protected void setEvent() {

    }

    protected void initWebView() {
        Util.allowMixedContent(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // One private app directory serves as both the web database path and the geolocation
        // database path.
        String cacheDirPath = MelrovelApplication.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(cacheDirPath);

        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 能否访问文件
        webSettings.setAllowFileAccess(true);
        // 能否自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启定位
        webSettings.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webView.setVerticalScrollBarEnabled(false);

        // 添加js 回调,用于支持js 调用Android
        webView.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");
        // The progress and title callbacks are empty, so the page title and load progress are not
        // shown anywhere.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }


            //以下是 picture chooser有关

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });

        // The client is installed through the instrumentation helper instead of calling
        // setWebViewClient directly, so that page loads are traced.
        NBSWebLoadInstrument.setWebViewClient(webView, new BYWebViewClient());

        loadUrl(url);
    }

    @NBSInstrumented
    protected class BYWebViewClient extends NBSWebViewClient {

        /**
         * This flag is cleared at each page start and set by onReceivedError. onPageFinished reads
         * it to choose whether the error view shows.
         */
        boolean hasError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            // While the activity is finishing, only the base handler runs and the error view is
            // left alone.
            if (isFinishing()) {
                super.onPageFinished(view, url);
                return;
            }

            // Trace of a failed load: onReceivedError shows the view and loads about:blank. The
            // start of about:blank clears hasError. Its finish then takes the about:blank branch,
            // so the view stays visible. A normal page with network available hides the view.
            if (!hasError && BYNetworkHelper.isNetworkAvailable(DesignerAgreementActivity.this)) {
                if (!"about:blank".equals(url)) {
                    netErrorView.setVisibility(View.GONE);
                } else {
                    netErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                netErrorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isFinishing()) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            netErrorView.setVisibility(View.VISIBLE);
            hasError = true;
            // Stopping first and then loading about:blank replaces the failed page behind the
            // error view. As traced in onPageFinished, that blank page keeps the view shown.
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load. This handler does not change the error view.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            // Returning true stops the WebView from handling the link itself. The target loads in
            // this same WebView through loadUrl, so an empty target is dropped.
            loadUrl(targetUrl);
            return true;
        }
    }

    /**
     * Page script reaches this object as BYLinkAppInterface.linkAndroidApp(string). Calls arrive
     * on a WebView background thread, not the UI thread.
     */
    protected class JavaScriptInterface {
        @JavascriptInterface
        public void linkAndroidApp(final String params) {
            if (TextUtils.isEmpty(params)) {
                return;
            }

        }
    }

    protected void loadUrl(String targetUrl) {

        // A null or empty address leaves the current page and the error view unchanged.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base onDestroy runs.
        Util.destroyWebView(this, webView);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Util.pauseWebView(webView);
        super.onPause();
    }

    @Override
    protected void onResume() {
                // The begin and end instrumentation calls bracket the WebView resume and the base
                // onResume.
                NBSAppInstrumentation.activityResumeBeginIns(DesignerAgreementActivity.class.getName());
        Util.resumeWebView(webView);
        super.onResume();
                NBSAppInstrumentation.activityResumeEndIns();
    }

    //======================================  NBS  ====================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
                // Tracing starts before super.onCreate, so the base class's setLayout and
                // setGlobalData work is measured too.
                NBSTraceEngine.startTracing(DesignerAgreementActivity.class.getName());
        super.onCreate(savedInstanceState);
                NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
                NBSActionInstrumentation.onKeyDownAction(keyCode, DesignerAgreementActivity.class.getName());
         // The key is only recorded; back handling stays with the base class.
         return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRestart() {
                NBSAppInstrumentation.activityRestartBeginIns(DesignerAgreementActivity.class.getName());
        super.onRestart();
                NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
                // The instrumentation state monitor is told about start and stop before the
                // base-class calls.
                NBSApplicationStateMonitor.getInstance().activityStarted(DesignerAgreementActivity.class.getName());
        super.onStart();
                NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
                NBSApplicationStateMonitor.getInstance().activityStopped(DesignerAgreementActivity.class.getName());
        super.onStop();
    }
}

/*
 * Shows the web page named by the "mUrl" extra in a WebView, together with a title bar, a progress
 * bar and a network error view. setLayout finds the views and configures the WebView. setEvent
 * wires the back and retry clicks. setGlobalData loads the url, so setLayout must have run before
 * the other two. BYWebViewClient routes every navigation through loadUrl and shows or hides the
 * error view. The page can call back through the live800 JavaScript object to close the activity
 * or set the title. File picks requested by the page are held as pending callbacks and answered in
 * onActivityResult.
 */
package com.melrovel.fu.publiclib.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ProgressBarView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@Route(path = "/product/web/live800")
@NBSInstrumented
public class Live800H5WebActivity extends BYBaseActivity implements View.OnClickListener{

    public NBSTraceUnit _nbs_trace;

    String mUrl;

    /**
     * Does not start this activity itself. A non-empty url is handed to the router utility's
     * openLive800.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.getRouterUtils().openLive800(context, url);
    }

    /**
     * Request code for every file chooser launch here. onActivityResult uses it to pick out
     * chooser results.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;

    protected Context context;

    /**
     * Last url given to loadUrl, including links intercepted by the WebView client. onNetRetry
     * reloads it.
     */
    private String currentUrl;

    protected NetErrorView netErrorView;
    protected ProgressBarView progressbar;
    /**
     * 标题栏
     */
    protected WebTitleBar titleBar;
    protected WebView webvi;

    /**
     * Pending callback from the openFileChooser overloads. It is answered with one Uri or null and
     * then cleared.
     */
    protected ValueCallback mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. It is answered with a Uri array or null and then
     * cleared.
     */
    protected ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * JavaScript interface methods are not called on the main thread, so title updates are posted
     * here. onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    /**
     * 页面即将关闭
     */
    private void finishPage() {
        // Back order: while the error view shows, leave with the base back behaviour. Otherwise
        // step back in WebView history. At the first entry, ask the page through JavaScript
        // instead of closing.
        if (netErrorView.isShown()) {
            super.onBackPressed();
        } else {
            if (webvi.canGoBack()) {
                webvi.goBack();
            } else {
                showLive800AlertDialog();
            }
        }
    }

    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Recorded before loading so a failed load can still be retried from onNetRetry.
        currentUrl = url;
        webvi.loadUrl(url);
    }

    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * 初始化WebView
     */
    protected void initWebView() {
        Util.allowMixedContent(webvi);
        WebSettings settings = webvi.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Web databases and geolocation data both go to the app-private "database" directory.
        settings.setDatabasePath(BYApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation follows the location permission as held when the WebView is configured.
        // Granting the permission later does not change this setting.
        settings.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        settings.setGeolocationDatabasePath(BYApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webvi.setVerticalScrollBarEnabled(false);

        // Page scripts reach Live800JavaScriptInterface as the global object live800, e.g.
        // live800.appUpdateTitleName('Help').
        webvi.addJavascriptInterface(new Live800JavaScriptInterface(),"live800");

        webvi.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress that arrives before context is set, or while finishing, is dropped.
                // Window progress runs from 0 to 10000, so WebView progress 0 to 100 is scaled by
                // 100, e.g. 45 becomes 4500.
                if (context == null || isFinishing()) {
                    return;
                }
                ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                if (progressbar != null) {
                    progressbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles, and titles containing STATIC_TITLE or about:blank, are skipped, so
                // the bar keeps its previous title, e.g. when the blank page replaces a failed
                // load.
                if (!TextUtils.isEmpty(title) && !title.contains(Live800H5WebActivity.STATIC_TITLE) && !title.contains(BLANK_URL)) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the request, so the stored callback must later receive a
                // value, even null on cancel, in onActivityResultAboveL.
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
                return true;
            }

            // These overloads are not part of the public WebChromeClient API, so only a WebView
            // that looks them up by name calls them. The one- and three-argument forms offer
            // images only, while the two-argument form offers any type and ignores acceptType.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        if (!(webvi instanceof WebView)) {
            webvi.setWebViewClient(new BYWebViewClient());
        } else {
            NBSWebLoadInstrument.setWebViewClient(webvi, new BYWebViewClient());
        }
    }

    /**
     * Loaded after an error to replace the failed page. onPageFinished treats it as a failure.
     */
    public static final String BLANK_URL = "about:blank";
    public static final String STATIC_TITLE = "全球首家C2M电子商务平台";

    @NBSInstrumented
    protected class BYWebViewClient extends NBSWebViewClient {

        /**
         * Trace: onReceivedError sets this and loads about:blank. That load's onPageStarted clears
         * it, but its onPageFinished still shows the error view because the url is BLANK_URL.
         */
        boolean loadFail = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Once the activity is gone, only the superclass hook runs and loadFail is left as is.
            if (context == null || isFinishing()) {
                super.onPageStarted(view, url, favicon);
                return;
            }
            loadFail = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (context == null || isFinishing()) {
                super.onPageFinished(view, url);
                return;
            }
            // The error view also shows whenever the device has no network, even if the page
            // itself finished loading.
            if (loadFail || !BYNetworkHelper.isNetworkAvailable(Live800H5WebActivity.this) || Live800H5WebActivity.BLANK_URL.equals(url)) {
                showNetErrorView();
            } else {
                hideNetErrorView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including link taps, goes through loadUrl, so currentUrl follows
            // it. Returning true stops the WebView's own load of the url, and an empty url is
            // simply dropped.
            loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing load is stopped and swapped for about:blank. The error view then stays
            // up until a later page finishes with no failure and with network available.
            showNetErrorView();
            loadFail = true;
            webvi.stopLoading();
            webvi.loadUrl(BLANK_URL);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request, whatever its type.
            handler.cancel();
        }
    }

    protected class Live800JavaScriptInterface {

        @JavascriptInterface
        public void appPopViewEvent(){
            BYPageJumpHelper.finishActivityNoAnim(ct);
        }

        @JavascriptInterface
        public void appUpdateTitleName(final String titleStr){
            // An empty title is ignored. Otherwise setTitle runs on the main thread through
            // handler.
            if(TextUtils.isEmpty(titleStr)){
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(titleStr);
                }
            });
        }
    }

    /**
     * 显示网络异常布局
     */
    public void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only answers when a chooser result arrives while a Uri-array callback is pending.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        // Any result other than RESULT_OK, or no returned intent, answers the page with null.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks come back as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string replaces the ClipData list, e.g. ClipData with 3 items plus a data
                // uri yields a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cleared after answering so the next chooser starts with no stale callback.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Chooser results with no pending callback are ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // If both callbacks are pending, only the array one is answered and the single-Uri one
            // stays set.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through finishPage, so it may step back in history or call the page's
        // script instead of closing.
        finishPage();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        int id = view.getId();
        if (TitleBar.ID_BACK_BUTTON == id) {
            finishPage();
        }
        else if (NetErrorView.rootViewId == id) {
            onNetRetry();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Posted title updates are dropped first, so none runs while the WebView and activity are
        // being torn down.
        handler.removeCallbacksAndMessages(null);
        Util.destroyWebView(this, webvi);
        super.onDestroy();
    }

    /**
     * 点击重试
     */
    protected void onNetRetry() {
        loadUrl(currentUrl);
        titleBar.getShowShareButton(currentUrl);
    }

    @Override
    protected void onPause() {
        Util.pauseWebView(webvi);
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(Live800H5WebActivity.class.getName());
        Util.resumeWebView(webvi);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        titleBar.setOnBackListener(this);
        netErrorView.setRetryClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Replaces the field's initial handler, so onDestroy clears this instance. loadUrl needs
        // webvi from setLayout.
        handler = new Handler();
        mUrl = getIntent().getStringExtra("mUrl");
        loadUrl(mUrl);
    }

    @Override
    protected void setLayout() {
        // context is set first so the WebView callbacks pass their null check. Any failure while
        // inflating or configuring finishes the activity instead of crashing.
        try {
            context = this;
            setContentView(R.layout.activity_titlebar_webview_live800);
            setSwipeBackEnable(false);
            titleBar = (WebTitleBar) findViewById(R.id.title_bar);
            webvi = (WebView) findViewById(R.id.webvi);
            netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
            progressbar = (ProgressBarView) findViewById(R.id.progressbar);
            initWebView();
        } catch (Throwable t) {
            finish();
        }
    }

    private void showLive800AlertDialog () {
        // At the first history entry the back action runs the page's appCallBackEvent function.
        // The page can then close the activity through live800.appPopViewEvent.
        webvi.loadUrl("javascript:appCallBackEvent()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle overrides wrap their super calls with the NBS agent's begin and end hooks.
        // onStop reports the stop before super and has no end hook.
        NBSTraceEngine.startTracing(Live800H5WebActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(Live800H5WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(Live800H5WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(Live800H5WebActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,Live800H5WebActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}

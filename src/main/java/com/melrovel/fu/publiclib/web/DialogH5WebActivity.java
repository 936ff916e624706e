/*
 * Shows a web page as a dialog-like card. The root content view is tinted translucent black and
 * padded 90dp at the top, and a tap on that dimmed area closes the activity. The parent web
 * activity's flow is reused: setLayout inflates this page's own layout and title bar, initWebView
 * configures the WebView, and setGlobalData sets the title from the "page_title" extra. Callers go
 * through start, which hands a non-empty URL to DialogLauncher. Lifecycle overrides report to the
 * NBS tracing engine around the parent's handling.
 */
package com.melrovel.fu.publiclib.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.router.DialogLauncher;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ProgressBarView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Description:
 * <p>
 * 弹框式的h5webview
 */
@NBSInstrumented
public class DialogH5WebActivity extends H5WebActivity implements View.OnClickListener, TraceFieldInterface {

    /** The dialog page's own title bar (close and share buttons), in place of the full page's. */
    private WebTitleBar titleBar;

    /** Set only by the file chooser callbacks of WebViews before Android 5.0. */
    private ValueCallback mUploadMessage;

    /**
     * Left empty, so this call never changes the title bar; the shown title comes only from the
     * "page_title" extra in setGlobalData.
     */
    @Override
    public void onCallSetTitle(String title) {

    }

    @Override
    public void initWebView() {
        WebSettings webSettings = webvi.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Web database and geolocation data both go to the app's private "database" directory
        // (mode 0 is MODE_PRIVATE).
        webSettings.setDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());
        webvi.setVerticalScrollBarEnabled(false);

        // Exposes a JavaScriptInterface instance to page scripts under the global name
        // BYLinkAppInterface, which relies on JavaScript being enabled above.
        webvi.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");
        webvi.setWebChromeClient(new WebChromeClient() {
            // WebView reports 0–100 while the window progress feature expects 0–10000, hence the
            // factor: 45 becomes 4500. The cast needs context to be an Activity, which setLayout
            // assigns before calling initWebView.
            public void onProgressChanged(WebView view, int newProgress) {
                ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                if (progressbar != null) {
                    progressbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            // Keeps the callback in mUploadCallbackAboveL and opens a chooser for any openable
            // file type; returning true tells WebView the callback will be answered later.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        1);
                return true;
            }

            // These overloads store the callback in mUploadMessage; this one and the
            // three-argument form limit the chooser to images, the two-argument form allows any
            // type. Every chooser path uses request code 1.
            public void openFileChooser(ValueCallback uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
            }
        });
        webvi.setWebViewClient(new BYWebViewClient());
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket all handling so the NBS engine records the click;
        // super.onClick still runs first.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            // Taps that reach the root content view, such as on the dimmed top strip, close the
            // page.
            case android.R.id.content:
                finish();
                break;
            // vVisible has a listener only so its taps are consumed here instead of reaching the
            // root and closing the page.
            case R.id.vVisible:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void setGlobalData() {
        super.setGlobalData();
        // setLayout finishes the activity if anything throws, in which case titleBar may never
        // have been set; returning here avoids touching it.
        if (isFinishing()) return;
        String title = getIntent().getStringExtra("page_title");
        // Null or empty extras become an empty title; otherwise percent-escapes are decoded, e.g.
        // "a%20b" becomes "a b".
        title = TextUtils.isEmpty(title) ? "" : Uri.decode(title);
        titleBar.setTitle(title);
    }

    @Override
    protected void setLayout() {
        try {
            // Assigned first because initWebView's progress callback casts context to Activity.
            context = this;
            setContentView(R.layout.activity_titlebar_dialog_webview);
            setSwipeBackEnable(false);
            View content = findViewById(android.R.id.content);
            // Alpha 0x3f is 63 of 255, so black at roughly 25% opacity behind the card.
            content.setBackgroundColor(Color.parseColor("#3f000000"));
            content.setPadding(0, BYSystemHelper.dp2px(this, 90.0F), 0, 0);
            content.setOnClickListener(this);

            titleBar = (WebTitleBar) findViewById(R.id.title_bar);
            titleBar.setLeftBtnImageResource(R.drawable.icon_x_align_right);
            titleBar.setRightBtnImageResource(R.drawable.icon_share_rect);
            findViewById(R.id.vVisible).setOnClickListener(this);
            webvi = (WebView) findViewById(R.id.webvi);
            netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
            progressbar = (ProgressBarView) findViewById(R.id.progressbar);
            progressbar.setBGColor(Color.WHITE);
            initWebView();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the NBS state monitor before the parent handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * 启动
     */
    public static void start(Activity act, String url, String title) {
        // Null or empty URLs are ignored; nothing is launched.
        if(!TextUtils.isEmpty(url)) {
            DialogLauncher.startDialogWeb(act, url, title);
        }
    }
}

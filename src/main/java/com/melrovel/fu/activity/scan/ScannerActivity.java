/*
 * Runs a QR scanner screen whose camera and gallery results end up in onScannerCompletion, where
 * only in-app routes and short links are accepted. An in-app route is opened directly. A short
 * link is loaded in a hidden WebView, and the redirect it produces must carry a routerUrl
 * parameter holding an in-app route. A timer on the Handler shows an error toast if no result
 * arrives in time: it starts in onCreate, is reset by every scan result, is cancelled in onPause
 * and is cleared in onDestroy. lastScanHadResult is shared by every error path and picks which
 * toast showScanError shows.
 */
package com.melrovel.fu.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.melrovel.zxing.OnScannerCompletionListener;
import com.melrovel.zxing.ScannerOptions;
import com.melrovel.zxing.ScannerView;
import com.melrovel.zxing.decode.QRDecode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.net.URLDecoder;

/**
 * 二维码扫码界面
 */
@NBSInstrumented
public class ScannerActivity extends Activity implements OnScannerCompletionListener, View.OnClickListener{
    private ScannerView scannerView;
    // 没有相机权限时显示的背景
    private View scanBgView;

    /**
     * Launches the scanner from the given activity with no extras, so the screen needs no input to
     * start.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ScannerActivity.class);
        context.startActivity(intent);
    }

    // 用于解析短网址的隐藏webview
    private WebView webView;

    /**
     * The timeout in milliseconds (10000 = 10 s), used by both startTimeout and restartTimeout.
     */
    private int timeoutMillis = 10000;
    // 上一次扫码是否得到有效结果
    private boolean lastScanHadResult = false;

    /**
     * Needs setContentView to have run first, because it looks up views from the inflated layout
     * and registers this activity as the receiver of decode results.
     */
    private void initViews() {
        scanBgView = findViewById(R.id.vScanBg);
        scannerView = (ScannerView) findViewById(R.id.svScan);
        scannerView.setOnScannerCompletionListener(this);

        // 设置扫码属性
        ScannerOptions scannerOptions = new ScannerOptions.Builder()
                .setFrameOutsideColor(Color.argb(51, 0, 0, 0))
                .setFrameStrokeColor(Color.TRANSPARENT)
                .setFrameSize(260, 260)
                .setFrameTopMargin(134)
                .setFrameStrokeWidth(0.0f)
                .setFrameCornerLength(18)
                .setFrameCornerWidth(2)
                .setFrameCornerColor(Color.WHITE)
                .setFrameCornerInside(true)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.lib_zxing_icon_scan_line)
                .setScanMode(BarcodeFormat.QR_CODE)
                .setTipText("将二维码放入框内，即可自动扫描")
                .setTipTextSize(13)
                .setTipTextColor(Color.WHITE)
                .setTipTextToFrameMargin(30)
                .build();
        // The options limit decoding to QR_CODE, so other barcode formats are not recognised by
        // the camera scan.
        scannerView.setScannerOptions(scannerOptions);

        // 相册图片选择后跳转按钮
        findViewById(R.id.tvAlbum).setOnClickListener(this);
        // 返回按钮
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    /**
     * Posts timeoutRunnable back to the thread that built the activity. onDestroy sets it to null,
     * which is why every timer helper checks it for null first.
     */
    Handler handler = new Handler();

    // 重新执行解析超时的处理
    private void restartTimeout() {
        // Removing the pending run before posting again keeps at most one timeout queued and
        // restarts the full 10 s window.
        if (handler != null && timeoutRunnable != null) {
            // 移除旧的超时计时器，重新计时
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    /**
     * Fires when timeoutMillis pass without a fresh scan result or a cancel, and shows the error
     * for the latest state.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showScanError();
        }
    };

    /**
     * 当前二维码错误，重新扫码
     */
    private void showScanError() {
        // lastScanHadResult true means a code was decoded but could not be opened, so a network
        // error message is shown; false means the code itself was not recognised.
        if (lastScanHadResult) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_msg)).show();
        } else {
            BYMyToast.makeShortToast(this, "无法识别二维码，请重新扫描").show();
        }
    }

    // 启动扫码结果解析超时的处理
    private void startTimeout() {
        if (handler != null && timeoutRunnable != null) {
            // Only posts; unlike restartTimeout it does not first remove a run that is already
            // pending.
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    // 取消扫码结果解析超时的处理
    private void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 二维码图片
        if (requestCode == 16
                && resultCode == RESULT_OK
                && AndPermission.isGranted(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            // Request code 16 matches openAlbum. The picked image's content URI is turned into a
            // file path and decoded, and the pick is ignored unless storage read permission is
            // granted.
            QRDecode.decodeQR(UriUtils.getPathFromUri(getContentResolver(), data.getData()), this);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for instrumentation, so any new branch must
        // still reach the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tvAlbum) {
            openAlbum();

        } else if (id == R.id.ivBack) {
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ScannerActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        initViews();

        // The timer starts at creation, so the error toast appears after 10 s even if no code has
        // been scanned yet.
        startTimeout();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler after clearing all its callbacks turns later timer calls into
        // no-ops, because each helper checks for null. webView is null here unless a short link
        // was scanned.
        super.onDestroy();
        if(handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        Util.destroyWebView(this,webView);
    }

    @Override
    protected void onPause() {
        // The timeout is cancelled so no error toast appears while the screen is in the
        // background.
        scannerView.onPause();
        // 取消扫码结果解析超时的处理
        cancelTimeout();
        Util.pauseWebView(webView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ScannerActivity.class.getName());
        // A missing network only triggers a warning toast; scanning still goes ahead.
        if(!BYNetworkHelper.isNetworkAvailable(this)){
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
        }
        // Permission is checked on every resume. The background view covers the scanner until the
        // camera is granted, and the callback then hides it and starts the preview.
        if(AndPermission.isGranted(this, Permission.Group.CAMERA)) {
            scanBgView.setVisibility(View.GONE);
            scannerView.onResume();
        } else {
            scanBgView.setVisibility(View.VISIBLE);
            AndPermissionUtils.getInstance().requestCameraPermission(this, () -> {
                // 请求相机权限成功后，显示相机界面
                scanBgView.setVisibility(View.GONE);
                scannerView.onResume();
            });
        }
        Util.resumeWebView(webView);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // 重新执行解析超时的处理
        restartTimeout();

        // A null result means decoding failed. The preview restarts after 3 s so the user can try
        // again.
        if (rawResult == null) {
            lastScanHadResult = false;
            showScanError();
            // 3s后重新扫码
            scannerView.restartPreviewAfterDelay(3000L);
        } else {
            // Set before classifying the text; the reject branches below reset it so the toast
            // reports the code as unrecognised.
            lastScanHadResult = true;
            // 【 二维码扫码界面的相关跳转处理 】
            // 应用路由和短网址才允许打开，否则认为不是合法的
            if(ScanNavigationUtils.isNavigableUrl(rawResult.getText())){
                // The short-link check runs before the route check, and each one calls the same
                // helpers that isNavigableUrl combines.
                if(ScanNavigationUtils.isShortUrl(rawResult.getText())){
                    // 短网址
                    openWebUrl(rawResult.getText());

                } else if(ScanNavigationUtils.isAppScheme(rawResult.getText())){
                    // 应用路由
                    Utils.getRouterSmartUtils().openRoute(this, rawResult.getText());

                } else {
                    lastScanHadResult = false;
                    showScanError();
                }
            } else {
                // Only the null and rejected paths restart the preview; after a navigable result
                // the preview is not restarted here.
                lastScanHadResult = false;
                showScanError();
                // 3s后重新扫码
                scannerView.restartPreviewAfterDelay(3000L);
            }
        }
    }

    // 打开相册选取图片进行二维码的识别处理
    private void openAlbum() {
        // Opens the gallery with request code 16, and the chosen image comes back in
        // onActivityResult.
        AndPermissionUtils.getInstance().chooseImageFromGallery(this, 16);
    }

    // 加载传递的url地址
    private void openWebUrl(final String url) {
        // The old reference is simply dropped before a new WebView replaces it for this link.
        if (webView != null) {
            webView = null;
        }

        // 由webview加载短网址，从跳转地址中解析路由
        webView = new WebView(this);
        // A 1x1 pixel size, because the view only follows the short link's redirects and is not
        // meant to be seen.
        webView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        webView.loadUrl(url);
        Util.allowMixedContent(webView);

        // JavaScript is enabled so that scripts on the short-link page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        NBSWebViewClient nbsWebViewClient = new NBSWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error counts as an unrecognised code rather than a network failure,
                // because lastScanHadResult is set to false.
                super.onReceivedError(view, errorCode, description, failingUrl);
                lastScanHadResult = false;
                showScanError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (ScannerActivity.this == null) {
                    return false;
                }

                try {
                    // A redirect without routerUrl, a non-app-scheme value, a route the router
                    // cannot find, or any exception all end in the same unrecognised-code toast.
                    if (url.contains("routerUrl=")) {
                        // 短网址给出routerUrl，否则认为无法识别扫码
                        String routerUrl = URLDecoder.decode(url.split("routerUrl=")[1]);
                        if(ScanNavigationUtils.isAppScheme(routerUrl)) {
                            Utils.getRouterUtils().openUrlWithCallback(ScannerActivity.this, routerUrl, new SimpleNavigationCallback(){
                                @Override
                                public void onFound(Postcard postcard) {
                                    super.onFound(postcard);
                                }

                                @Override
                                public void onLost(Postcard postcard) {
                                    // Runs when the router has no destination for the decoded
                                    // route, so a well-formed but unknown route still counts as an
                                    // invalid scan.
                                    super.onLost(postcard);
                                    lastScanHadResult = false;
                                    showScanError();
                                }
                            });
                        } else {
                            lastScanHadResult = false;
                            showScanError();
                        }

                    } else {
                        lastScanHadResult = false;
                        showScanError();
                    }
                } catch (Exception e) {
                    lastScanHadResult = false;
                    showScanError();

                } finally {
                    // The WebView is destroyed on every intercepted URL, whatever the outcome, so
                    // only the first redirect is ever handled.
                    Util.destroyWebView(ScannerActivity.this, webView);
                }

                // Returning false lets the WebView carry on with its own loading of the URL.
                return false;
            }
        };
        // webView was just assigned a new WebView and is never null here, so the instrumentation
        // helper is the branch that installs the client.
        if(!(webView instanceof WebView)){
            webView.setWebViewClient(nbsWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, nbsWebViewClient);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ScannerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ScannerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override public void onStart() {
        // The start, stop and restart overrides only report lifecycle events to instrumentation
        // around the super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(ScannerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ScannerActivity.class.getName());
        super.onStop();
    }
}

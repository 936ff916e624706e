/*
 * Hosts a web page inside a title bar and collects engraving ("carve") text that the page reports
 * back. The launch intent carries the URL and boolean flags; setLayout builds the views, setEvent
 * wires the clicks, and setGlobalData creates the handler and loads the page. BYWebViewClient
 * sends every navigation through dispatchUrl and handleUrlResult, and it switches the network
 * error view using the loadFailed flag. The JavaScript bridge writes the parsed carve text into
 * this activity's own launch intent. The title-bar back button and the hardware back key then
 * finish with that intent as the result, choosing the result code from the flags and the received
 * text.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.BYHTML5WebView;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ProgressBarView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.Util;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名
 */
@NBSInstrumented
public class TitleWebViewActivity extends BYBaseActivity implements View.OnClickListener {
    /**
     * Opens url here. flagKey names a boolean extra that is set to true, e.g. "go_to_supplier"
     * titles the page as the supplier's information.
     */
    public static void startWithUrl(Activity activity, String url, String flagKey) {
        Intent intent = new Intent(activity, TitleWebViewActivity.class);
        intent.putExtra("mUrl", url);
        // Any key is accepted and stored as true. setGlobalData reads "go_to_supplier", and the
        // back handlers read "isTOSign" and "isGlass".
        intent.putExtra(flagKey, true);
        activity.startActivity(intent);
    }

    private TitleBar titleBar;
    private BYHTML5WebView webView;
    private Context context;
    private String url; // 页面加载时用的url
    private RelativeLayout layoutWeb;
    private NetErrorView netErrorView; // 网络异常布局
    private ProgressBarView progressBar; // 加载进度条
    private RelativeLayout layoutProgress; // 加载进度条背景布局
    private boolean loadFailed = false; // 记录页面是否加载失败
    private String errorDescription; // 网络异常时，用户点击重试按钮，需要记录用户点击重试的url
    private boolean carveReceived;// 是否拿到刻字的内容
    private String halitusSignLeft;// 护面左
    private String legSignLeft;// 护腿左
    private String signContent;// 文字签名
    /**
     * Runs bridge messages and navigation work. It is created in setGlobalData, or lazily by the
     * bridge, and is cleared in onDestroy.
     */
    private Handler handler;

    @NBSInstrumented
    private class BYWebViewClient extends NBSWebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancels on any SSL error, so a page with a certificate problem does not load.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Once the activity is finishing, only the superclass runs, so no views are touched.
            if (isFinishing()) {
                super.onPageStarted(view, url, favicon);
                return;
            }
            // Resets at each page start, so a failure on an earlier load does not keep the error
            // view up after a later load succeeds.
            loadFailed = false;
            // The bundled loading page shows without the progress bar; every other URL shows it.
            if (url.equals("file:///android_asset/loading.html")) {
                webView.setPbVisible(View.GONE);
            } else {
                webView.setPbVisible(View.VISIBLE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isFinishing()) {
                super.onPageFinished(view, url);
                return;
            }
            // Shows the error view if this load failed, or if the view was already showing and
            // there is still no network. Otherwise the view is hidden.
            if (loadFailed
                    || (netErrorView.getVisibility() == View.VISIBLE && !BYNetworkHelper.isNetworkAvailable(context))) {// 页面加载失败
                showView(netErrorView);
            } else {
                hideView(netErrorView);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            dispatchUrl(url);
            // Returning true stops the WebView from navigating by itself. dispatchUrl then either
            // loads the URL again with a referer header or shows a dial prompt.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // onPageFinished reads this flag, and the retry click reloads the failing URL saved on
            // the next line.
            loadFailed = true;
            errorDescription = failingUrl;
            showView(netErrorView);
            webView.stopLoading();
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_sign_webview);
        setSwipeBackEnable(false);
        context = this;
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // With "ar_introduce" set, the page's own title replaces the title bar text whenever it
        // changes, after setGlobalData has set the default title.
        if (getIntent().getBooleanExtra("ar_introduce", false)) {
            webView = new BYHTML5WebView(context, new BYHTML5WebView.TitleChangeListener() {
                @Override
                public void onTitleChanged(String title) {
                    titleBar.setTitle(title);
                }
            });
        } else {
            webView = new BYHTML5WebView(context);
        }

        Util.allowMixedContent(webView);

        layoutWeb = (RelativeLayout) findViewById(R.id.layout_web);
        layoutProgress = (RelativeLayout) findViewById(R.id.progressLay);

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view's wrapper layout fills the whole layout_web container.
        layoutWeb.addView(webView.getLayout(), webParams);

        netErrorView = (NetErrorView) findViewById(R.id.error);
        // A bar 3 px tall; initWebView hands it to the web view through setPb.
        progressBar = new ProgressBarView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 3);
        progressBar.setLayoutParams(params);
        layoutProgress.addView(progressBar);
    }

    @Override
    protected void setEvent() {
        netErrorView.setRetryClickListener(this);
        titleBar.setOnBackListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Created before initWebView loads anything, so bridge calls and dispatchUrl find a
        // handler to post to.
        handler= new Handler();
        initWebView();
        if (getIntent().getBooleanExtra("go_to_supplier", false)) {
            // The supplier flag picks the supplier-information title; without it the page is
            // titled as the signature page.
            titleBar.setTitle("商家信息");
        } else {
            titleBar.setTitle("签名");
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);//滚动条
        // Page scripts reach JavaScriptInterface through the global name "BYLinkAppInterface".
        webView.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");
        webView.setWebViewClient(new BYWebViewClient());
        webView.setPb(progressBar);
        titleBar.setVisibility(View.VISIBLE);
        // This is the "mUrl" extra put by startWithUrl.
        url = getIntent().getStringExtra("mUrl");
        webView.loadUrl(url);
    }

    /**
     * Receives JSON messages from page scripts; only the "web_carve" method has an effect.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void linkAndroidApp(final String data) {
            if (BYStringHelper.isEmpty(data)) {
                return;
            }
            if (handler == null) {
                handler = new Handler();
            }
            // The message is processed on the handler's thread, not inside the bridge call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("js",data);
                    String method = "";
                    JSONObject values = null;
                    try {
                        // Expects {"method": ..., "values": {...}}. If parsing fails, method stays
                        // "" and nothing happens. If "method" parses but "values" is missing,
                        // method keeps its value and values stays null, so the null check below
                        // returns.
                        JSONObject json = new JSONObject(data);
                        method = json.getString("method");
                        values = json.getJSONObject("values");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BYLogHelper.logInfo(TAG, "js exception ");
                    }
                    if ("web_carve".equals(method)) {
                        if (values == null) {
                            return;
                        }
                        carveReceived = true;
                        // Results go into this activity's own launch intent, which the back
                        // handlers pass to finishWithResultNoAnim as the result data.
                        Intent resultIntent = getIntent();
                        Gson gson = new Gson();
                        SignInfo signInfo = NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(values), SignInfo.class);
                        if (resultIntent.getBooleanExtra("isGlass",false)) {
                            // glasstype 1 fills the leg text; any other value fills the face text.
                            // Both extras are rewritten each time, so side data from an earlier
                            // message is kept. Example: a message with glasstype 1 and text "A",
                            // then one with glasstype 0 and text "B", leaves leg_sign_left "A" and
                            // halitus_sign_left "B".
                            if (signInfo.glasstype == 1) { //护腿
                                legSignLeft = extractCarveContent(signInfo.extendInfo);
                            } else {
                                halitusSignLeft = extractCarveContent(signInfo.extendInfo);//护面
                            }
                            resultIntent.putExtra("leg_sign_left",legSignLeft);
                            resultIntent.putExtra("halitus_sign_left",halitusSignLeft);
                        } else {
                            signContent = extractCarveContent(signInfo.extendInfo);
                            // When extraction yields null, an earlier "content" extra stays in the
                            // intent. signContent still becomes null, so back handling treats the
                            // text as removed.
                            if (signContent != null) resultIntent.putExtra("content",signContent);
                        }
                    }
                }
            });
        }

    }

    // 跳转到下一个页面
    public void dispatchUrl(final String url) {
        // Empty URLs, or calls made before the web view exists, are dropped. Valid URLs are
        // handled later on the handler.
        if (BYStringHelper.isNotEmpty(url) && webView != null) { // 页面跳转时，判断url是否有效
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleUrlResult(url);
                }
            });
        }
    }

    /**
     * 页面跳转时，通过url处理判断结果，进行具体的处理
     */
    private void handleUrlResult(String url) {
        BYPageJumpHelper.UrlParseResult parseResult = BYPageJumpHelper.parseUrl(url);
        // A URL the parser cannot classify is ignored.
        if (parseResult == null) {
            return;
        }
        switch (parseResult) {
            case DIAL:
                // Dial links open a dial prompt instead of loading anything.
                String tel = BYPageJumpHelper.extractDialNumber(url);
                BYPromptManager.showDialDialog(context, tel);
                break;
            default :
                if (webView != null) {
                    // Every other kind of URL is loaded in this web view.
                    loadUrlWithReferer(url);
                }
                break;
        }
    }

    // 以当前页面地址作为referer加载url
    private void loadUrlWithReferer(String url) {
        Map<String, String> headers = new HashMap<>();
        // The referer is the page currently shown, taken before the new load starts.
        headers.put("referer", webView.getUrl());
        webView.loadUrl(url, headers);
    }

    private String extractCarveContent(String object){
        String carve_content = null;
        if (object == null) {
            return null;
        }
        try {
            // Reads productSigns[0].carve_content. A parse error, a missing key or an empty array
            // throws JSONException, and the method then returns null.
            carve_content = new JSONObject(object).getJSONArray("productSigns").getJSONObject(0).getString("carve_content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carve_content;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Same exit rules as onKeyDown.
        if (id == R.id.title_bar_btn_back) {
            // The result is returned only when launched with "isTOSign" and a carve message has
            // arrived. Otherwise the activity finishes without setting a result.
            if (getIntent().getBooleanExtra("isTOSign",false)) {
                if (carveReceived) {
                    // Glass mode always returns RESULT_OK. Otherwise empty text returns
                    // RESULT_CANCEL_CARVE_INFO, so the caller can delete the text, and non-empty
                    // text returns RESULT_OK.
                    if (getIntent().getBooleanExtra("isGlass",false)) {
                        BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(), Activity.RESULT_OK);
                    } else if (BYStringHelper.isEmpty(signContent)) {
                       BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(), RESULT_CANCEL_CARVE_INFO);//删除文字
                    } else {
                        BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(), Activity.RESULT_OK);
                    }
                } else {
                    BYPageJumpHelper.finishActivityNoAnim(context);
                }
            } else {
                BYPageJumpHelper.finishActivityNoAnim(context);
            }
        } else if (id == NetErrorView.rootViewId) {
            // Retry does nothing while the network is down or before any load has failed.
            // Otherwise it reloads the URL saved by onReceivedError.
            if (BYNetworkHelper.isNetworkAvailable(context)) {
                if (!BYStringHelper.isEmpty(errorDescription)) {
                    dispatchUrl(errorDescription);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // 释放handle内存
        if (handler != null) {
            // Pending runnables are removed first, so no bridge or navigation work runs against
            // the destroyed views.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // 释放webview的内存
        Util.destroyWebView(this, webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TitleWebViewActivity.class.getName());
        // Back is always consumed here and closes the activity, so the web view's history is never
        // walked back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("isTOSign",false)) {
                if (carveReceived) {
                    if (getIntent().getBooleanExtra("isGlass",false)) {
                        BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(),Activity.RESULT_OK);
                    } else if (BYStringHelper.isEmpty(signContent)) {
                        BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(), RESULT_CANCEL_CARVE_INFO);//删除文字
                    } else {
                        BYPageJumpHelper.finishWithResultNoAnim(context,getIntent(),Activity.RESULT_OK);
                    }
                } else {
                    BYPageJumpHelper.finishActivityNoAnim(context);
                }
            } else {
                BYPageJumpHelper.finishActivityNoAnim(context);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // pause webview
        Util.pauseWebView(webView);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TitleWebViewActivity.class.getName());
        // resume webview
        Util.resumeWebView(webView);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call with the monitoring agent's begin and
        // end calls.
        NBSTraceEngine.startTracing(TitleWebViewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TitleWebViewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TitleWebViewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TitleWebViewActivity.class.getName());
        super.onStop();
    }
}

/*
 * Activity that hosts a WebView for the URL in the "mUrl" intent extra. It attaches signed request
 * headers only when the URL's host equals the app-support host. One ProtocolManager is exposed
 * both as a JavaScript interface and through a prompt channel, and the activity implements
 * IAppsupWebContainer so that bridge can drive loading indicators, run scripts and get activity
 * results back through callbacks keyed by request code. Lifecycle changes reach the page as
 * "ready", "show", "hide" and "unload" events. handler is created in preInitHook, and
 * executeJavascript and showLoading depend on it.
 */
package com.melrovel.fu.business.appsup.container;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.appsup.dialog.SecondCustomDialog;
import com.melrovel.fu.business.appsup.manager.ActionFactory;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.fu.business.appsup.manager.ProtocolManager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYModelLoadingView;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Route(path = "/product/browse/mWeb")
@NBSInstrumented
public class WebGoodsDetailActivity extends BYBaseActivity implements IAppsupWebContainer {
    /**
     * Filled by the router injector and re-read from the intent in setGlobalData and after a
     * render-process loss, so reloads always use the launch URL.
     */
    protected String mUrl;

    private WebView webView;
    private NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingProgressBar;
    protected BYModelLoadingView modelLoadingView;
    private Handler handler;
    /**
     * A single shared runnable, so showLoading and hideLoading can remove a pending timed hide by
     * identity.
     */
    private Runnable hideLoadingRunnable = () -> loadingProgressBar.setVisible(false);
    private Dialog dialog;
    /**
     * Created lazily in putCallback and looked up by request code in onActivityResult.
     */
    private HashMap<Integer, AppsupCallback> callbacks;
    private ProtocolManager protocolManager;
    /**
     * Written in onPageStarted and read through isAppsupPage. volatile makes the latest value
     * visible to callers on other threads.
     */
    private volatile boolean appsupPage;

    private void sendNativeEvent(String name) {
        // The name is inserted unescaped, so callers pass fixed words without quotes. The leading
        // check makes the call a no-op when the page has not defined $BY.nativeSendEvent.
        String fmt = "$BY.nativeSendEvent && $BY.nativeSendEvent(\"%1$s\", null)";
        String script = String.format(fmt, name);
        webView.evaluateJavascript(script, null);
    }

    private void initWebView() {
        Util.allowMixedContent(webView);
        WebSettings set = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        Util.allowMixedContent(webView);

        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setSaveFormData(true);

        // support DOM Storage
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);

        // support database storage
        set.setDatabaseEnabled(true);
        // The app-private "database" directory; mode 0 is Context.MODE_PRIVATE.
        set.setDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());

        // support application cache
        set.setAppCacheEnabled(true);

        set.setAllowFileAccess(true);

        set.setJavaScriptCanOpenWindowsAutomatically(true);

        // support geolocation
        set.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        set.setGeolocationDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());
        webView.setVerticalScrollBarEnabled(false);
        // The same ProtocolManager instance serves the JavaScript interface registered below and
        // the prompt handler in onJsPrompt.
        protocolManager = new ProtocolManager(this);
        webView.addJavascriptInterface(protocolManager, "BYLinkAppInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Only prompts whose message is exactly "byHybridH5" are bridge calls, with the
                // payload in defaultValue. Returning true gives the JsPromptResult to
                // ProtocolManager to complete; false lets the WebView show its normal prompt.
                if (!"byHybridH5".equals(message)) {
                    return false;
                }
                protocolManager.handlePromptMessage(defaultValue, result);
                return true;
            }
        });
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recomputed at each page start, so navigating to another host clears the flag.
                appsupPage = isAppsupUrl(url);
                netErrorView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Reloads the launch URL, not the page that was showing, and sends "ready" again.
                // Returning true reports the loss as handled; false asks the WebView to treat it
                // as unhandled, which ends the app process.
                try {
                    mUrl = getIntent().getStringExtra("mUrl");
                    webView.post(() -> {
                        webView.loadUrl(mUrl, headersFor(mUrl));
                        sendNativeEvent("ready");
                    });
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links to the app-support host are reloaded here with signed headers attached;
                // other URLs follow default handling.
                if (isAppsupUrl(request.getUrl().toString())) {
                    webView.loadUrl(request.getUrl().toString(), new TextSignParams().getHeaders());
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                netErrorView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Errors on sub-resource images whose path ends in .jpg, .png or .webp are
                // ignored, so one broken thumbnail does not cover the page. A failing main
                // document or script still shows the error view.
                if(!request.isForMainFrame() && (request.getUrl().getPath().endsWith(".jpg") || request.getUrl().getPath().endsWith(".png") || request.getUrl().getPath().endsWith(".webp"))) {
                    return;
                }
                netErrorView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any SSL error shows the error view.
                netErrorView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        };
        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        } else {
            webView.setWebViewClient(webViewClient);
        }
    }

    /** The signed headers and the bridge are for the app support host's pages alone. */
    private static boolean isAppsupUrl(String url) {
        // The host must match exactly, so a subdomain of that host, or a null URL, returns false.
        return url != null && "appsup.melrovel.com".equals(Uri.parse(url).getHost());
    }

    private static Map<String, String> headersFor(String url) {
        // Other hosts get an empty map, so no signed headers leave the app-support host.
        return isAppsupUrl(url) ? new TextSignParams().getHeaders() : new HashMap<>();
    }

    @Override
    public boolean isAppsupPage() {
        return appsupPage;
    }

    @Override
    public void executeJavascript(String jsScript) {
        // Posts through handler, which is bound to the thread that ran preInitHook, because bridge
        // callers may be on other threads.
        handler.post(() -> {
            webView.evaluateJavascript(jsScript, null);
        });
    }

    @Override
    public void showModelLoading() {
        // While a SecondCustomDialog is set, it shows its own spinner; otherwise the page-wide
        // loading view is used. hideModelLoading routes the same way.
        if (dialog != null && dialog instanceof SecondCustomDialog) {
            ((SecondCustomDialog) dialog).showLoading();
        } else {
            modelLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes registered through putCallback are handled. A non-OK result rejects.
        // An OK result with extras turns each extra into a JSON field; for example, extras code=1
        // and name="a" resolve with that two-key object as a string. A JSON failure resolves
        // empty.
        if (callbacks != null && callbacks.containsKey(requestCode)) {
            if (resultCode != RESULT_OK) {
                callbacks.get(requestCode).rejectEmpty();
            } else {
                if (null != data && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    Set<String> keys = bundle.keySet();
                    JSONObject json = new JSONObject();
                    try {
                        for (String key : keys) {
                            json.put(key, bundle.get(key));
                        }
                        callbacks.get(requestCode).resolve(NBSJSONObjectInstrumentation.toString(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbacks.get(requestCode).resolveEmpty();
                    }
                }
                callbacks.get(requestCode).resolveEmpty();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, while the WebView field is still set.
        sendNativeEvent("unload");
        if (null != handler) {
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendNativeEvent("hide");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebGoodsDetailActivity.class.getName());
        super.onResume();
        sendNativeEvent("show");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        // new Handler() binds to the current thread's looper, which executeJavascript and the
        // loading timeout rely on.
        handler = new Handler();
        ActionFactory.registerModules();
    }

    @Override
    public void hideModelLoading() {
        if (dialog != null && dialog instanceof SecondCustomDialog) {
            ((SecondCustomDialog) dialog).hideLoading();
        } else {
            modelLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // The load is posted to the WebView's queue. "ready" is sent right after loadUrl is
        // issued, not when the page finishes, so it reaches the page only if the guarded function
        // already exists.
        mUrl = getIntent().getStringExtra("mUrl");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(mUrl, headersFor(mUrl));
                sendNativeEvent("ready");
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_web_goods_detail);
        webView = findViewById(R.id.webView_web_goods_detail);
        netErrorView = findViewById(R.id.net_error_view);
        loadingProgressBar = findViewById(R.id.loading_bar);
        modelLoadingView = findViewById(R.id.model_loading_bar);
        initWebView();
        // Retry reloads the launch URL with the same header rule, even if the failure happened on
        // a later page.
        netErrorView.setRetryClickListener(view -> {
            webView.loadUrl(mUrl, headersFor(mUrl));
        });
    }

    @Override
    public BYBaseActivity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisible(false);
        // Removes any pending timed hide, so an earlier timeout cannot fire after an explicit
        // hide.
        handler.removeCallbacks(hideLoadingRunnable);
    }

    @Override
    public void putCallback(int requestCode, AppsupCallback cb) {
        if (null == callbacks) {
            callbacks = new HashMap<>();
        }
        // A second registration with the same request code replaces the earlier callback.
        callbacks.put(requestCode, cb);
    }

    @Override
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showLoading(long timeout) {
        loadingProgressBar.setVisible(true);
        // Only the latest timeout applies. With 3000, the bar hides after 3 s unless hideLoading
        // or showLoading runs first; 0 or a negative value keeps it shown until hideLoading.
        handler.removeCallbacks(hideLoadingRunnable);
        if (timeout > 0) {
            handler.postDelayed(hideLoadingRunnable, timeout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WebGoodsDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebGoodsDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebGoodsDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebGoodsDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebGoodsDetailActivity.class.getName());
        super.onStop();
    }
}

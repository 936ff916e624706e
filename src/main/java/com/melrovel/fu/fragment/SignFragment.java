/*
 * Hosts a web page inside a dialog fragment: a bundled loading page is shown first, and when it
 * finishes, the sign URL from the hosting activity's product presenter is loaded. Every navigation
 * request from the page goes through loadmUrl, which posts to a main-thread handler. doActionByUrl
 * then turns dial links into a dial prompt, loads unrecognised URLs only when UrlLimit allows
 * them, and loads other recognised URLs directly with a referer header. A failed load records its
 * URL and shows the error layout, and the retry button replays that URL. Page JavaScript can send
 * JSON messages through the BYLinkAppInterface bridge.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.base.BaseDialogFragment;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.UrlLimit;
import com.melrovel.fu.view.BYHTML5WebView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a ProductDetailActivity, because onAttach casts the activity to reach its
 * presenter.
 */
public class SignFragment extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout layout;
    private RelativeLayout webLayout;
    private RelativeLayout errorLayout;
    private Button retryBtn;
    private TitleBar mTitleBar;
    private ProgressBar progressbar;
    /**
     * Set by onReceivedError, cleared at every page start, and read in onPageFinished to decide
     * whether the error layout stays visible.
     */
    private boolean hasLoadFailed = false;
    private BYHTML5WebView webView;
    private IProductDetailPresenter mPresenter;
    private String leg_sign_left;
    private String halitus_sign_left;
    private String carveContent;
    private Context ct;
    private boolean isNeedRefreshCarve;
    private Handler handler;
    /**
     * Last failing URL, replayed by the retry button; it stays null until the first error, so
     * retry does nothing before then.
     */
    private String netErrUrl;
    private UrlLimit mUrlLimit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter supplies the sign URL in onPageFinished and is detached from in onDetach.
        mPresenter = ((ProductDetailActivity) activity).presenter;
        // Kept as the Context for building the web view and progress bar in onCreateView, which
        // runs after attach.
        ct = activity;
    }

    @Override
    public void onDetach() {
        mPresenter.attachGlassChooseView(null);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_sign, container, false);
        layout = (RelativeLayout) root.findViewById(R.id.layout);
        webLayout = (RelativeLayout) root.findViewById(R.id.layout_web);

        // The web view's getLayout container is what gets added to the view tree, while this field
        // is what the client, bridge and onDestroy act on.
        webView = new BYHTML5WebView(ct);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webLayout.addView(webView.getLayout(), rlp);

        errorLayout = (RelativeLayout) root.findViewById(R.id.error);
        retryBtn = (Button) root.findViewById(R.id.btn_retry);
        mTitleBar = (TitleBar) root.findViewById(R.id.title_bar);

        // A full-width horizontal bar 1dp tall, handed to the web view by setPb so that page loads
        // drive its progress.
        progressbar = new ProgressBar(ct, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(ct, 1.0F)));

        layout.addView(progressbar);

        initWindow();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setListeners();
    }

    private void init() {
        // Created on the UI thread, so posted runnables run there; loadmUrl dereferences this
        // handler and so works only after this point.
        handler = new Handler();
        initWebView();
        mUrlLimit = new UrlLimit();
    }

    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");
        webView.setWebViewClient(new BYWebViewClient());
        webView.setPb(progressbar);
        // The loading page goes first, and its onPageFinished is what triggers the real sign URL.
        webView.loadUrl("file:///android_asset/loading.html");
    }


    private void initViews() {

    }

    private void setListeners() {
        mTitleBar.setOnBackListener(this);
        retryBtn.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     *
     * @param v 监听的view
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_retry: //重试按钮
                // The click is ignored without a network or a recorded failing URL, leaving the
                // error layout as it is.
                if (BYNetworkHelper.isNetworkAvailable(ct)) {
                    if (!BYStringHelper.isEmpty(netErrUrl)) {
                        loadmUrl(netErrUrl);
                    }
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showView(RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    private void hideView(RelativeLayout layout) {
        layout.setVisibility(View.GONE);
    }

    public void loadmUrl(String url) {
        // Empty URLs or a missing web view are dropped. Posting moves the work onto the UI thread,
        // since this is called from web view callbacks.
        if (BYStringHelper.isNotEmpty(url) && webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doActionByUrl(url);
                }
            });
        }
    }

    //接受处理拦截url
    private void doActionByUrl(String url) {
        // A null result means the URL is not one of the helper's special forms, so it must pass
        // the UrlLimit check before loading.
        BYPageJumpHelper.UrlParseResult result = BYPageJumpHelper.parseUrl(url);
        if (result == null && BYStringHelper.isNotEmpty(url) && webView != null) {
            if (mUrlLimit.isAllowLoad(url)) {
                superLoadUrl(url);
            }
        } else if (result != null) {
            String dailNum = null;
            switch (result) {

                case DIAL:
                    // The dial prompt opens only when a non-empty number can be extracted;
                    // otherwise the URL is silently dropped.
                    dailNum = BYPageJumpHelper.parseDialNumber(url);
                    if (BYStringHelper.isNotEmpty(dailNum)) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(dailNum);
                        BYPromptManager.showDialDialog(ct, list.get(0));
                    }
                    break;

                // Any other recognised result is loaded without the UrlLimit check.
                default:
                    if (webView != null) {
                        superLoadUrl(url);
                    }
                    break;
            }
        }

    }

    private void superLoadUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // The referer is the page currently shown, for example the loading page on the first real
        // load.
        map.put("referer", webView.getUrl());
        webView.loadUrl(url, map);
    }

    /**
     * webview 与 js 交互的接口
     */
    private class JavaScriptInterface {

        @JavascriptInterface
        public void linkAndroidApp(final String jsStr) {

            if (!BYStringHelper.isEmpty(jsStr)) {

                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("js", jsStr);
                        // If parsing fails, type stays -1 and the switch does nothing; if only
                        // "values" is missing, type is set but values stays null.
                        int type = -1;
                        JSONObject values = null;

                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(jsStr);
                            type = obj.getInt("type");

                            values = obj.getJSONObject("values");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        switch (type) {

                            case 19:
                                if (values != null) {
                                    // Because values is a non-null JSONObject here, the
                                    // instrumentation toString branch is the one taken.
                                    String json = !(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) values);
                                    Log.e("111", json);

                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        }

    }

    private class BYWebViewClient extends NBSWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared so that a failure from an earlier load does not keep the error layout up.
            hasLoadFailed = false;
            if (!url.equals("file:///android_asset/loading.html")) {
                BYPageJumpHelper.parseUrl(url);
            }
            // The progress bar stays hidden for the bundled loading page and shows for every other
            // URL.
            webView.setPbVisible(url.equals("file:///android_asset/loading.html") ? View.GONE : View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            hasLoadFailed = true;
            // The URL is remembered for the retry button before the failed load is stopped.
            netErrUrl = failingUrl;
            showView(errorLayout);
            webView.stopLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // All navigation is taken over and re-entered through loadmUrl, and returning true
            // stops the web view loading the URL itself.
            loadmUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url.equals("file:///android_asset/loading.html")) {

                // The sign URL goes through loadmUrl, so an empty one leaves the loading page
                // showing.
                loadmUrl(mPresenter.getProductData().getSignUrl());
                super.onPageFinished(view, url);
            } else {
                if (!url.equals("file:///android_asset/loading.html")) {
                    mTitleBar.setVisibility(View.VISIBLE);
                }

                // The error layout stays if this load failed, or if it was already visible and
                // there is still no network. Example: after a retry with the network on, the load
                // succeeds, the flag is false, and the layout is hidden.
                if (hasLoadFailed || (errorLayout.getVisibility() == View.VISIBLE && !BYNetworkHelper.isNetworkAvailable(ct))) {
                    showView(errorLayout);
                } else {
                    hideView(errorLayout);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so pages with certificate errors are never shown.
            handler.cancel();
        }

    }

    private String getNoModleCarveContent(String extendInfoStr) {
        String carveContentStr = null;
        try {
            // Takes carve_content from the first productSigns entry. A malformed string, missing
            // key or empty array throws JSONException, which leaves the result null.
            carveContentStr = NBSJSONObjectInstrumentation.init(extendInfoStr).getJSONArray("productSigns").getJSONObject(0).getString("carve_content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carveContentStr;
    }

    /**
     * 回收
     */
    @Override
    public void onDestroy() {
        // Removing pending runnables keeps queued loads and bridge messages from running after
        // teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (webView != null) {
            webView.stopLoading();
            // The web view is cleared to about:blank and detached from its layout before destroy.
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webLayout.removeAllViews();
            webView.destroy();
        }

        System.gc();
        super.onDestroy();
    }
}

/*
 * Hosts a web page under a title bar: the URL from the launch intent goes through loadmUrl and
 * doActionByUrl, which closes the page on a configured end URL, opens dial or login flows for URLs
 * the page-jump helper recognizes, and otherwise loads the URL in the WebView. Page script sends
 * JSON messages (a type plus values) through a JavaScript bridge; they are handled on the main
 * thread, and only while the current page has the same host as the launch URL. When share querying
 * is on, share info fetched for the launch URL reveals a share button that opens a two-target
 * share dialog. A login request registers a receiver that later calls the page's appdidlogin
 * function, and onDestroy unregisters it, drops pending posts and tears down the WebView.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.ShareInfoBean;
import com.melrovel.fu.fragment.home.ClickTypeUtil;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYShareHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.ShareDialog;
import com.melrovel.fu.utils.UrlLimit;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.view.RecordedWebView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TitleBarWebViewActivity extends TitleBarActivity implements
        BYShareHelper.OnSharedListener, TraceFieldInterface {

    /**
     * Built lazily on the first share tap and reused for later taps.
     */
    private Dialog mShareDialog;
    public static final String EXTRA_URL = "mUrl";
    public static final String EXTRA_QUERY_SHARE = "query_share";
    public static final String EXTRA_END_URL = "end_url"; // 跳转到EndUrl时自动关闭该页面
    /**
     * Last URL handed to doActionByUrl; onNetRetry reloads this value.
     */
    private String mCurrentUrl;
    /**
     * Created in setGlobalData and cleared in onDestroy; URL loads, bridge messages and injected
     * script are all posted through it so they run on the thread that created it.
     */
    private Handler handler;
    // 登陆后的广播接收者
    private LoginReceiver loginReceiver;
    /**
     * Copied from EXTRA_QUERY_SHARE, defaulting to false, in which case queryShare returns at
     * once.
     */
    private boolean mQueryShare;
    /**
     * Filled from the share-info response; while it is null the share button click does nothing.
     */
    private ShareInfoBean.ShareInfo mShareInfo;
    /**
     * First non-empty title reported by the page, used as the share title when the server gives
     * none.
     */
    private String mH5Title;
    public static final String EXTRA_TITLE = "title";
    /**
     * The layout view is cast to RecordedWebView on lookup, so the view with this id must be of
     * that type.
     */
    private WebView webvi;

    /**
     * initTitleBar and initWebView both depend on the content view being set and webvi being found
     * first.
     */
    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_titlebar_webview);
        setSwipeBackEnable(false);

        webvi = (RecordedWebView) findViewById(R.id.webvi);
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        getTitleBar().setRightBtnImage(getResources().getDrawable(R.drawable.icon_share));
        // The share button starts hidden; only a successful queryShare response makes it visible.
        getTitleBar().getImgBtnRight().setVisibility(View.INVISIBLE);
        getTitleBar().getImgBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each return path calls onClickEventExit, so every enter call is matched by
                // exactly one exit.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mShareInfo == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The page title fills a missing share title; if any of the four fields is still
                // empty the tap is ignored, e.g. an empty shareImageUrl returns before any dialog
                // is built.
                if (TextUtils.isEmpty(mShareInfo.shareTitle)) {
                    mShareInfo.shareTitle = mH5Title;
                }
                if (TextUtils.isEmpty(mShareInfo.shareTitle) ||
                        TextUtils.isEmpty(mShareInfo.shareContent) ||
                        TextUtils.isEmpty(mShareInfo.shareUrl) ||
                        TextUtils.isEmpty(mShareInfo.shareImageUrl)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                showShareDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view,
                                                final int position, final long id) {
                            NBSEventTraceEngine.onItemClickEnter(view, position, this);
                            // Position 0 shares to moments and position 1 to a single chat; any
                            // other position is ignored.
                            switch (position) {
                                case 0: // 分享到微信朋友圈
                                    share2WechatFriend();
                                    break;
                                case 1: // 分享到微信好友
                                    share2Wechat();
                                    break;
                                default:
                                    break;

                            }
                            NBSEventTraceEngine.onItemClickExit();
                        }

                    });
        }
        mShareDialog.show();
    }

    private void share2Wechat() {
        BYShareHelper.shareToWeChat(this, mShareInfo.shareTitle, mShareInfo.shareContent,
                mShareInfo.shareImageUrl, mShareInfo.shareUrl, this);
    }

    private void share2WechatFriend() {
        BYShareHelper.shareToMoments(this, mShareInfo.shareTitle, mShareInfo.shareContent,
                mShareInfo.shareImageUrl, mShareInfo.shareUrl, this);
    }

    @Override
    public void onSuccess() {
        showToast(R.string.share_success);
    }

    @Override
    public void onFail(final BYError error) {
        // An error code of 0 shows the error's own message; any other code shows the generic
        // failure string.
        if (error.getErrCode() == 0) {
            showToast(error.getErrMsg());
        } else {
            showToast(R.string.share_fail);
        }
    }

    @Override
    public void onCancel() {
        showToast("取消分享");
    }

    /**
     * Turns on script, DOM storage, database, app cache, file access and geolocation; database and
     * geolocation data both go to the app-private "database" directory. The bridge is exposed to
     * page script as BYLinkAppInterface, so pages call BYLinkAppInterface.linkAndroidApp(json).
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings mWebSettings = webvi.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDatabasePath(
                BYApplication.getContext().getDir("database", Context.MODE_PRIVATE)
                        .getPath());
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setGeolocationDatabasePath(
                BYApplication.getContext().getDir("database", Context.MODE_PRIVATE)
                        .getPath());
        webvi.setVerticalScrollBarEnabled(false);
        webvi.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");

        webvi.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only the first non-empty title is kept, so titles of later pages do not replace
                // it.
                if (TextUtils.isEmpty(mH5Title)) {
                    mH5Title = title;
                }
            }
        });
        webvi.setWebViewClient(new BYWebViewClient());
    }

    /**
     * The handler must exist before loadmUrl runs, since loadmUrl posts to it; the launch URL is
     * both loaded and sent to queryShare.
     */
    @Override
    protected void setGlobalData() {
        handler = new Handler();
        mQueryShare = getIntent().getBooleanExtra(EXTRA_QUERY_SHARE, false);
        loadmUrl(getIntent().getStringExtra(EXTRA_URL));
        queryShare(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void updateUi() {
    }

    @Override
    protected void setEvent() {
        getTitleBar().setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                goBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Reloads the last URL straight into the WebView, without the end-URL and dial/login routing,
     * and re-queries share info only while that URL is still the launch URL.
     */
    @Override
    protected void onNetRetry() {
        if (!TextUtils.isEmpty(mCurrentUrl)) {
            webvi.loadUrl(mCurrentUrl);
        }
        if (getIntent().getStringExtra(EXTRA_URL).equals(mCurrentUrl)) {
            queryShare(mCurrentUrl);
        }
    }

    /**
     * A null or empty URL, or a WebView not yet found, is dropped silently. Posting defers the
     * work to a later main-loop pass, so callers such as shouldOverrideUrlLoading return before
     * the new action starts.
     */
    public void loadmUrl(final String url) {
        if (!BYStringHelper.isNotEmpty(url)) {
            return;
        }
        if (webvi == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentUrl = url;
                doActionByUrl(url);
            }
        });
    }

    /**
     * loadFail records whether the current load reported an error; onPageStarted resets it for
     * each new load.
     */
    private class BYWebViewClient extends WebViewClient {

        static final String BLANK_URL = "about:blank";
        boolean loadFail = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFail = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, so such pages never display.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // The error view is shown and the page replaced by about:blank; when the blank page
            // finishes, onPageFinished sees BLANK_URL and keeps the error view up.
            showNetErrorView();
            loadFail = true;
            webvi.stopLoading();
            webvi.loadUrl(BLANK_URL);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView's own navigation; the URL instead passes through
            // loadmUrl, where doActionByUrl either loads it or handles it natively.
            loadmUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The error view is hidden only when no error occurred, the network is available and
            // the finished page is not the blank placeholder.
            if (!loadFail && BYNetworkHelper.isNetworkAvailable(TitleBarWebViewActivity.this)
                    && !BLANK_URL.equals(url)) {
                hideNetErrorView();
            } else {
                showNetErrorView();
            }
        }

    }

    /**
     * Matches by substring: with an end URL of "/done", any URL containing "/done" closes the
     * activity and returns true so no load follows. An empty end URL or empty URL never closes.
     */
    private boolean handleEndUrls(String url) {
        boolean isClose = false;
        String str = getIntent().getStringExtra(EXTRA_END_URL);

        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(url)) {
            if (url.contains(str)) {
                BYPageJumpHelper.cancelActivity(this);
                isClose = true;
            }
        }
        return isClose;
    }

    /**
     * The button is hidden before each request and shown only when the response carries shareInfo;
     * a failed request leaves it hidden.
     */
    private void queryShare(final String url) {
        if (!mQueryShare) {
            return;
        }
        getTitleBar().getImgBtnRight().setVisibility(View.INVISIBLE);
        NetApi.getShareInfo(url, new GsonCallback<ShareInfoBean>(ShareInfoBean.class) {

            @Override
            public void onSuccess(ShareInfoBean shareInfoBean) {
                mShareInfo = shareInfoBean.shareInfo;
                if (mShareInfo != null) {
                    getTitleBar().getImgBtnRight().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(com.melrovel.base.net.BYError error) {

            }
        }, TAG);
    }

    /**
     * The end-URL check runs first, so closing wins over loading. A null parse result means an
     * ordinary URL to load; recognized results are handled below.
     */
    private void doActionByUrl(String url) {
        BYLogHelper.LogE(TAG, " requestUrl : " + url);
        if (handleEndUrls(url)) return;

        BYPageJumpHelper.UrlParseResult ret = BYPageJumpHelper.parseUrl(url);

        if (ret == null && BYStringHelper.isNotEmpty(url)) {
            if (webvi != null) {
                webvi.loadUrl(url);
            }
        } else if (ret != null) {
            switch (ret) {
                case DIAL:
                    // An empty parsed number ends the case without a dialog.
                    String dailNum = BYPageJumpHelper.parseDialNumber(url);

                    if (!BYStringHelper.isNotEmpty(dailNum)) {
                        break;
                    }

                    ArrayList<String> ls = new ArrayList<String>();
                    ls.add(dailNum);
                    BYPromptManager.showDialDialog(ct, ls.get(0));
                    break;
                case LOGIN:
                    // The receiver is registered before the login screen opens, so the login
                    // broadcast sent afterwards is caught.
                    regLoginReceiver();
                    // Request code 4004 is used when the URL contains both "share" and "sharexq",
                    // otherwise 4003; since "sharexq" contains "share", the second test alone
                    // decides.
                    if (url.contains("share") && url.contains("sharexq")) {
                        BYPageJumpHelper.startActivityForResultFromBottom(ct, new Intent(ct, BYLoginActivity.class).putExtra("showThirdPartyLogin", true), 4004);
                    } else {
                        BYPageJumpHelper.startActivityForResultFromBottom(ct, new Intent(ct, BYLoginActivity.class).putExtra("showThirdPartyLogin", true), 4003);
                    }
                    break;
                // Any other recognized result is loaded in the WebView like a plain URL.
                default:
                    if (webvi != null) {
                        webvi.loadUrl(url);
                    }
                    break;
            }
        }
    }

    // 注册登陆后广播的接收者
    private void regLoginReceiver() {
        // The null check keeps repeated login requests from registering a second receiver; the one
        // receiver stays registered until onDestroy.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            registerReceiver(loginReceiver, new IntentFilter("com.melrovel.fu.ACTION_LOGIN"));
        }
    }

    private class JavaScriptInterface {

        /**
         * Called from page script off the main thread; posting moves JSON parsing and all UI work
         * onto the handler's thread. The handler is created here if setGlobalData has not run yet.
         */
        @JavascriptInterface
        public void linkAndroidApp(final String jsStr) {

            if (BYStringHelper.isEmpty(jsStr)) {
                return;
            }

            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The host check runs inside the post so webvi.getUrl is read on the main
                    // thread, as WebView methods require.
                    if (!isTrustedPage()) {
                        return;
                    }
                    Log.d("js", jsStr);
                    // If parsing fails mType stays -1 and the default case does nothing; if "type"
                    // parses but "values" is missing, valuesJs stays null and the cases that need
                    // values skip. For example {"type":21,"values":{"title":"Orders"}} sets the
                    // title bar to Orders.
                    int mType = -1;
                    JSONObject valuesJs = null;
                    try {
                        JSONObject jsObj = NBSJSONObjectInstrumentation.init(jsStr);
                        mType = jsObj.getInt("type");
                        valuesJs = jsObj.getJSONObject("values");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BYLogHelper.LogE(TAG, "js exception ");
                    }


                    switch (mType) {
                        case 20: // 跳转出去
                            if (valuesJs != null) {
                                ClickTypeUtil.appOutJump(TitleBarWebViewActivity.this,
                                        NBSJSONObjectInstrumentation.toString(valuesJs));
                            }
                            break;
                        // Types 14 and 15 both close the activity.
                        case 15: // 关闭当前视图
                        case 14: // 关闭当前视图
                            BYPageJumpHelper.cancelActivity(ct);
                            break;
                        case 2: // 进入登录页面
                            BYPageJumpHelper.
                                    startActivityFromBottom(TitleBarWebViewActivity.this,
                                            new Intent(TitleBarWebViewActivity.this, BYLoginActivity.class));
                            regLoginReceiver();
                            break;
                        case 21: // 设置Title
                            if (valuesJs != null) {
                                String title = valuesJs.optString("title");
                                if (!TextUtils.isEmpty(title)) {
                                    setTitleBarTitle(title);
                                }
                            }
                            break;
                        case 11: // 进入设置页面
                            // Settings is opened with request code 4000.
                            BYPageJumpHelper.startActivityForResult(ct, new Intent(ct, BYSettingsActivity.class), 4000);
                            break;
                        case 17:
                            if (valuesJs != null) {
                                showImagesDetail(valuesJs);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * After a login broadcast it runs the page's appdidlogin function through loadJs.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadJs("javascript:appdidlogin()");
        }

    }

    /**
     * Passes the launch URL and the WebView's current URL, or null when there is no WebView, to
     * UrlLimit.isSameHost; bridge messages are acted on only when it returns true.
     */
    private boolean isTrustedPage() {
        return UrlLimit.isSameHost(getIntent().getStringExtra(EXTRA_URL), webvi == null ? null : webvi.getUrl());
    }

    /**
     * The javascript: URL is posted rather than loaded at once, so it runs on the handler's
     * thread; an empty string or missing WebView is ignored.
     */
    private void loadJs(final String jsMethod) {
        if (BYStringHelper.isNotEmpty(jsMethod) && webvi != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webvi.loadUrl(jsMethod);
                }
            });
        }
    }

    /**
     * Every entry needs "imgSrc" and "selected"; any missing key throws, and no viewer opens. The
     * index is the last selected entry, or -1 if none: with three images and only the second
     * selected, index is 1.
     */
    private void showImagesDetail(JSONObject values) {
        try {
            ArrayList<String> urls = new ArrayList<String>();
            int index = -1;
            JSONArray array = values.getJSONArray("images");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                urls.add(json.getString("imgSrc"));
                if (json.getBoolean("selected")) {
                    index = i;
                }
            }

            ImagesDetailActivity.start(TitleBarWebViewActivity.this, urls, index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key always closes the activity instead of stepping back through the WebView
     * history.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击手机上关闭键
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void goBack() {
        BYPageJumpHelper.cancelActivity(ct);
    }

    /**
     * An empty URL starts nothing; share querying stays off because EXTRA_QUERY_SHARE is not set.
     */
    public static void startWithUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, TitleBarWebViewActivity.class);
        intent.putExtra(TitleBarWebViewActivity.EXTRA_URL, url);
        BYPageJumpHelper.startActivityNoAnim(context, intent);
    }

    public static void startWithUrl(Context context, String url, boolean queryShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, TitleBarWebViewActivity.class);
        intent.putExtra(TitleBarWebViewActivity.EXTRA_URL, url);
        intent.putExtra(TitleBarWebViewActivity.EXTRA_QUERY_SHARE, queryShare);
        BYPageJumpHelper.startActivityNoAnim(context, intent);
    }

    /**
     * endUrl is later matched by substring in handleEndUrls to close the page automatically.
     */
    public static void startWithEndUrl(Context context, String url, String endUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, TitleBarWebViewActivity.class);
        intent.putExtra(TitleBarWebViewActivity.EXTRA_URL, url);
        intent.putExtra(TitleBarWebViewActivity.EXTRA_END_URL, endUrl);
        BYPageJumpHelper.startActivityNoAnim(context, intent);
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }

        if (handler != null) {
            // Pending posts are dropped so no queued load or script reaches the WebView after it
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (webvi != null) {
            webvi.stopLoading();
            webvi.removeAllViews();
            // The page is replaced by a blank one before destroy so the current page stops
            // running.
            webvi.loadUrl("about:blank");
            webvi.removeAllViews();
            webvi.destroy();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing calls in this and the other lifecycle hooks report the activity's simple
        // name before delegating to super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}

/*
 * Hosts a web page in a title-bar activity and connects it to native features. setLayout builds
 * the views and configures the WebView, and setGlobalData reads the "mUrl" extra and passes it to
 * loadUrl. loadUrl first offers each URL to NewActionParser, which can consume it and call back
 * into the onCall/onShare listener methods here; any other URL is recorded in currentUrl and
 * loaded. Page navigations and JavaScript bridge messages also go through the parser, while retry
 * and post-login reload reuse currentUrl. isOpenLive800Page switches back handling from title-bar
 * navigation to a page callback, and mUploadCallbackAboveL carries a pending file-chooser request
 * from the chrome client to onActivityResult.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.H5WebShareBean;
import com.melrovel.fu.model.H5WebShareSingleBean;
import com.melrovel.fu.view.WebViewTitleBar;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.H5WebTimelineLongImgStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ProgressBarView;
import com.melrovel.ui.PromptManager;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.FileUtil;
import com.melrovel.fu.utils.UrlLimit;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.UriUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于打开H5页面的页面
 */


@NBSInstrumented
@Route(path = "/product/browse/web")
public class H5WebActivity extends BYBaseActivity implements NewActionParser.OnActionParseListener, View.OnClickListener {
    /**
     * Request code for router launches made in onCallRouter; onActivityResult pairs it with result
     * code 6003 to reload the page after login.
     */
    protected static final int REQ_CODE_FROM_H5_WEB = 10000;

    /**
     * onReceivedTitle ignores any page title containing this text, so the title bar keeps its
     * previous text.
     */
    public static final String STATIC_TITLE = "全球首家C2M电子商务平台";
    /**
     * Request code for the chooser started in onShowFileChooser; onActivityResult sends it to
     * onActivityResultAboveL.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;//>Android 5.0 webview 上传图片

    public NBSTraceUnit _nbs_trace;

    protected Context context;
    protected WebViewTitleBar titleBar;
    protected WebView webvi;
    protected ProgressBarView progressbar;
    protected NetErrorView netErrorView;
    /**
     * Last URL that loadUrl handed to the WebView; URLs consumed by the parser do not change it.
     */
    protected String currentUrl;
    /**
     * Built with this activity as listener, so parseUrl and parseJson dispatch to the onCall and
     * onShare callbacks below.
     */
    protected NewActionParser actionHandler = new NewActionParser(this);
    /**
     * Held from onShowFileChooser until onActivityResultAboveL answers it, then cleared so it is
     * answered only once.
     */
    protected ValueCallback<Uri[]> mUploadCallbackAboveL;//>=Android 5.0 webview 上传图片回调

    /**
     * onPageFinished treats reaching this URL as a failed load and shows the error view.
     */
    public static final String BLANK_URL = "about:blank";

    /**
     * Filled by the ARouter injector and read again in setGlobalData; isTrustedPage compares the
     * current page's host against it.
     */
    @Autowired
    String mUrl;

    @Autowired
    String mType;

    /**
     * Set only by the live800 bridge's appUpdateTitleName and never reset, so once set, back
     * handling goes to the page for the rest of this activity's life.
     */
    private boolean isOpenLive800Page = false;
    /**
     * Moves JavaScript bridge calls, which WebView delivers off the main thread, onto the main
     * thread; its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void setLayout() {
        // Any failure while building the page finishes the activity; setEvent and setGlobalData
        // then return early because isFinishing() is true.
        try {
            context = this;
            setContentView(R.layout.activity_titlebar_webview);

            setSwipeBackEnable(false);

            // Read here rather than waiting for injection because the title bar needs the type
            // further down in this method.
            mType = getIntent().getStringExtra("mType");

            titleBar = (WebViewTitleBar) findViewById(R.id.title_bar);
            webvi = (WebView) findViewById(R.id.webvi);
            netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
            progressbar = (ProgressBarView) findViewById(R.id.progressbar);
            initWebView();

            // The title bar keeps the WebView so its goBack can navigate page history when
            // finishPage is called.
            titleBar.setWebView(webvi);
            titleBar.setWebViewType(mType);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void setEvent() {
        if (isFinishing()) return;
        netErrorView.setRetryClickListener(H5WebActivity.this);
    }

    @Override
    protected void setGlobalData() {
        if (isFinishing()) return;
        handler = new Handler();
        mUrl = getIntent().getStringExtra("mUrl");
        loadUrl(mUrl);
    }


    /**
     * Turns on JavaScript, DOM storage and database storage, uses a wide viewport in overview
     * mode, and stores database and geolocation data in the app-private "database" directory. It
     * also registers two JavaScript bridges and installs the chrome client and page client.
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

        // 启用数据库
        settings.setDatabasePath(BYApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath());

        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation is enabled only if location permission is already granted at setup, and the
        // setting is not revisited later.
        settings.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        settings.setGeolocationDatabasePath(BYApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath());

        webvi.setVerticalScrollBarEnabled(false);
        // Pages reach these bridges as window.BYLinkAppInterface and window.live800.
        webvi.addJavascriptInterface(new JavaScriptInterface(), "BYLinkAppInterface");
        webvi.addJavascriptInterface(new Live800JavaScriptInterface(), "live800");

        webvi.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (context != null && !isFinishing()) {
                    ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                    if (progressbar != null) {
                        progressbar.setProgress(newProgress);
                    }

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles, titles containing STATIC_TITLE and titles mentioning about:blank
                // are skipped.
                if (!TextUtils.isEmpty(title) && !title.contains(STATIC_TITLE) && !title.contains("about:blank")) {
                    titleBar.titleView.setText(title);
                }
            }


            //扩展浏览器上传文件
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                // A missing camera permission only shows a toast; the chooser still opens.
                if (!PermissionUtils.hasCameraPermission(H5WebActivity.this)){
                    BYMyToast.makeShortToast(BYApplication.getContext(),"请前往手机设置，打开必要APP的照相机权限。").show();
                }
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = new File(getWebTakePicPath());
                // Removes any photo left from an earlier request, so the exists() check in
                // onActivityResultAboveL only finds a photo taken during this request.
                photo.delete();

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        BYFileProviderUtils.createUri(H5WebActivity.this, takePictureIntent, photo, true));

                Intent selectImageIntent = new Intent(Intent.ACTION_PICK);
                selectImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                Intent fileSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fileSelectIntent.setType("*/*");

                // The camera and gallery intents appear as extra entries next to the generic
                // any-type file picker.
                Intent[] intentArray = new Intent[]{takePictureIntent, selectImageIntent};

                Intent chooserIntent = Intent.createChooser(fileSelectIntent, "File Browser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

                // Returning true tells the WebView the callback will be answered later, from
                // onActivityResultAboveL.
                return true;
            }
        });
        WebView webView = webvi;
        BYWebViewClient client = new BYWebViewClient();
        // For a non-null webvi the instanceof test holds, so the client is installed through
        // NBSWebLoadInstrument.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }
    }

    /**
     * Empty URLs are ignored. When the parser consumes a URL as an app action, nothing is loaded
     * and currentUrl keeps its earlier value.
     */
    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        Log.d(getTag(), "load url: " + url);
        if (actionHandler.parseUrl(url)) {
            return;
        }
        currentUrl = url;
        webvi.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 6003 from a routed screen counts as a finished login: the page is told
        // through appdidlogin(), then currentUrl is reloaded.
        if (requestCode == REQ_CODE_FROM_H5_WEB && resultCode == 6003) {
            //登录完成可以继续使用
            webvi.loadUrl("javascript:appdidlogin()");
            loadUrl(currentUrl);
        } else if (requestCode == FILECHOOSER_RESULTCODE) {//上传文件回调  兼容Android5.0
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    //上传文件回调
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Builds the answer for the pending chooser request. Clip data URIs are collected first, a
        // single data URI replaces them, and an existing camera photo replaces both. Picking two
        // images with two clip items and no data URI gives a two-element array, while a cancelled
        // chooser with no photo gives null.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                Uri result = data.getData();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (result != null) {
                    results = new Uri[1];
                    results[0] = result;
                }
            }
        }

        // Checked whatever the result code is; because onShowFileChooser deleted the file, finding
        // it here means the camera wrote it during this request.
        File file = new File(getWebTakePicPath());
        if (file.exists()) {
            results = new Uri[]{UriUtils.file2Uri(file)};
        }

        // A null array tells the WebView nothing was chosen; clearing the field lets the next
        // chooser request start fresh.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Fixed temporary photo path shared by onShowFileChooser and onActivityResultAboveL.
     */
    private String getWebTakePicPath() {
        return new File(FileUtil.getStorageDir(this), "web_temp.jpg").getAbsolutePath();

    }

    @NBSInstrumented
    protected class BYWebViewClient extends NBSWebViewClient {

        boolean loadFail = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showNetErrorView();
            loadFail = true;
            webvi.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While the activity is finishing, only the superclass hook runs and the flag is left
            // alone.
            if(H5WebActivity.this.isFinishing()){
                super.onPageStarted(view, url, favicon);
                return;
            }
            loadFail = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(H5WebActivity.this.isFinishing()){
                super.onPageFinished(view, url);
                return;
            }
            // The error view is shown after a recorded error, when there is no network, or when
            // the page is about:blank.
            if (loadFail || !BYNetworkHelper.isNetworkAvailable(H5WebActivity.this) || BLANK_URL.equals(url)) {
                showNetErrorView();
            } else {
                hideNetErrorView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is sent through loadUrl so the parser sees it first; returning true
            // stops the WebView's own load, because loadUrl starts non-action loads itself.
            loadUrl(url);
            return true;
        }
    }

    /**
     * 显示网络错误视图
     */
    public void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误视图
     */
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Reloads the last loaded page; if nothing was loaded yet, loadUrl ignores the empty URL.
     */
    protected void onNetRetry() {
        loadUrl(currentUrl);
    }

    @Override
    protected void onPause() {
        Util.pauseWebView(webvi);
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        Util.resumeWebView(webvi);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        // Clears the share listener that shareSingle registered with ShareResultListenerManager.
        if (shareResultListener != null) {
            ShareResultListenerManager.clearListener();
        }
        if (handler != null) {
            // Drops pending bridge runnables so none of them touch the WebView after it is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        Util.destroyWebView(this, webvi);
        super.onDestroy();
    }

    @Override
    public void onCallRouter(String router) {
        if (!TextUtils.isEmpty(router)) {
            // Opened for a result so that a login finishing with code 6003 can reload the page in
            // onActivityResult.
            Utils.getRouterUtils().openUrlForResult(this, router, REQ_CODE_FROM_H5_WEB);
        }
    }

    @Override
    public void onCallClose() {
        finishPage();
    }

    private void finishPage() {
        // After a live800 page has announced itself, back calls the page's appCallBackEvent()
        // instead of navigating; otherwise the title bar's goBack runs.
        if (isOpenLive800Page) {
            showLive800AlertDialog();
        } else {
            titleBar.goBack();
        }
    }

    private void showLive800AlertDialog() {
        webvi.loadUrl("javascript:appCallBackEvent()");
    }

    @Override
    public void onCallSetTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.titleView.setText(title);
        }
    }

    @Override
    public void onCallTel(final String tel) {
        // Asks for confirmation first; ACTION_DIAL only opens the dialer with the number filled
        // in, and an exception, for example when no dialer exists, is caught and logged.
        PromptManager.showCenterContentTwoButtonDialog(ct, "是否拨打电话", tel, "取消", null, "呼叫", dialog -> {
            dialog.dismiss();
            if (!TextUtils.isEmpty(tel)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    @Override
    public void onCallMailto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCallGetLoginInfo(String jsJackString) {
        // The string is loaded as a URL, so a "javascript:" string runs in the current page.
        if (!TextUtils.isEmpty(jsJackString)) {
            webvi.loadUrl(jsJackString);
        }
    }

    @Override
    public void onCallShowBigImage(ArrayList<String> imgUrlLst, int index) {
        ImagesDetailActivity.start(H5WebActivity.this, imgUrlLst, index);
    }

    @Override
    public void onCallShareWindow() {
        titleBar.loadShareInfo(2);
    }

    @Override
    public void onCallShareNew(H5WebShareBean h5WebShareBean) {

    }


    /**
     * 调用原生接口
     */
    protected class JavaScriptInterface {
        @JavascriptInterface
        public void linkAndroidApp(final String jsStr) {
            if (TextUtils.isEmpty(jsStr)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    Log.d("js data: ", jsStr);
                    actionHandler.parseJson(jsStr);
                }
            });
        }
    }

    /**
     * Passes null for the current page when the WebView is gone, and leaves the host comparison to
     * UrlLimit.isSameHost.
     */
    private boolean isTrustedPage() {
        return UrlLimit.isSameHost(mUrl, webvi == null ? null : webvi.getUrl());
    }


    /**
     * 供live800页面调用的接口
     */
    protected class Live800JavaScriptInterface {
        //标题栏文案更新
        @JavascriptInterface
        public void appUpdateTitleName(final String titleStr) {
            // The flag is set before the empty-title check, so a call with an empty title still
            // switches back handling to the page.
            isOpenLive800Page = true;
            if (TextUtils.isEmpty(titleStr)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.titleView.setText(titleStr);
                }
            });
        }

        //退出当前页
        @JavascriptInterface
        public void appPopViewEvent() {
            // Closes the activity directly, skipping finishPage's back handling.
            BYPageJumpHelper.finishActivityNoAnim(ct);
        }
    }

    /**
     * After a share completes, tells the page through appdidshare().
     */
    private ShareResultListener shareResultListener = shareType -> {
        webvi.loadUrl("javascript:appdidshare()");
    };

    @Override
    public void onShareSingle(H5WebShareSingleBean preBean) {

        // With an activityId, the share entries are fetched from the server; otherwise one entry
        // is built from the fields the page supplied. A null bean does nothing.
        if (preBean != null) {
            if (!TextUtils.isEmpty(preBean.activityId)) {
                getShareInfoByType(preBean.activityId, preBean.shareType);
            } else {
                List<ShareSourceSyntheticImgBean> shareSourceBeans = new ArrayList<>();
                ShareSourceSyntheticImgBean bean = new ShareSourceSyntheticImgBean();
                bean.shareType = preBean.shareType;
                bean.shareTitle = preBean.shareTitle;
                bean.shareContent = preBean.shareContent;
                bean.shareImageUrl = preBean.shareImageUrl;
                bean.shareUrl = preBean.shareUrl;
                shareSourceBeans.add(bean);

                shareSingle(shareSourceBeans);
            }

        }
    }

    private void getShareInfoByType(String activityId, String shareType) {
        // Tagged with getH5Tag so the request is tied to this activity instance. On failure the
        // error message is shown as a toast, and a null response is ignored.
        NetApi.getActivityBillShare(activityId, shareType, new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
            @Override
            public void onFail(BYError byError) {
                BYMyToast.makeShortToast(H5WebActivity.this, byError.getMessage()).show();
            }

            @Override
            public void onSuccess(ShareInfoListBean shareInfoListBean) {
                if (shareInfoListBean != null) {
                    List<ShareSourceSyntheticImgBean> shareSourceBeans = shareInfoListBean.shareInfoList;
                    shareSingle(shareSourceBeans);
                }
            }
        }, getH5Tag());
    }

    /**
     * 单条分享
     */
    private void shareSingle(final List<ShareSourceSyntheticImgBean> list) {
        // The dialog callback handles only the WeChat timeline option here, returning true; every
        // other option returns false and is left to the share utilities.
        Utils.getShareUtils().showShareListDialog((Activity) ct, list, (type, container, shareDataLoader) -> {
            if (type == ShareUtils.wechatTimeLineShareId) {
                shareWechatTimeLine(type, list, shareDataLoader);
                return true;
            }
            return false;
        }, true);
        // Registered after the dialog is shown and cleared in onDestroy.
        ShareResultListenerManager.setListener(shareResultListener);
    }


    private void shareWechatTimeLine(int shareId, final List<ShareSourceSyntheticImgBean> shareOptionsBeans, final ShareDataLoaderV2 shareDataLoader) {
        ShareSourceSyntheticImgBean synBean = null;
        // Uses the first non-null entry whose shareType is "3" as the source for the long image.
        for (int i = 0; i < shareOptionsBeans.size(); i++) {
            ShareSourceSyntheticImgBean bean = shareOptionsBeans.get(i);
            if (bean != null && String.valueOf(3).equals(bean.shareType)) {
                synBean = bean;
                break;
            }
        }

        // If that entry is missing, or lacks any of the four required fields, the default mask
        // image is shared instead of a composed image.
        if (synBean == null || TextUtils.isEmpty(synBean.bgImgUrl)
                || TextUtils.isEmpty(synBean.firstImgUrl)
                || TextUtils.isEmpty(synBean.firstContent)
                || TextUtils.isEmpty(synBean.secondImgUrl)) {
            shareDataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_mask_share_default));
            return;
        }

        H5WebTimelineLongImgStyle timelineFragment = new H5WebTimelineLongImgStyle(this);
        // Rendering reports back through a callback; a failed or null bitmap falls back to the
        // default mask image, so both branches share a bitmap.
        timelineFragment.render(synBean.bgImgUrl, synBean.firstImgUrl, synBean.firstContent, synBean.secondImgUrl, (success, bitmap) -> {
            if (success && bitmap != null) {
                shareDataLoader.shareWithBitmap(shareId, bitmap);
            } else {
                shareDataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_mask_share_default));
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The title-bar back button goes through finishPage, and tapping the error view retries
        // currentUrl.
        if (id == TitleBar.ID_BACK_BUTTON) {
            finishPage();
        } else if (id == NetErrorView.rootViewId) {
            onNetRetry();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Empty URLs are ignored; opening the page is left to the router utilities.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.getRouterUtils().openWeb(context, url);
    }

    private String getH5Tag() {
        // Joins the runtime class's simple name, "net_tag_" and this instance's hashCode, so
        // requests from different instances or subclasses get different tags.
        return this.getClass().getSimpleName() + "net_tag_" + hashCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override from here down wraps the superclass call with NBS
        // instrumentation begin and end hooks.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

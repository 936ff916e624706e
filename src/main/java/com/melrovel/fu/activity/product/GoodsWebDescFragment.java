/*
 * Hosts a product description page in a WebView with a JavaScript bridge and swaps it for a
 * network-error view when loading fails. onCreateView binds the two views, and onActivityCreated
 * applies the WebView settings and connects InitLoadWebClient. The client's load-finished callback
 * decides which view is visible, and a retry click on the error view reloads the client's recorded
 * URL. Callers load content through loadUrl and may set a top padding at any time, which is
 * deferred until the view exists. The applyWebSettings overloads are public and static, so any
 * WebView can be configured the same way.
 */
package com.melrovel.fu.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

/**
 * 图文详情 Fragment
 */
@NBSInstrumented
public class GoodsWebDescFragment extends Fragment implements View.OnClickListener, InitLoadWebClient.OnLoadFinishListener {

    /**
     * Created with the fragment, so it is never null here; onClick and loadUrl both consult its
     * isLoaded and getLoadUrl.
     */
    private InitLoadWebClient webClient = new InitLoadWebClient();
    private NetErrorView netErrorView;
    private WebView webView;

    /**
     * Holds at most one deferred setContentPaddingTop call; a later call made before the view
     * exists replaces an earlier one.
     */
    private Runnable pendingRunnable;

    /**
     * Runs from onActivityCreated, after bindViews has set webView, and passes getActivity to the
     * bridge object that page scripts see as "BYLinkAppInterface".
     */
    private void initWebView() {

        GoodsWebDescFragment.applyWebSettings(webView, true);
        NBSWebLoadInstrument.setWebViewClient(webView, webClient);
        webView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
    }

    private void initListeners() {
        netErrorView.setRetryClickListener(this);
        // Registering this fragment lets onLoadFinished receive the client's result for each load.
        webClient.setOnLoadFinishListener(this);
    }

    public static GoodsWebDescFragment newInstance() {
        return new GoodsWebDescFragment();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Retry acts only when the client reports not loaded and holds a URL from an earlier
        // attempt. With no network the click does nothing and the error view stays visible.
        if (!webClient.isLoaded() && !TextUtils.isEmpty(webClient.getLoadUrl())) {
            if (BYNetworkHelper.isNetworkAvailable(getActivity())) {
                webView.loadUrl(webClient.getLoadUrl());
                netErrorView.setVisible(false);
                webView.setVisibility(View.VISIBLE);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GoodsWebDescFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GoodsWebDescFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment", container);
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings and listeners need webView and netErrorView, which bindViews assigned during
        // onCreateView.
        initWebView();
        initListeners();
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down through Util before super.onDestroy runs.
        Util.destroyWebView(getActivity(), webView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoodsWebDescFragment.class.getName(), isVisible());
        Util.pauseWebView(webView);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment");
        Util.resumeWebView(webView);
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoodsWebDescFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsWebDescFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GoodsWebDescFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindViews(View view) {
        webView = (WebView) view.findViewById(R.id.fw_webview);
        netErrorView = (NetErrorView) view.findViewById(R.id.fw_net_error);
    }

    /**
     * When false, the zoom settings are left untouched. When true, pinch zoom is enabled but the
     * on-screen zoom buttons stay hidden.
     */
    private static void applyZoomSettings(WebSettings webSettings, boolean isZoomSupported) {
        if (isZoomSupported) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
    }

    /**
     * Performs the same steps as the two-argument overload with zoom support forced on; a change
     * to one has to be repeated in the other to keep them equal.
     */
    public static WebSettings applyWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true); //启用游览器脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 描述页带JS桥：https页面不加载http脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        applyZoomSettings(webSettings, true);
        // Database and geolocation storage both point at the app's private "database" directory,
        // which getDir creates if absent; mode 0 is MODE_PRIVATE.
        webSettings.setDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());

        //缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Geolocation follows the location permission as it stands when these settings are
        // applied; a later grant does not change it.
        webSettings.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        webSettings.setGeolocationDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());
        webView.setVerticalScrollBarEnabled(false);
        return webSettings;
    }

    /**
     * Configures wide-viewport layout with overview mode, JavaScript, DOM storage, database and
     * cache, file access and script-opened windows, and hides the vertical scroll bar. It returns
     * the same WebSettings so callers can adjust it further.
     */
    public static WebSettings applyWebSettings(WebView webView, boolean isZoomSupported) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true); //启用游览器脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 描述页带JS桥：https页面不加载http脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        applyZoomSettings(webSettings, isZoomSupported);
        webSettings.setDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());

        //缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setGeolocationEnabled(AndPermissionUtils.getInstance().hasLocationPermission());
        webSettings.setGeolocationDatabasePath(BYApplication.getAppContext().getDir("database", 0).getPath());
        webView.setVerticalScrollBarEnabled(false);
        return webSettings;
    }

    /**
     * 在解析完有值的webView对象后，再使用
     */
    public void loadUrl(String url) {
        // Before onCreateView, webView is null and the URL is dropped rather than queued. While
        // the client reports loaded, further calls are ignored.
        if (webClient == null || webClient.isLoaded() || webView == null) {
            return;
        }

        webView.loadUrl(url);
    }

    @Override
    public void onLoadFinished(String loadUrl, boolean loadError) {
        // The callback can arrive after the fragment has left its activity or while the activity
        // is finishing; returning then avoids touching views that are being torn down.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // After each load exactly one of the two views is visible: the error view on failure, the
        // page otherwise.
        if (loadError) {
            netErrorView.setVisible(true);
            webView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisible(false);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容界面 paddingTop
     */
    public void setContentPaddingTop(int paddingTop) {
        // getView stays null until onCreateView has returned, so early calls are kept in
        // pendingRunnable and replayed from onViewCreated.
        View view = getView();
        if (view == null) {
            pendingRunnable = () -> setContentPaddingTop(paddingTop);
            return;
        }
        // Only the top padding changes; left, right and bottom keep their current values.
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point getView returns the inflated view, so the replayed call applies the
        // padding instead of deferring again. Clearing the field keeps it from running twice.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }
}

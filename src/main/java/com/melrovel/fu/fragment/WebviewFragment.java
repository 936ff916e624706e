/*
 * Shows one web page of the product detail screen in a WebView, with an error view that takes its
 * place when loading fails. onAttach takes the presenter from the host activity, onCreateView
 * binds the two views, and onActivityCreated configures the WebView, installs the shared
 * InitLoadWebClient and a JavaScript bridge, then wires the listeners. The client reports each
 * load through onLoadFinished, which switches between the error view and the page. onPageSelected
 * starts the first load from the presenter's product data, and a retry click reloads the client's
 * recorded URL.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

@NBSInstrumented
public class WebviewFragment extends Fragment implements
		View.OnClickListener, ProductDetailActivity.OnPageSelectedListener,
		InitLoadWebClient.OnLoadFinishListener {

	private IProductDetailPresenter presenter;

	private WebView webView;
	private NetErrorView netErrorView;

	/**
	 * One client instance is both installed on the WebView and queried by onClick and
	 * onPageSelected, so all three see the same loaded state and URL.
	 */
	private InitLoadWebClient loadWebClient = new InitLoadWebClient();
	/**
	 * Tab type copied from the arguments in onCreate and passed to createWebUrl when the page is
	 * selected.
	 */
	private int type;

	public WebviewFragment() {
	}

	public static WebviewFragment newInstance(int type) {
		// The type goes into the arguments bundle rather than a field so that it is still there
		// when the system recreates the fragment through the empty constructor.
		WebviewFragment fragment = new WebviewFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Needs the fragment to have been built by newInstance; built directly, getArguments()
		// returns null and this line throws.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View mV = inflater.inflate(R.layout.fragment_webview, container, false);
		bindViews(mV);
		// Closes the trace opened in onCreate.
		NBSTraceEngine.exitMethod();
		return mV;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so webView and netErrorView are already bound here.
		initWebView();
		setListeners();
	}

	private void bindViews(View mV) {
		webView = (WebView) mV.findViewById(R.id.fw_webview);
		netErrorView = (NetErrorView) mV.findViewById(R.id.fw_net_error);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ProductDetailActivity, or this cast throws; the presenter is read
		// once, at attach time.
		presenter = ((ProductDetailActivity) activity).presenter;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// A retry reloads only if the page has not loaded yet, a URL was recorded and the network
		// is up; otherwise the click changes nothing and the error view stays.
		if (!loadWebClient.isLoaded()
				&& !TextUtils.isEmpty(loadWebClient.getLoadUrl())
				&& BYNetworkHelper.isNetworkAvailable(getActivity())) {
			webView.loadUrl(loadWebClient.getLoadUrl());
			netErrorView.setVisible(false);
			webView.setVisibility(View.VISIBLE);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void initWebView() {
		int type = getArguments().getInt("type");
		// Zoom is turned on only for type 1, so newInstance(1) gets pinch zoom and any other type
		// does not.
		setupWebSettings(webView, 1 == type);
		if (!(webView instanceof WebView)) {
			webView.setWebViewClient(loadWebClient);
		} else {
			NBSWebLoadInstrument.setWebViewClient(webView, loadWebClient);
		}
		// Page scripts reach BYJsInterface through the global name BYLinkAppInterface.
		webView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
	}

	/**
	 * 基础设置（开启缩放）
	 */
	public static WebSettings setupDefaultWebSettings(WebView webView) {
		// Applies the same storage, file and JavaScript settings as setupWebSettings but always
		// turns on zoom, and sets neither overview mode nor the single-column layout.
		WebSettings settings = webView.getSettings();
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Web database files go in the app-private directory named "database" (mode 0 is private).
		String dir = BYApplication.getInstance().getDir("database", 0).getPath();
		settings.setDatabasePath(dir);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		enableZoom(settings, true);
		return settings;
	}

	/**
	 * 基础设置，enalbeZoom 为 true 时开启缩放
	 */
	public static WebSettings setupWebSettings(WebView webView, boolean enalbeZoom) {
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		if (enalbeZoom) {
			enableZoom(settings, true);
		}
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = BYApplication.getInstance().getDir("database", 0).getPath();
		settings.setDatabasePath(dir);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		return settings;
	}

	/**
	 * A false flag leaves the settings untouched; it does not turn zoom off.
	 */
	private static void enableZoom(WebSettings settings, boolean enalbeZoom) {
		if (enalbeZoom) {
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			//隐藏缩放按钮
			settings.setDisplayZoomControls(false);
		}
	}

	private void setListeners() {
		// Retry clicks go to onClick and finished loads go to onLoadFinished.
		netErrorView.setRetryClickListener(this);
		loadWebClient.setOnLoadFinishListener(this);
	}

	@Override
	public void onLoadFinished(String desc, boolean error) {
		// Only the error flag decides which view shows; desc is ignored.
		if (error) {
			netErrorView.setVisible(true);
			webView.setVisibility(View.GONE);
		} else {
			netErrorView.setVisible(false);
			webView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPageSelected() {
		// With no product data yet nothing loads; a later selection tries again once the presenter
		// has data.
		if(presenter.getProductData() != null) {
			if (!loadWebClient.isLoaded()) {
				webView.loadUrl(presenter.getProductData()
						.createWebUrl(type));
			}
		}
	}

	@Override
	public void onPause() {
		// Passes the current visibility along with the end of the session that onStart opened.
		NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
		super.onStart();
	}
}

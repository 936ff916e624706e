/*
 * "My red packets" screen, reachable through the ARouter path on the class. It shows a
 * RedPacketListView whose starting tab is set from the routed original-URL extra. A title-bar
 * button opens a more-options dialog anchored just below the title bar, and this activity receives
 * the dialog's item callbacks: help opens a web page and invoice opens the invoice info list. The
 * help URL is fetched from the server the first time and cached in helpRouterUrl, so later clicks
 * open it without a request. Lifecycle overrides wrap the superclass calls in
 * performance-monitoring calls.
 */
package com.melrovel.fu.activity.redpacket.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.RedPacketInvoiceInfoListActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.view.redpacket.RedPacketListMoreDialog;
import com.melrovel.fu.view.redpacket.RedPacketListView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 我的红包列表页
 *
 */
@Route(path = "/redPacket/list/internalPage")
@NBSInstrumented
public class RedPacketListActivity extends TitleBarActivity implements RedPacketListMoreDialog.OnItemClickListener{

	/**
	 * 帮助页地址
	 */
	private String helpRouterUrl;

	/**
	 * Opening goes through the router helper rather than an explicit intent.
	 */
	public static void start(Activity activity) {
		Utils.getRouterUtils().openRedPacketReceive(activity);
	}

	@Override
	protected void setGlobalData() {
		setTitle("我的红包");
	}

	@Override
	protected void setLayout() {
		Intent intent = getIntent();
		// The original routed URL is handed unparsed to the list view, which picks the tab from
		// it. getStringExtra returns null when the activity was started without this extra.
		String type = intent.getStringExtra("_RouterOriURL");
	    RedPacketListView recommendView = new RedPacketListView(this);
		recommendView.setCurrentItem(type);
		addContentView(recommendView);
	}

	@Override
	protected void setEvent() {
		setRightButton(getResources().getDrawable(R.drawable.btn_navbar_more), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The dialog is placed using the title bar's bottom edge as y, with a 7dp offset
				// converted to pixels for the screen density.
				int y = titleBar.getBottom();
				int offset = BYSystemHelper.dp2px(ct, 7.0F);
				RedPacketListMoreDialog.show(RedPacketListActivity.this,RedPacketListActivity.this,offset,y);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
	private void openHelpPage(){
		// A non-empty cached URL opens immediately. Otherwise the URL is requested, then cached
		// and opened in the same callback.
		if(!TextUtils.isEmpty(helpRouterUrl)){
			H5WebActivity.start(this, helpRouterUrl);
			return;
		}
		showLoading3();
		MelrovelTextParams params = new MelrovelTextParams();
		// The help URL is read from the red-packet type list response, so no separate help request
		// is made.
		Net.postWithTag(API.RED_PACKET_TYPE_LIST, params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject result) throws Exception {
				// optString yields an empty string when the key is absent. In that case the cache
				// stays empty, and the next help click requests the URL again.
				helpRouterUrl = result.optString("helpRouterUrl");
				H5WebActivity.start(RedPacketListActivity.this, helpRouterUrl);
				hideLoading();
			}
			@Override
			public void onFail(BYError error)throws Exception {
				// On failure nothing is cached, so the next help click retries the request.
				showMessage(error.getMessage());
				hideLoading();
			}
		}, getTag());
	}
	@Override
	public void onShowHelp() {
		// Called by RedPacketListMoreDialog when its help item is chosen.
		openHelpPage();
	}

	@Override
	public void onApplyInvoice() {
		RedPacketInvoiceInfoListActivity.start(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that the superclass setup is measured.
		NBSTraceEngine.startTracing(RedPacketListActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RedPacketListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RedPacketListActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketListActivity.class.getName());
		super.onStop();
	}

}

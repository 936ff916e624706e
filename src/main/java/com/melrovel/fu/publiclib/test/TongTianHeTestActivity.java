/*
 * A test screen with two buttons that each send a POST to the same test endpoint: one builds its
 * parameters with TextSignParams and the other with TextParams. setLayout inflates the layout and
 * caches the views, and setEvent attaches the click handlers that call testApi and testOldApi. The
 * lifecycle overrides report to the NBS trace engine or state monitor around the base activity's
 * own handling. Both requests pass callbacks that ignore the response and the error, so nothing
 * about the result reaches the screen.
 */
package com.melrovel.fu.publiclib.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.view.BYGifView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class TongTianHeTestActivity extends TitleBarActivity implements TraceFieldInterface{

	/**
	 * Static launcher that sets only the target class on the Intent, with no extras or flags.
	 */
	public static void open(Context context)
	{
		Intent intent = new Intent(context, TongTianHeTestActivity.class);
		context.startActivity(intent);
	}

	/**
	 * These view fields are filled by setLayout and stay null until it runs.
	 */
	private Button mBtnTest;
	private Button mBtnTest2;
	private ImageView mImgTest;
	private BYGifView mGifView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Tracing starts after the base onCreate returns and is keyed by the runtime class name.
		NBSTraceEngine.startTracing(this.getClass().getName());
	}

	public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

	public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

	/**
	 * onStart and onStop report the class name to the NBS state monitor before delegating, so the
	 * monitor records the event ahead of the base activity's handling.
	 */
	public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

	public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

	@Override
	protected void setLayout() {
		
		setContentRootView(R.layout.activity_tongtianhe_test);
		
		// The views are looked up after setContentRootView. setEvent dereferences mBtnTest and
		// mBtnTest2, so it relies on this method having run first.
		mBtnTest = findViewById(R.id.btnTest);
		mBtnTest2 = findViewById(R.id.btnTest2);
		mImgTest = findViewById(R.id.imgTest);
		mGifView = findViewById(R.id.gifView);
		
	}

	@Override
	protected void setGlobalData() {
	}

	@Override
	protected void setEvent() {
		mBtnTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket testApi so that the NBS engine ties the work
				// done inside it to this click.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				testApi();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		mBtnTest2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				testOldApi();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Built once at class load by passing the dev host string to chooseBase and appending the test
	 * path to its result. Both test methods post to this same URL.
	 */
	private static final String URL = com.melrovel.constants.API.chooseBase("http://appapidev.example") + "/marketappapi.example/test/hello";
	
	public static void testApi()
	{
		// Besides the parameter class, this request differs from testOldApi only in the extra
		// chinese parameter, which puts non-ASCII text into the request.
		TextSignParams mParams = new TextSignParams();
		mParams.addParam("rderStatus", "1");
		mParams.addParam("categoryId", "2");
		mParams.addParam("chinese", "随便输入点中文测试一下");
		// The tag argument is null, and both callbacks ignore their argument, so success and
		// failure look the same from this screen.
		Net.postWithTag(URL, mParams, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response) throws Exception {
			}

			@Override
			public void onFail(BYError error) throws Exception {
			}
		}, null);
		
	}
	
	public static void testOldApi()
	{
		TextParams mParams = new TextParams();
		mParams.addParam("rderStatus", "1");
		mParams.addParam("categoryId", "2");
		Net.postWithTag(URL, mParams, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response) throws Exception {
			}

			@Override
			public void onFail(BYError error) throws Exception {
			}
		}, null);
		
	}
	
}

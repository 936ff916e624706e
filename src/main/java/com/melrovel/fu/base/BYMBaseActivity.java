/*
 * Base activity without a shared layout: onCreate runs three overridable hooks in a fixed order
 * and starts the performance agent. Each resume logs a page visit, notifies JPush and registers
 * the push-alert receiver, which onPause and onStop unregister; each alert replaces any open alert
 * dialog with a new one. It also offers toast helpers, placement of a subclass-supplied
 * network-error view, a shake listener and MyHttpTask, an AsyncTask that runs only when the
 * network is available.
 */
package com.melrovel.fu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYGlobalParams;
import com.melrovel.fu.helper.BYAnalysisHelper;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.AppStatusUtils;
import com.melrovel.fu.utils.OrderListHintUtils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BYMBaseActivity extends Activity {
	protected Context ct;
	/**
	 * Static and shared by all subclasses; each onCreate overwrites it with that activity's simple
	 * class name.
	 */
	private static String TAG = "BYBaseActivity";

	/** 消息推送广播action **/
	public static final String ALERT_ACTION = "com.melrovel.fu.action.alert";

	public static final String IS_FORM_PAY_RESULT = "isFormPayResult";
	public static final int REQUEST_CODE_OPEN_PAY_RESULT = 3333;

	private RelativeLayout LayoutNetError; // 网络错误页面

	public static final int PAGE_PERSONAL_CENTER = 3;

	/* ---------------------------------------------- 摇 ----------------------------------------- */
	private static final int SENSOR_SHAKE = 10;

	/** 传感器管理器 **/
	private SensorManager sensorManager = null;

	/** 震动 **/
	private Vibrator vibrator = null;

	protected Dialog alertDialog;

	/* ---------------------------------------------- end----------------------------------------- */

	/** 探针统计页面跳转时扩展参数列表 **/
	public List<String> listExtension;

	protected RequestQueue reqQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ct = this;
		TAG = getClass().getSimpleName();
		// The hooks run in this order: listeners, then parameters, then the data request.
		initPageListener();
		initPageParams();
		requestPageData();
		setTingYunConfig();
	}

	protected void initPageListener() {

	}

	protected void initPageParams() {

	}

	protected void requestPageData() {

	}

	protected void showToast(String msg) {
		// Blank or null messages are dropped without logging.
		if (StringUtils.isBlank(msg)) {
			return;
		}
		BYMyToast.getToast(ct, msg).show();
	}
	
	protected void showToast(String msg, int time) {
		// Unlike showToast(String), there is no blank check here.
		BYMyToast.getToast(ct, msg, time).show();
	}

	protected void showSingleToast(String msg) {
		if (StringUtils.isBlank(msg)) {
			return;
		}
		BYMyToast.getToast(ct, msg).show();
	}
	
	protected void showSingleToast(String msg, int time) {
		

	}
	

	/**
	 * 初始化网络失败页面
	 * 
	 * @param LayoutNetError
	 */
	protected void initNetError(RelativeLayout LayoutNetError) {
		// Must be called before either setNetErrViewTop overload, which reads this field and casts
		// its params to LinearLayout.LayoutParams, so the view's parent must be a LinearLayout.
		this.LayoutNetError = LayoutNetError;
	}

	/**
	 * 设置网络失败页面位置
	 * @param topMargin
	 */
	protected void setNetErrViewTop(int topMargin){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LayoutNetError
				.getLayoutParams();
		lp.topMargin = topMargin;
		LayoutNetError.setLayoutParams(lp);
	}
	
	/**
	 * 设置网络失败页面位置
	 */
	protected void setNetErrViewTop(){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LayoutNetError
				.getLayoutParams();
		// Places the view at 200/960 of screen height, e.g. 1920 px gives 400 px; multiplying
		// first avoids integer 200/960 collapsing to 0.
		lp.topMargin = BYGlobalParams.screenHeightPx * 200 / 960;
		LayoutNetError.setLayoutParams(lp);
	}

	/**
	 * 提示“网络失败”
	 * 
	 * @param ct
	 */
	protected void gotoNetError(Context ct) {
		// Uses the ct parameter, not the field.
		BYMyToast.getToast(ct, ct.getResources().getString(R.string.net_err)).show();
	}

	private void setTingYunConfig() {
		// Bound to the application context, and runs on every onCreate of any subclass.
		NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
				.withLocationServiceEnabled(true).start(getApplicationContext());
	}

	
	/**
	 * 设置探针信息集合，需要时重写该方法
	 */
	protected void setListExtension() {
	}

	/**
	 * 启动第三方统计服务、主动上传
	 */
	protected void startAnalysisService() {
		setListExtension();
		BYAnalysisHelper.getInstance().logPageVisit(
				ct.getClass().getSimpleName());
	}

	/**
	 * 初始化摇一摇传感器
	 */
	private void initSensorManager() {
		sensorManager = (SensorManager) this.getSystemService(this.SENSOR_SERVICE); // 传感器管理器
		vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE); // 震动
	}

	/**
	 * 摇一摇监听器
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			int medumValue = 19;
			// 19 m/s² is about twice gravity; for example, x = 20 triggers a 200 ms vibration and
			// a SENSOR_SHAKE message. The vibrator field is set only by initSensorManager, which
			// must run before events arrive.
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				vibrator.vibrate(200); // 摇一摇震动
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	/**
	 * 摇一摇加速器监听handler
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	protected void onPause() {
		super.onPause();

        JPushInterface.onPause(ct);

		// The try is needed because onStop also unregisters, and Android throws when a receiver
		// that is not registered is unregistered.
		if (alertReceiver != null) {
			try {
				unregisterReceiver(alertReceiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		startAnalysisService();

        JPushInterface.onResume(ct);

		// The receiver and filter are built once and reused; registration happens on every resume
		// and is undone in onPause.
		if (null == alertReceiver) {
			alertReceiver = new AlertReceiver();
			alertFilter = new IntentFilter();
			alertFilter.addAction(ALERT_ACTION);
		}
		registerReceiver(alertReceiver, alertFilter);

			// 检测显示订单弹屏
			if (!AppStatusUtils.isInForeground()) {
				OrderListHintUtils.init(ct);
			}

			super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (alertReceiver != null) {
			try {
				unregisterReceiver(alertReceiver);
			} catch (Exception e) {
			}
		}
		// Cancels only requests on the shared Volley queue tagged with this activity.
		BYVolleyHelper.getRequestQueue().cancelAll(this);
		// 检测显示订单弹屏
		if (!AppStatusUtils.isInForeground()) {
			OrderListHintUtils.init(ct);
		}
	}

	/**
	 * Null until the first onResume; public, so other code can read it.
	 */
	public AlertReceiver alertReceiver;
	private IntentFilter alertFilter;

	/**
	 * 消息推送广播接收器
	 */
	protected class AlertReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String title = intent.getStringExtra("title");
			String content = intent.getStringExtra("content");
			
			// Any open alert dialog is dismissed and replaced, so the newest alert always shows,
			// unlike BYBaseActivity, which drops alerts that arrive while a dialog is open.
			if (null == alertDialog) {
				alertDialog = BYPromptManager.createTitleConfirmDialog(context, title,
						content, getResources().getString(R.string.i_know), null);
				alertDialog.show();
			} else if (null != alertDialog) {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				alertDialog = BYPromptManager.createTitleConfirmDialog(context, title,
						content, getResources().getString(R.string.i_know), null);
				alertDialog.show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (null != reqQueue) {
			// Only requests tagged with BYImageHelper's common tag are cancelled here; onStop
			// cancels those tagged with this activity.
			reqQueue.cancelAll(BYImageHelper.getCommonTag());
			reqQueue = null;
		}

		// There is no unregister here; this relies on onPause and onStop having already
		// unregistered the receiver.
		if (null != alertReceiver) {
			alertReceiver = null;
		}
		
		super.onDestroy();
	}

	/**
	 * 异步任务公用类，无网络时不执行并提示
	 * 
	 * @param <Params>
	 */
	protected abstract class MyHttpTask<Params> extends
			AsyncTask<Params, Void, String> implements TraceFieldInterface {
		public NBSTraceUnit _nbs_trace;

		public final AsyncTask<Params, Void, String> executeProxy(
				Params... params) {
			AsyncTask<Params, Void, String> results = null;
			// With no network, the no-network prompt is shown, nothing runs and null is returned,
			// so callers must handle a null result.
			if (BYNetworkHelper.isNetworkAvailable(BYMBaseActivity.this)) {
				// MyHttpTask extends AsyncTask, so this test always holds and execution goes
				// through NBSAsyncTaskInstrumentation.
				if (this instanceof AsyncTask) {
					results = NBSAsyncTaskInstrumentation.execute(this, params);
				} else {
					results = super.execute(params);
				}

			} else {
				BYPromptManager.showNoNetWork(BYMBaseActivity.this);
			}

			return results;

		}

		@Override
		public void _nbs_setTrace(NBSTraceUnit unit) {
			try {
				// Keeps the trace unit that the agent hands in.
				_nbs_trace = unit;
			} catch (Exception e) {
			}
		}

	}

}

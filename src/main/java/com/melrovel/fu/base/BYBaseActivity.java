/*
 * Base activity that builds one shared screen (title bar, body, bottom bar, plus empty,
 * network-error and loading overlays) in onCreate and then hands control to subclasses through
 * initView and then initListener. On each resume it registers the push-alert receiver if none
 * exists yet, notifies JPush and logs a page visit after letting a subclass fill listExtension;
 * pause, stop and destroy undo these steps. The show methods set up a partial ordering: showing
 * the body hides every overlay, showing empty hides error and loading, and showing error hides
 * loading. Subclasses fill the containers through the setBodyView, setTitleBar and setBottomBar
 * overloads.
 */
package com.melrovel.fu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.melrovel.fu.R;
import com.melrovel.fu.helper.BYAnalysisHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 所有activity继承基类
 * 封装了探页面跳转统计上传、消息推送、提示框、提示框，提示toast等
 */
public abstract class BYBaseActivity extends Activity {
	/**
	 * Set to this in onCreate and used as the context for inflation, toasts and the alert dialog.
	 */
	protected Context ct; // 上下文context
	/**
	 * Cleared and nulled in onDestroy; subclasses may fill it in setListExtension, which runs
	 * before every page-visit log.
	 */
	public List<String> listExtension; // 探针统计页面跳转时扩展参数列表
	/**
	 * Never assigned in this class; if a subclass sets it, onDestroy cancels its requests tagged
	 * with this activity.
	 */
	protected RequestQueue reqQueue; // 请求队列
	protected ImageLoader imgLoader; // 图片封装工具类
	protected Dialog popupDialog; // 弹出框
	/**
	 * Static, so all subclasses share one value, and each onCreate overwrites it with that
	 * activity's simple class name.
	 */
	protected static String TAG = null; // 日志识别TAG

	private FrameLayout bodyView; // 主要内容container
	private LinearLayout emptyView; // 空页面
	private ImageView emptyViewImage; // 空页面图片组件
	private TextView emptyViewTitle; // 空页面文字
	private Button emptyViewBtn; // 空页面按钮
	private RelativeLayout netErrView; // 网络失败页面
	private RelativeLayout loadingView; // 加载页面
	private Button retryBtn; // 网络重新加载按钮

	private FrameLayout titleBarContainer; // 标题栏container
	private FrameLayout bottomBarContainer; // 底部操作栏container
	private AlertReceiver alertReceiver; // 消息推送广播接收器
	/**
	 * Same string as BYMBaseActivity.ALERT_ACTION, so activities built on either base receive the
	 * same broadcasts.
	 */
	public static final String PUSH_ALERT_ACTION = "com.melrovel.fu.action.alert"; // 消息推送广播action

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every container looked up below lives in this layout; a subclass that calls
		// setContentView itself would leave these fields pointing at detached views.
		setContentView(R.layout.activity_mbase);
		ct = this;
		TAG = ct.getClass().getSimpleName();
		bodyView = (FrameLayout) this.findViewById(R.id.fl_body);
		emptyView = (LinearLayout) this.findViewById(R.id.ll_empty);
		emptyViewImage = (ImageView) this.findViewById(R.id.iv_empty_image);
		emptyViewTitle = (TextView) this.findViewById(R.id.tv_empty_title);
		emptyViewBtn = (Button) this.findViewById(R.id.btn_empty_button);
		netErrView = (RelativeLayout) this.findViewById(R.id.ll_net_error);
		loadingView = (RelativeLayout) this.findViewById(R.id.rl_pb);
		retryBtn = (Button) this.findViewById(R.id.btn_retry);
		titleBarContainer = (FrameLayout) this.findViewById(R.id.fl_title_bar);
		bottomBarContainer = (FrameLayout) this
				.findViewById(R.id.fl_bottom_bar);
		// initView runs after every container is bound, so it can call setBodyView or setTitleBar;
		// initListener follows so the views it wires up already exist.
		initView(savedInstanceState);
		initListener();
	}

	@Override
	protected void onResume() {

		// 注册消息推送广播，只注册一次
		if (null == alertReceiver) {
			alertReceiver = new AlertReceiver();
			IntentFilter alertFilter = new IntentFilter();
			alertFilter.addAction(BYBaseActivity.PUSH_ALERT_ACTION);
			registerReceiver(alertReceiver, alertFilter);
		}

        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(ct);

		//开启探针上传
		startAnalysisService();

		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(ct);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Cancels only requests on the shared Volley queue that are tagged with this activity.
		BYVolleyHelper.getRequestQueue().cancelAll(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (null != reqQueue) {
			reqQueue.cancelAll(this);
			reqQueue = null;
		}
		if (null != imgLoader) {
			imgLoader = null;
		}
		if (null != listExtension) {
			listExtension.clear();
			listExtension = null;
		}
		// Balances the single registration made in onResume.
		if (null != alertReceiver) {
			unregisterReceiver(alertReceiver);
			alertReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化UI框架
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 初始化简好监听器
	 */
	protected abstract void initListener();

	/**
	 * 在主体内容，显示内容view并隐藏其他所有view
	 */
	protected void showBodyView() {
		// The body becomes visible and all three overlays are hidden.
		bodyView.setVisibility(View.VISIBLE);
		hideEmptyView();
		hideNetErrView();
		hideLoadingView();
	}

	/**
	 * 显示logo、文字、按钮的空页面view
	 */
	protected void showEmptyView() {
		// Body visibility is left as is, so callers who want only the empty page must also call
		// hideBodyView.
		emptyView.setVisibility(View.VISIBLE);
		hideNetErrView();
		hideLoadingView();
	}

	/**
	 * 显示网络错误view
	 */
	protected void showNetErrView() {
		// Only the loading view is hidden; an empty view that is already showing stays visible.
		netErrView.setVisibility(View.VISIBLE);
		hideLoadingView();
	}

	/**
	 * 显示正在加载view
	 */
	protected void showLoadingView() {
		// Nothing else is hidden; the next call to showBodyView, showEmptyView or showNetErrView
		// hides it again.
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏主体内容view
	 */
	protected void hideBodyView() {
		// INVISIBLE keeps the view's layout space, unlike GONE.
		bodyView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏空页面view
	 */
	protected void hideEmptyView() {
		emptyView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏网络错误view
	 */
	protected void hideNetErrView() {
		netErrView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏正在加载view
	 */
	protected void hideLoadingView() {
		loadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 填充主体内容view；已有内容时先清空
	 * 
	 * @param layoutId
	 *            布局资源id
	 */
	protected void setBodyView(int layoutId) {
		// Clearing happens before inflation, so if the id cannot be inflated the body is left
		// empty rather than showing the old content.
		if (bodyView.getChildCount() > 0) {
			bodyView.removeAllViews();
		}
		try {
			// Inflating with a null root drops the XML root's layout params; setBodyView(View)
			// then gives it MATCH_PARENT width and WRAP_CONTENT height.
			View view = View.inflate(ct, layoutId, null);
			setBodyView(view);
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is logged and not rethrown, so callers get no signal that the body is
			// empty.
			Log.e(TAG, "can't find resource! in method : setBodyView().");
		}
	}

	/**
	 * 填充主体内容view
	 * 
	 * @param detail
	 *            View
	 */
	protected void setBodyView(View detail) {
		// A null view is only logged, and the existing content is kept.
		if (null == detail) {
			Log.e(TAG,
					"can't add null to bodyView! in method : setBodyView(View view).");
		} else {
			// Any existing children are removed, so the body holds at most one child.
			bodyView.removeAllViews();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			detail.setLayoutParams(params);
			bodyView.addView(detail);
		}
	}

	/**
	 * 填充标题栏内容view
	 * 
	 * @param layoutId
	 *            布局资源id
	 */
	protected void setTitleBar(int layoutId) {
		try {
			View view = View.inflate(ct, layoutId, null);
			// Old content is removed only after inflation succeeds, so a bad id leaves the
			// previous title bar in place, unlike setBodyView(int).
			titleBarContainer.removeAllViews();
			LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The FrameLayout converts these LinearLayout params to its own type, keeping width
			// MATCH_PARENT and height WRAP_CONTENT.
			titleBarContainer.addView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充标题栏内容view
	 * 
	 * @param titleBar
	 *            View
	 */
	protected void setTitleBar(View titleBar) {
		// A null title bar is ignored without logging.
		if (null != titleBar) {
			titleBarContainer.removeAllViews();
			LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The view is added without the params built above, so it keeps its own layout params
			// or gets the container's defaults.
			titleBarContainer.addView(titleBar);
		}
	}

	/**
	 * 填充底部操作栏内容view
	 * 
	 * @param layoutId
	 *            布局资源id
	 */
	protected void setBottomBar(int layoutId) {
		try {
			View view = View.inflate(ct, layoutId, null);
			bottomBarContainer.removeAllViews();
			// Added with no explicit params, so the container's defaults apply when the inflated
			// view has none.
			bottomBarContainer.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置空页面logo
	 * 
	 * @param resId
	 *            空页面logo
	 */
	protected void setEmptyViewImage(int resId) {
		try {
			emptyViewImage.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "resource not find! in method setEmptyViewImage()");
		}
	}

	/**
	 * 设置空页面文字
	 * 
	 * @param resId
	 *            空页面文字
	 */
	protected void setEmptyViewTitle(int resId) {
		try {
			// getString throws Resources.NotFoundException for an unknown id; it is caught and the
			// title keeps its old text.
			emptyViewTitle
					.setText(this.getResources().getString(resId));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "resource not find! in method setEmptyViewTitle()");
		}
	}

	/**
	 * 设置空页面按钮
	 * 
	 * @param resId
	 *            空页面按钮文字
	 */
	protected void setEmptyViewButton(int resId) {
		try {
			// Visibility is set before the string lookup, so a bad id leaves the button visible
			// with its previous text.
			emptyViewBtn.setVisibility(View.VISIBLE);
			emptyViewBtn.setText(this.getResources().getString(resId));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "resource not find! in method setEmptyViewButton()");
		}
	}

	/**
	 * 设置空页面按钮
	 * 
	 * @param buttonText
	 *            空页面按钮文字
	 */
	protected void setEmptyViewButton(String buttonText) {
		// TextUtils.isEmpty is true for null and "", but whitespace-only text passes here, unlike
		// showToast(String, int), which uses isNotBlank.
		if (!TextUtils.isEmpty(buttonText)) {
			emptyViewBtn.setVisibility(View.VISIBLE);
			emptyViewBtn.setText(buttonText);
		} else {
			Log.e(TAG,
					"illegal string msg! in method setEmptyViewButton()");
		}
	}

	/**
	 * 设置/监听空页面按钮点击事件
	 * 
	 * @param listener
	 *            空页面按钮监听
	 */
	protected void setOnEmptyViewClickListener(View.OnClickListener listener) {
		// Replaces any listener set earlier on the empty-page button.
		emptyViewBtn.setOnClickListener(listener);

	}

	/**
	 * 设置/监听重试按钮点击事件
	 * 
	 * @param listener
	 *            重试按钮监听
	 */
	public void setOnRetryBtnClickListener(View.OnClickListener listener) {
		// The retry button sits inside the network-error view.
		retryBtn.setOnClickListener(listener);
	}

	/**
	 * 启动第三方统计服务、主动上传
	 */
	private void startAnalysisService() {
		// setListExtension runs first so an override can fill listExtension before the visit is
		// logged under the runtime subclass's simple name.
		setListExtension();
		BYAnalysisHelper.getInstance().logPageVisit(
				ct.getClass().getSimpleName());
	}

	/**
	 * 设置探针信息集合，需要时重写该方法
	 */
	protected void setListExtension() {
	}

	/**
	 * 消息推送广播接收器
	 */
	protected class AlertReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The title is null if the broadcast carries no "title" extra.
			String title = intent.getStringExtra("title");

			// At most one confirm dialog is shown; an alert that arrives while one is open is
			// dropped, not queued.
			if (!BYPromptManager.isConfirmDialogShowing()) {
				BYPromptManager.showConfirmDialog(ct, title, getResources()
						.getString(R.string.i_know), null);
			}
		}
	}

	/**
	 * 显示一条Toast
	 * 
	 * @param resId
	 *            字符串id
	 * @param timeLength
	 *            显示时长
	 */
	protected void showToast(int resId, int timeLength) {
		try {
			// getText(...).toString() keeps only plain text; any styling in the resource is lost.
			BYMyToast
					.getToast(
							ct,
							this.getResources().getText(resId).toString(),
							timeLength).show();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,
					"resource not find! in method showToast(int resId, int timeLength)");
		}
	}

	/**
	 * 显示一条Toast
	 * 
	 * @param resId
	 */
	protected void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示一条Toast
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示一条Toast
	 * 
	 * @param msg
	 * @param timeLength
	 */
	protected void showToast(String msg, int timeLength) {
		// isNotBlank rejects null, empty and whitespace-only text; such messages are logged
		// instead of shown.
		if (StringUtils.isNotBlank(msg)) {
			BYMyToast.getToast(this, msg, timeLength).show();
		} else {
			Log.e(TAG,
					"illegal string msg! in method showToast(String msg, int timeLength)");
		}
	}

	// 下拉refresh:1 上拉load:2
	public enum RefreshType {
		PULL_DOWN_REFRESH(1), PULL_UP_LOAD(2);
		/**
		 * The initial 0 is always replaced by the constructor, so getValue returns 1 or 2.
		 */
		private int value = 0;

		private RefreshType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

}

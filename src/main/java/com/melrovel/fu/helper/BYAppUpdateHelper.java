/*
 * Fetches app update information from the server and keeps the latest result that has a download
 * URL and is either forced or newer. It hands that result to a manual-check listener, or, for
 * automatic checks, sends it as a broadcast with the update action. Failed checks feed a bounded
 * retry loop: scheduleRetry posts a delayed message to TimeHandler, TimeHandler calls
 * requestUpdateInfo, and a failure of that request schedules the next attempt. A successful reply,
 * or a call to cancelRetry, cancels requests tagged "update_app", drops pending messages and
 * resets the counter. The helper is a process-wide singleton, so updateInfo, the retry state and
 * the flags are shared by all callers.
 */
package com.melrovel.fu.helper;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.coffee.activity.design.CoffeeDesignActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.service.business.BYAppUpdateServiceI;
import com.melrovel.fu.service.business.impl.BYAppUpdateServiceImpl;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.statistics.exp.BiExpConfig;
import com.melrovel.utils.SharedPrefInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BYAppUpdateHelper {

	/** 生成APK的SD卡目录 **/
	private String storageDir = "/melrovel/app";

	/** APK文件名 **/
	private String apkName = "melrovel.apk";

	/** APP更新信息 **/
	private BYAppUpdateInfo updateInfo;

	/** 是否仅通知新版本的存在 **/
	private boolean notifyOnly;

	/** 是否忽略版本 **/
	private boolean ignoreVersion;

	/** 下载类型 **/
	private int downloadType = 1;

	/** APK安装状态 **/
	private int installState = 0;

	/** 安装APK请求吗 **/
	private int installRequestCode = 1001;

	/** 更新请求吗 **/
	private int updateRequestCode = 1001;

	/** 是否显示更新对话框 **/
	public boolean showingUpdate;

	/** 是否跳过升级对话框 **/
	private boolean skipDialog;

	private String intentInfoKey = "intent_info";

	private String updateAction = "com.melrovel.fu.action.update";

	private BYAppUpdateServiceI updateService;

	/**
	 * True while a retry message is pending, which stops scheduleRetry from queuing a second one
	 * until a failure handler or cancelRetry clears it.
	 */
	private boolean retryScheduled;

	/**
	 * Retries queued since the last cancelRetry; it is capped at 6 and is the factorial input of
	 * calcRetryDelay.
	 */
	private int retryCount;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * first calls scheduleRetry; every message triggers a new request.
	 */
	public static class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			BYAppUpdateHelper.getInstance().requestUpdateInfo();
		}
	}

	private TimeHandler retryHandler;

	private Intent broadcastIntent;

	public static BYAppUpdateHelper getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static BYAppUpdateHelper instance = new BYAppUpdateHelper();
	}

	private void initialize() {
		this.skipDialog = false;
		this.notifyOnly = false;
		updateService = new BYAppUpdateServiceImpl();
		SharedPrefInfo.getInstance(BYApplication.getInstance());
	}
	/**
	 * 请求升级信息
	 */
	private void requestUpdateInfo() {

		NetApi.requestAppUpdate(new JsonCallback() {

			@Override
			public void onSuccess(JSONObject result) throws Exception {
				// Any reply stops retrying and resets retryCount to 0, so a later failure starts
				// again at the 5-second delay.
				cancelRetry();

				try {

					// getJSONObject throws JSONException when "appUpdate" is absent, and that also
					// skips the experiment flag and supportOptAdmin steps below.
					BYAppUpdateInfo updateInfo = new BYAppUpdateInfo(result.getJSONObject("appUpdate"));
					// Only a forced or newer version with a URL is stored and broadcast; otherwise
					// updateInfo keeps its previous value.
					if (BYStringHelper.isNotEmpty(updateInfo.getDownloadUrl())) {
						if (updateInfo.isNeedForceUpdate() || updateInfo.hasNewVersion()) {
							BYAppUpdateHelper.this.updateInfo = updateInfo;
							dispatchUpdate(null);
						}
					}

					BiExpConfig.setEnabled("1".equals(result.optString("supportExpLog", "")));
					String opt        = result.optString("supportOptAdmin");
					// An empty value, or one shorter than 10 characters such as "12345", falls
					// back to the fixed default.
					if(!TextUtils.isEmpty(opt)&&opt.length()>=10){
						CoffeeDesignActivity.defaultValue=opt;
					}else {
						CoffeeDesignActivity.defaultValue="1000752048";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(BYError error) throws Exception {
				// Cleared first so that the guard in scheduleRetry lets this failure queue the
				// next attempt; retryCount is kept, so the delay keeps growing.
				retryScheduled = false;
				scheduleRetry();
			}

		}, "update_app");
	}

	private void scheduleRetry() {
		// The count stops attempts after the sixth, and the flag keeps at most one message
		// pending.
		if (retryScheduled || retryCount >= 5 + 1) {// 最多重试6次
			return;
		}
		retryScheduled = true;
		retryCount++;
		if (retryHandler == null) {
			retryHandler = new TimeHandler();
		}
		retryHandler.sendEmptyMessageDelayed(1, calcRetryDelay(retryCount));
	}

	/**
	 * Returns 5·n! seconds in milliseconds: n=1 gives 5000, n=2 gives 10000, n=3 gives 30000, n=4
	 * gives 120000, n=5 gives 600000 and n=6 gives 3600000.
	 */
	private long calcRetryDelay(int retryCount) {
		long delay = 5;
		for (int i = 0; i < retryCount; i++) {
			delay *= (i + 1);
		}
		return delay * 1000;
	}

	private BYAppUpdateHelper() {
		initialize();
	}

	/**
	 * A null listener means an automatic check: the update goes out as a broadcast, unless
	 * showingUpdate is true, in which case nothing is sent. A non-null listener gets updateInfo
	 * directly, with no broadcast.
	 */
	private void dispatchUpdate(OnManualCheckListener listener) {
		if (listener == null) {
			if (getInstance().isShowingUpdate()) {
				return;
			}
			if (this.broadcastIntent == null) {
				this.broadcastIntent = new Intent();
			}
			this.broadcastIntent.putExtra(intentInfoKey, updateInfo);
			this.broadcastIntent.setAction(updateAction);
			BYApplication.getInstance().sendBroadcast(this.broadcastIntent);
		} else {
			listener.onSuccess(updateInfo);
		}
	}

	public void setIgnoreVersion(boolean ignoreVersion) {
		this.ignoreVersion = ignoreVersion;
	}

	public void setNotifyOnly(boolean newOnly) {
		this.notifyOnly = newOnly;
	}

	/**
	 * Manual check through the service. With a null listener, a qualifying update is only stored.
	 * With a listener, it is passed to onSuccess, and a null, URL-less or not-newer result is
	 * reported as onFail(null).
	 */
	public void checkUpdate(final OnManualCheckListener listener) {
		updateService.checkAppUpdate(new BYBaseService.OnServiceRespListener<BYAppUpdateInfo>() {

			@Override
			public void onSuccess(BYAppUpdateInfo updateInfo) {
				cancelRetry();
				if (updateInfo == null) {
					if (null != listener) {
						listener.onFail(null);
					}
					return;
				}

				if (BYStringHelper.isNotEmpty(updateInfo.getDownloadUrl())) {
					if (updateInfo.isNeedForceUpdate() || updateInfo.hasNewVersion()) {
						BYAppUpdateHelper.this.updateInfo = updateInfo;
						if (null == listener) {
							return;
						}
						dispatchUpdate(listener);
					} else {
						if (null != listener) {
							listener.onFail(null);
						}
					}
				} else {
					if (null != listener) {
						listener.onFail(null);
					}
				}
			}

			@Override
			public void onFail(BYError error) {
				// A failure starts the retry loop; its later attempts go through requestUpdateInfo
				// and broadcast rather than calling this listener.
				scheduleRetry();
				if (null != listener) {
					listener.onFail(error);
				}
			}

		});
	}

	/**
	 * For update info obtained elsewhere. It cancels retries first, then stores and broadcasts the
	 * info under the same URL and version rules; a null value is ignored after the cancel.
	 */
	public void handleUpdateInfo(BYAppUpdateInfo updateInfo) {

		cancelRetry();
		if (updateInfo == null) {
			return;
		}

		if (BYStringHelper.isNotEmpty(updateInfo.getDownloadUrl())) {
			if (updateInfo.isNeedForceUpdate() || updateInfo.hasNewVersion()) {
				BYAppUpdateHelper.this.updateInfo = updateInfo;
				dispatchUpdate(null);
			}

		}
	}

	/**
	 * The directory is resolved again on each call, so the path follows changes in mount state or
	 * storage permission.
	 */
	public String getApkPath() {
		String path = this.getStorageDir() + File.separator + this.apkName;
		return path;
	}

	/**
	 * External storage is used only when it is mounted and storage permission is granted; else the
	 * app cache dir. getApkPath appends "/melrovel.apk", e.g. <root>/melrovel/app/melrovel.apk.
	 */
	public String getStorageDir() {

		String path;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& AndPermission.isGranted(BYApplication.getInstance(), Permission.Group.STORAGE)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + this.storageDir;
		} else {
			File cacheDir = BYApplication.getInstance().getCacheDir();
			path = cacheDir.getPath() + this.storageDir;
		}

		return path;
	}

	public String getApkName() {
		return apkName;
	}

	public String getIntentInfoKey() {
		return intentInfoKey;
	}

	public int getInstallState() {
		return installState;
	}

	/** Tag of the update requests; cancelling it stops the update check in flight. **/
	public String getRequestTag() {
		return "update_app";
	}

	public boolean isShowingUpdate() {
		return showingUpdate;
	}

	public BYAppUpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public boolean isIgnoreVersion() {
		return ignoreVersion;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public int getUpdateRequestCode() {
		return updateRequestCode;
	}

	public void setInstallRequestCode(int installRequestCode) {
		this.installRequestCode = installRequestCode;
	}

	public int getInstallRequestCode() {
		return installRequestCode;
	}

	public boolean isSkipDialog() {
		return skipDialog;
	}

	public void setSkipDialog(boolean skipDialog) {
		this.skipDialog = skipDialog;
	}

	public boolean isNotifyOnly() {
		return notifyOnly;
	}

	/**
	 * Cancels in-flight "update_app" requests, removes all pending retry messages and resets both
	 * retry fields, so the next failure starts a fresh series of six.
	 */
	public void cancelRetry() {
		Net.cancelRequests("update_app");
		if (retryHandler != null) {
			retryHandler.removeCallbacksAndMessages(null);
		}
		retryScheduled = false;
		retryCount = 0;
	}

	public static interface OnManualCheckListener {
		public void onSuccess(BYAppUpdateInfo updateInfo);

		public void onFail(BYError error);
	}

	public void setShowingUpdate(boolean showingUpdate) {
		this.showingUpdate = showingUpdate;
	}
}

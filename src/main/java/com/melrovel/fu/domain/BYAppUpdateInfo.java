/*
 * Holds the result of an app update check, read directly from a JSON object: a download URL,
 * whether a newer version exists, whether the update is forced, and a title and message for the
 * alert.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BYAppUpdateInfo extends BYBaseBean {

	private String downloadUrl;
	private boolean hasNewVersion;
	private boolean needForceUpdate;
	private String versionInfo;
	private String alertTitle;
	/**
	 * Each getString or getBoolean call throws JSONException if its key is absent or has the wrong
	 * type, so one missing field stops construction; versionInfo is read from the alertMessage
	 * key.
	 */
	public BYAppUpdateInfo(JSONObject obj) throws JSONException{
		setDownloadUrl(obj.getString("url"));
		setHasNewVersion(obj.getBoolean("hasNewVersion"));
		setNeedForceUpdate(obj.getBoolean("needForceUpdate"));
		setVersionInfo(obj.getString("alertMessage"));
		setAlertTitle(obj.getString("alertTitle"));
	}

	/**
	 * Empty, so no field-to-key pairs are registered; the constructor reads every field from the
	 * JSON itself.
	 */
	@Override
	protected void initRelationMap() {
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public boolean hasNewVersion() {
		return hasNewVersion;
	}

	public boolean isNeedForceUpdate() {
		return needForceUpdate;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setNeedForceUpdate(boolean needForceUpdate) {
		this.needForceUpdate = needForceUpdate;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

}

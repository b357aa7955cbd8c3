/*
 * Holds one release. UpdateManager compares versionCode with the installed version code, shows
 * versionName and updateLog in its notice dialog, and fetches the package from downloadUrl.
 * Strings that are never set stay null, and versionCode stays 0.
 */
package com.android.core.model;

/**
 * The newest release that the platform offers.
 */
public class Update {
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}

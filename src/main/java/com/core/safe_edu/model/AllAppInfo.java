/*
 * Collects one installed app's name, package, version code, install path and icon through setters.
 * Only the package name has a getter.
 */
package com.core.safe_edu.model;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的信息
 */
public class AllAppInfo {
	private String mAppname;
	private String mPackagename;
	private int mVersionCode;
	private String mInstalPath;
	private Drawable mAppicon;

	public void setAppname(String appname) {
		mAppname = appname;
	}

	public String getPackagename() {
		return mPackagename;
	}

	public void setPackagename(String packagename) {
		mPackagename = packagename;
	}

	public void setVersionCode(int versionCode) {
		mVersionCode = versionCode;
	}

	public void setInstalPath(String instalPath) {
		mInstalPath = instalPath;
	}

	public void setAppicon(Drawable appicon) {
		mAppicon = appicon;
	}
}

/*
 * Runs on its own thread after a package download. It appends the app id to the comma-separated
 * "DownloadFlag" value kept in SaveDataGlobal, then reports the download through
 * SafeEduManager.afterDownload. An AppException from that report is only printed.
 */
package com.android.http;

import android.text.TextUtils;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.SaveDataGlobal;

class AfterDownload extends Thread {
	private SafeEduManager safeEduManager ;
	private String appId;
	private String userId;
	
	public AfterDownload(SafeEduManager safeEduManager, String appId, String userId){
		this.safeEduManager = safeEduManager;
		this.appId = appId;
		this.userId = userId;
	}
	
	@Override
	public void run() {
		try {
			String download = SaveDataGlobal.getString("DownloadFlag", null);
			// A null or empty stored flag makes the id the first entry; otherwise the id is joined
			// with a comma, so "a" plus id "b" gives "a,b". Ids already in the list are not
			// checked for.
			if (TextUtils.isEmpty(download)) {
				SaveDataGlobal.putString("DownloadFlag", appId);
			} else {
				SaveDataGlobal.putString("DownloadFlag", download + ","+ appId);
			}

			safeEduManager.afterDownload(appId,userId);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
}

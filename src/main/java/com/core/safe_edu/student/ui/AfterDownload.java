/*
 * Runs on its own thread to report an installed app to SafeEduManager and then records the app id
 * in the "IdFlag" preference, but only when that id is also listed in "DownloadFlag". If
 * afterInstalled throws an AppException, neither flag is read or written.
 */
package com.core.safe_edu.student.ui;

import android.text.TextUtils;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.SaveDataGlobal;

class AfterDownload extends Thread{
	private SafeEduManager safeEduManager;
	private String appId;
	private String userId;
	public AfterDownload(SafeEduManager safeEduManager,String appId, String userId) {
		this.safeEduManager = safeEduManager;
		this.appId = appId;
		this.userId = userId;
	}
	@Override
	public void run() {
		try {
			safeEduManager.afterInstalled(appId, userId);
			String idFlag = SaveDataGlobal.getString("IdFlag", null);
			String downloadFlag = SaveDataGlobal.getString("DownloadFlag", null);
			// With existing entries appId is appended after a comma, e.g. "3" becomes "3,7";
			// otherwise it becomes the only entry. Matching is by whole entry.
			if (!TextUtils.isEmpty(downloadFlag) && !TextUtils.isEmpty(idFlag)) {
				// Both sides are wrapped in commas so that only whole entries match. For example,
				// with downloadFlag "17,3" and appId "7", ",17,3," does not contain ",7,", so
				// IdFlag is left unchanged.
				if (("," + downloadFlag + ",").contains("," + appId + ",")) {
					SaveDataGlobal.putString("IdFlag", idFlag + ","+ appId);
				}
			} else if(!TextUtils.isEmpty(downloadFlag) && ("," + downloadFlag + ",").contains("," + appId + ",")){
				SaveDataGlobal.putString("IdFlag", appId);
			}
		} catch (AppException e) {
			// An AppException thrown by afterInstalled is only printed, and the flags are left
			// untouched.
			e.printStackTrace();
		}
	}
	
}

/*
 * Shows a statistics web page for the logged-in user, loaded from Global.SUMARY with
 * EncryptedUserId appended, with JavaScript on and links kept inside the app; refresh reloads it.
 */
package com.core.safe_edu.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.core.safe_edu.Global;
import com.core.safe_edu.teacher.ui.AdWebView;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;

public class CourseSummary extends TitleActivity {
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("数据统计");
	}

	@Override
	public View getContentView() {
		mWebView = new WebView(this);
		try {
			// If reading the user info throws, the error is printed and an empty WebView is still
			// returned.
			mWebView.loadUrl(Global.SUMARY + AccountManager.get().getUserInfo().EncryptedUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdWebView.enableJs(mWebView);
		AdWebView.setOpenUrlByAppInternal(mWebView);
		return mWebView;
	}
	
	@Override
	public boolean isRefreshOnStartUp() {
		// The page loads in getContentView, so no refresh is needed at startup.
		return false;
	}

	@Override
	public void refresh() {
		// mWebView is only set in getContentView, so refresh must not be called before it.
		mWebView.reload();
	}
}

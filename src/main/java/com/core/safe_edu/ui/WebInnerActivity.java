/*
 * Shows a web page in the shared title-bar frame with JavaScript enabled. initRequestData runs
 * inside TitleActivity.onCreate before the first refresh. It reads the URL and optional title from
 * the intent and by default appends the current user's encrypted id to the URL. refresh loads that
 * URL, so the title-bar refresh button reloads it. The bar shows the passed title or "详情" at
 * first, then each title the page reports.
 */
package com.core.safe_edu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.core.util.StringUtils;
import com.android.core.util.ToastHelper;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.teacher.ui.AdWebView;

/**
 * 公用的Web控制器
 */
public class WebInnerActivity extends TitleActivity {
	public final static String URL = "url";
	public final static String TITLE = "title";

	private WebView mWebView;
	private String mUrl;
	private String mTitle;

	@Override
	public View getContentView() {
		ViewGroup v = (ViewGroup) inflateView(R.layout.webview);
		mWebView = (WebView) v.findViewById(R.id.webview);
		// wvcc is a field initializer, so it already exists when onCreate calls this method.
		mWebView.setWebChromeClient(wvcc);
        mWebView.getSettings().setPluginsEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        AdWebView.enableJs(mWebView);
        AdWebView.setOpenUrlByAppInternal(mWebView);
        return v;
	}


	@Override
	public void refresh() {
        mWebView.loadUrl(mUrl);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTitle was already read in initRequestData during super.onCreate, so this check sees the
		// intent value.
		if(StringUtils.isNotEmpty(mTitle)){
			setTitleValue(mTitle);
		}else{
			setTitleValue("详情");
		}
	}

	WebChromeClient wvcc = new WebChromeClient() {
		// 获取Web页中的标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Overwrites whatever title onCreate set once the page reports its own.
			setTitleValue(title);
		}
	};

	@Override
	public void initRequestData() {
		String  url = getIntent().getStringExtra(URL);
		mTitle = getIntent().getStringExtra(TITLE);
		boolean appendUserId = getIntent().getBooleanExtra("appenduserid", true);
		// An empty URL toasts and finishes, and TitleActivity then skips refresh because the
		// activity is finishing.
		if(StringUtils.isEmpty(url)){
			ToastHelper.show(this, "invalid url");
			finish();
		}else{
			UserInfo user = AccountManager.get().getUserInfo();
			mUrl = url;
			
			if (appendUserId) {
				try {
					 // Appends with "&", so it assumes the URL already has a query string. If no
					 // user is logged in, the exception is caught and the URL is left unchanged.
					 mUrl += ("&UserId=" + user.EncryptedUserId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

}

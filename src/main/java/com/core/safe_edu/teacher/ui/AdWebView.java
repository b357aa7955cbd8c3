/*
 * Static helpers that set up a WebView supplied by the caller.
 */
package com.core.safe_edu.teacher.ui;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 设置
 */
public class AdWebView {

	@SuppressLint("SetJavaScriptEnabled")
	public static void enableJs(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 页面中的链接在本 WebView 内打开，而不是交给浏览器
	 */
	public static void setOpenUrlByAppInternal(WebView webView) {
		// Replaces any WebViewClient set on this view earlier.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}

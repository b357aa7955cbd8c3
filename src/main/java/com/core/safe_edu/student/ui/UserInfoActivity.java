/*
 * Shows the current user's school, name, account, password field, grade and class from
 * AccountManager in text views. A single-column, script-enabled WebView loads a page whose URL is
 * formatted from Global.AD with "app110" and the user's encrypted id. The back button finishes the
 * activity.
 */
package com.core.safe_edu.student.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.core.safe_edu.Global;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.teacher.ui.AdWebView;
import com.core.safe_edu.ui.AccountManager;

public class UserInfoActivity extends Activity implements View.OnClickListener {
	private TextView mTxtSchool;
	private TextView mTxtName;
	private TextView mTxtAccount;
	private TextView mTxtPassword;
	private TextView mTxtGrade;
	private TextView mTxtClass;
	private ImageButton mImgBtnBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.user_info);

		WebView webview = (WebView) findViewById(R.id.webview);
		WebSettings mWebSettings = webview.getSettings();
		mWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		AdWebView.enableJs(webview);

		// Any exception while building or loading the URL is printed and skipped, so the text
		// views are still filled.
		try {
			String url = String.format(Global.AD, "app110", AccountManager.get().getUserInfo().EncryptedUserId);
			webview.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView must run first, since initValues writes into the views it looks up.
		initView();
		initValues();

	}

	private void initView() {
		mImgBtnBack = (ImageButton) findViewById(R.id.top_back);
		mImgBtnBack.setOnClickListener(this);
		mTxtSchool = (TextView) findViewById(R.id.tx_school);
		mTxtName = (TextView) findViewById(R.id.tx_name);
		mTxtAccount = (TextView) findViewById(R.id.tx_account);
		mTxtPassword = (TextView) findViewById(R.id.tx_password);
		mTxtGrade = (TextView) findViewById(R.id.tx_grade);
		mTxtClass = (TextView) findViewById(R.id.tx_class);
	}

	private void initValues() {
		UserInfo info = AccountManager.get().getUserInfo();
		mTxtSchool.setText(info.SchoolName);
		mTxtName.setText(info.TrueName);
		mTxtAccount.setText(info.UserName);
		mTxtPassword.setText(info.CardPwd);
		// The grade number is shown as its name via UserInfo.getGradeName.
		mTxtGrade.setText(UserInfo.getGradeName(info.Grade));
		mTxtClass.setText(info.Classroom);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		// initView registers this listener on top_back. A click with the hideAd id hides the
		// adcontainer view, and any other id is ignored.
		switch (v.getId()) {
		case R.id.hideAd:
			findViewById(R.id.adcontainer).setVisibility(View.GONE);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the logged-in manager's account details and an ad web page that can be hidden.
 * getContentView inflates the layout, finds the text views, fills them from AccountManager's user
 * info, then loads the ad page into the embedded WebView. Clicking the view with id hideAd hides
 * the ad container.
 */
package com.core.safe_edu.manager.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.safe_edu.Global;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.teacher.ui.AdWebView;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;

public class ManagerUserInfoActivity extends TitleActivity implements
		View.OnClickListener {

	private TextView mTxtSchool;
	private TextView mTxtName;
	private TextView mTxtAccount;
	private TextView mTxtPassword;

	private TextView mLabelType;

	private void initView(View root) {
		mLabelType = (TextView) root.findViewById(R.id.label_type);
		mTxtSchool = (TextView) root.findViewById(R.id.tx_school);
		mTxtName = (TextView) root.findViewById(R.id.tx_name);
		mTxtAccount = (TextView) root.findViewById(R.id.tx_account);
		mTxtPassword = (TextView) root.findViewById(R.id.tx_password);
	}

	private void initValues() {
		UserInfo info = AccountManager.get().getUserInfo();
		String typeStr;
		String value;
		// Same role rule as the manager home header: school, then county, otherwise city.
		if (info.isSchoolManager()) {
			typeStr = "学校:";
			value = info.SchoolName;
		} else if (info.isCountyManager()) {
			typeStr = "区县:";
			value = info.CountyName;
		} else {
			typeStr = "城市:";
			value = info.CityName;
		}

		mLabelType.setText(typeStr);
		mTxtSchool.setText(value);
		mTxtName.setText(info.TrueName);
		mTxtAccount.setText(info.UserName);
		// Shows the stored CardPwd as plain text.
		mTxtPassword.setText(info.CardPwd);
	}

	@Override
	public View getContentView() {
		View root = inflateView(R.layout.manager_user_info);
		// Must run before initValues, which writes into the views found here.
		initView(root);
		initValues();
		// 加载广告
		WebView webView = (WebView) root.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		AdWebView.enableJs(webView);
		try {
			// Global.AD is formatted with two arguments: the fixed "app110" and the user's
			// EncryptedUserId.
			webView.loadUrl(String.format(Global.AD, "app110", AccountManager
					.get().getUserInfo().EncryptedUserId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

	@Override
	public void refresh() {

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hideAd:
			// Only this click id is handled; other ids do nothing beyond the super call.
			findViewById(R.id.adcontainer).setVisibility(View.GONE);
			break;
		}
	}

}

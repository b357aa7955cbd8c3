/*
 * Shows nothing itself. On first launch it opens the welcome page, otherwise login, then finishes
 * so that back does not return here.
 */
package com.core.safe_edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.preference.model.Preferences;
import com.core.safe_edu.ui.LoginActivity;

/**
 * 版本检查失败后的入口：首次启动进入欢迎页，否则进入登录（不自动登录）
 */
public class BootstrapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Preferences.isFirstTime(this)) {
			startActivity(new Intent(this, WelcomeActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}

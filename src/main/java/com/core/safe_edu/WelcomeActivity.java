/*
 * Shows the guide layout and opens login from its start button.
 */
package com.core.safe_edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.preference.model.Preferences;
import com.core.safe_edu.ui.LoginActivity;

/**
 * 首次启动的欢迎页，看过后不再出现，随后进入登录
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_guide);
		// Cleared when the page is created, not when the button is pressed, so leaving the page by
		// any route still counts as seen.
		Preferences.setFirstTime(this, false);
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}

/*
 * Checks the login form and starts a LoginTask with the entered name and password, or shows a
 * toast for the first empty field.
 */
package com.core.safe_edu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.core.util.ToastHelper;
import com.core.safe_edu.R;
import com.core.safe_edu.logic.LoginTask;

import roboguice.activity.RoboActivity;

/**
 * 登录
 */
public class LoginActivity extends RoboActivity implements View.OnClickListener {

	private EditText mEdtUserName;
	private EditText mEdtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mEdtUserName = (EditText) findViewById(R.id.edt_username);
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user name is trimmed, so a name of only spaces counts as empty. The password is
		// taken exactly as typed, spaces included.
		String username = mEdtUserName.getText().toString().trim();
		String pwd = mEdtPassword.getText().toString();
		if (TextUtils.isEmpty(username)) {
			ToastHelper.show(this, "请输入用户名");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastHelper.show(this, "请输入密码");
		} else {
			new LoginTask(this, username, pwd).execute();
		}
	}
}

/*
 * Logs a user in against the login host. After a response, it passes the domain the server
 * returned to Global.
 */
package com.core.safe_edu.service;

import com.android.core.safeedumanage.Configuration;
import com.core.safe_edu.Global;
import com.core.safe_edu.model.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UserService extends BaseService {
	static final String LOGIN = "Login";
	/**
	 * Login goes to this host, not to URL: the fixed one unless the platform.server setting names another.
	 */
	public static final String LOGIN_SERVER = Configuration.server("https://www.safeedu.example")
			+ "/api" + PREFIX;
	public UserInfo login(String username, String pwd) throws Exception {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userName", username));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("version", Global.VERSION));
		UserInfo info = get(LOGIN_SERVER + LOGIN, params, UserInfo.class);
		// Runs only after get has returned, so a failed login throws before this line and the
		// domain stays as it was.
		Global.onDomainChanged(info.Domain);
		return info;
	}
}

/*
 * Logs a user in behind a progress dialog, loads extra account data, saves the credentials and
 * opens the center screen that fits the user's role. run calls UserService.login, points
 * Configuration at the returned Domain, then fetches the unread message count and, for
 * non-students, a score, which it stores in AccountManager. onSuccess puts the UserInfo into
 * AccountManager, writes username and pwd to the default shared preferences, starts the student,
 * teacher or manager center and finishes the activity passed in.
 */
package com.core.safe_edu.logic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.core.safeedumanage.Configuration;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.manager.ui.ManagerCenterActivity;
import com.core.safe_edu.model.RankedSafeEduScoreHolder;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.BaseService;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.service.UserService;
import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.core.safe_edu.teacher.ui.TeacherCenterActivity;
import com.core.safe_edu.ui.AccountManager;

public class LoginTask extends UserProgressDialogTask<UserInfo> {
	private Activity activity;
	private String username;
	private String pwd;

	public LoginTask(Activity context, String username, String pwd) {
		super(context);
		activity = context;
		this.username = username;
		this.pwd = pwd;
	}

	@Override
	public String getProgressText() {
		return "登录中...";
	}

	@Override
	protected void onSuccess(UserInfo t) throws Exception {
		// Stored before the center activity is started, so that screen can read the user through
		// AccountManager.
		AccountManager.get().setUserInfo(t);
		onUserInfo(t);
		// Role check order: student first, then teacher; every other role falls through to the
		// manager center.
		if (t.isStudent())
			getContext().startActivity(new Intent(getContext(), StudentCenterActivity.class));
		else if (t.isTeacher())
			getContext().startActivity(new Intent(getContext(), TeacherCenterActivity.class));
		else
			getContext().startActivity(new Intent(getContext(), ManagerCenterActivity.class));

		activity.finish();
	}

	public void onUserInfo(UserInfo userinfo) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("username", username);
		editor.putString("pwd", pwd);
		editor.commit();
	}

	@Override
	protected UserInfo run(UserInfo userinfo) throws Exception {
		UserService service = new UserService();
		UserInfo info = service.login(username, pwd);

		// Both URLs come from the login result's Domain and are set before the TeacherService and
		// ManagerService calls below.
		Configuration.setClientUrl(info.Domain + BaseService.PREFIX);
		Configuration.setPreUrl(info.Domain);

		int unreadCount = 0;
		// A failing count request is printed and the count stays 0, so login still goes on.
		try {
			unreadCount = TeacherService.get().getUnReadMessageCount(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.unreadCount = unreadCount;

		// 获得成绩
		RankedSafeEduScoreHolder.RankedSafeEduScore score = null;
		// Students keep a null score; city managers use ManagerService.GetSafeEduScore, other
		// non-students TeacherService.GetRankedSafeEduScore; any exception also leaves null, and
		// null is still passed to setScore.
		try {
			if (!info.isStudent()) {
				if (!info.isCityManager()) {
					score = TeacherService.get().GetRankedSafeEduScore(info);
				} else {
					score = ManagerService.get().GetSafeEduScore(info);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		AccountManager.get().setScore(score);
		return info;
	}
}

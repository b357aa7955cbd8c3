/*
 * A splash screen that shows the installed version name, waits three seconds on a background
 * thread and then routes the user. After the delay, the handler calls onBoot. onBoot sends a
 * first-time user to WelcomeActivity and a user without a saved username and password to
 * LoginActivity; otherwise it runs LoginTask with the saved credentials. execute() runs
 * UpdateAsyctask to check the version. Its listener fills an Update from the status result, passes
 * it to UpdateManager, and restarts the delay only when no update is pending. isUpdate blocks
 * onBoot while an update is pending.
 */
package com.core.safe_edu;

import roboguice.activity.RoboActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.core.model.Update;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.safeedumanage.Status;
import com.android.core.util.SaveDataGlobal;
import com.android.core.util.UpdateManager;
import com.android.http.ConnectionJudge;
import com.android.preference.model.Preferences;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.core.safe_edu.logic.LoginTask;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.LoginActivity;

import org.json.JSONException;

public class StartActivity extends RoboActivity {

	public static final String TAG = "StartActivity";
	private SafeEduManager safeEduManager = new SafeEduManager();
	/**
	 * Written by the background task and read by the listener on the UI thread after an OK result.
	 */
	private Status mStatus;
	private AppException exception = null;
	private UpdateAsyctask mUpdateAsyctask;

	private TextView mTxtVersionName;

	private Runnable runnable;
	private Handler handler;
	private Update mUpdate;
	/**
	 * Set from UpdateManager after a successful check; while true, the handler skips onBoot.
	 */
	private Boolean isUpdate = false;
	/**
	 * Set only by internetCon, so onKeyDown can stop only that delay thread.
	 */
	private Thread mThread;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		SaveDataGlobal.open(this);
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			// On NameNotFoundException, Global.VERSION keeps its previous value.
			Global.VERSION = versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		mTxtVersionName = (TextView) findViewById(R.id.txt_version_name);
		mTxtVersionName.setText("" + versionName);

		// Created on the main thread, so handleMessage runs there and can start activities;
		// message 1 is the only one acted on.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// isFinishing() prevents routing after the activity is already closing, for
					// example when back was pressed during the wait.
					if (!isUpdate && !isFinishing()) {
						onBoot();
					}
				}
			}
		};

		// The same runnable backs every delay start; each start sleeps 3000 ms off the UI thread
		// and then posts its own message 1.
		runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// An interrupt ends the wait early, but message 1 is still sent.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);

			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	private void execute() {
		mUpdateAsyctask = new UpdateAsyctask();
		mUpdateAsyctask.setListener(updateInfo);
		// Passes one null TaskParams element; _doInBackground does not read its params.
		mUpdateAsyctask.execute(new TaskParams[] { null });
	}

	public boolean isInternetConnection() {
		ConnectionJudge connectionJudge = new ConnectionJudge(this);
		return connectionJudge.juageConnection();
	}

	public boolean internetCon() {
		boolean flag = false;// 判定网络是否可以--标志
		// With no connection, the update check is skipped and the delay thread is started instead,
		// so routing still happens after three seconds.
		if (!isInternetConnection()) {
			mThread = new Thread(runnable);
			mThread.start();
			return false;
		} else {
			flag = true;
		}
		return flag;
	}

	private class UpdateAsyctask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			Log.d(TAG, "_doInBackground");
			try {

				// Runs on the background thread. An AppException is kept in exception and ends the
				// task as FAILED.
				mStatus = safeEduManager.checkVersion();
			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			// Only status "1" counts as OK; any other value sends the listener to its FAILED
			// branch.
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;

		}

	}

	private TaskListener updateInfo = new TaskAdapter() {

		public String getName() {
			return "get update information";
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				mUpdate = new Update();
				try {
					// A missing JSON key jumps to the catch and leaves the later setters unrun,
					// but the update check below still runs with the partly filled Update.
					mUpdate.setUpdateLog(mStatus
							.getResult()
							.getString(
									"UpdateLog"));
					mUpdate.setDownloadUrl(mStatus
							.getResult()
							.getString(
									"DownloadUrl"));
					mUpdate.setVersionName(mStatus
							.getResult()
							.getString(
									"Version"));
					mUpdate.setVersionCode(Integer
							.parseInt(mStatus
									.getResult()
									.getString(
											"VersionCode")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The flag passed here is false. UpdateManager's isUpdate is read right afterwards
				// to decide whether the delay restarts.
				UpdateManager.getUpdateManager().checkAppUpdate(StartActivity.this,
						false, mUpdate);
				isUpdate = UpdateManager.getUpdateManager().isUpdate;
				if (!isUpdate) {
					Thread thread = new Thread(runnable);
					thread.start();
				}
				break;
			// FAILED and EXCEPTION both open BootstrapActivity and close this screen, so onBoot is
			// never reached.
			case FAILED:
				mUpdateAsyctask.cancel(false);
				startActivity(new Intent(StartActivity.this,
						BootstrapActivity.class));
				finish();
				break;
			case EXCEPTION:
				mUpdateAsyctask.cancel(false);
				startActivity(new Intent(StartActivity.this,
						BootstrapActivity.class));
				finish();
				break;

			default:
				break;
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Without a connection, the task is cancelled before it runs; internetCon has already
			// started the delay thread by then.
			if (!internetCon()) {
				mUpdateAsyctask.cancel(false);
			} else {
				super.onPreExecute(task);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back stops the thread from internetCon, if any, and finishes. The delay thread started
		// in onCreate keeps running, but its message is then ignored because isFinishing() is
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mThread != null) {
				mThread.stop();
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onBoot() {
		boolean isFirstTime = Preferences.isFirstTime(this);
		if (isFirstTime) {
			Log.i("", "First time using Shuffle. Show intro screen");
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Credentials come from the default shared preferences under "username" and "pwd"; if
			// either is null or empty, the user goes to LoginActivity.
			String username = preferences.getString("username", null);
			String password = preferences.getString("pwd", null);
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			} else {
				// Auto-login with the saved credentials. onUserInfo and onPreExecute do nothing
				// here, and nothing in this class finishes the activity on success.
				new LoginTask(this, username, password) {
					@Override
					public void onUserInfo(UserInfo userInfo) {

					}

					@Override
					protected void onException(Exception e) throws RuntimeException {
						// On failure, LoginActivity is started through the task's context and this
						// activity is then finished explicitly.
						getContext().startActivity(
								new Intent(getContext(), LoginActivity.class));
						StartActivity.this.finish();
					}

					@Override
					protected void onPreExecute() throws Exception {
						
					}

				}.execute();

			}

		}

	}

}

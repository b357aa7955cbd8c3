/*
 * RoboAsyncTask base whose call hands the current user's info to the subclass's run, but only when
 * AccountManager reports a login. Otherwise it launches LoginActivity as the root of a cleared
 * task and returns null. Subclasses therefore never run without a user, while callers must handle
 * a null result. call is final, so all work goes in run.
 */
package com.android.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.IntentCompat;

import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.LoginActivity;

import java.util.concurrent.Executor;

import roboguice.util.RoboAsyncTask;

/**
 * A user task that is only executed if the user is authenticated. If the user
 * is not logged in, the task is aborted and the login screen is started as the
 * new root of the task.
 * 
 * @param <ResultT>
 *            The value returned by the call() call
 */
public abstract class AuthenticatedUserTask<ResultT> extends
		RoboAsyncTask<ResultT> {

	protected AuthenticatedUserTask(Context context) {
		super(context);
	}

	/**
	 * Lets the caller choose the Executor that runs call.
	 */
	public AuthenticatedUserTask(Context context, Executor executor) {
		super(context, executor);
	}

	@Override
	public final ResultT call() throws Exception {
		ResultT result = null;
		if (AccountManager.hasLogined()) {
			result = run(AccountManager.get().getUserInfo());
		} else {
			Intent intentToBeNewRoot = new Intent(getContext(), LoginActivity.class);
			ComponentName cn = intentToBeNewRoot.getComponent();
			// The restart intent clears the current back stack, so the user cannot navigate back
			// into the screens that needed a login.
			Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
			getContext().startActivity(mainIntent);
		}
		return result;
	}

	protected abstract ResultT run(UserInfo userInfo) throws Exception;
}

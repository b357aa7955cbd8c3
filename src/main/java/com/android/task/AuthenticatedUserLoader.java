/*
 * Loader base that runs load only for a logged-in user, passing the current UserInfo from
 * AccountManager. When nobody is logged in, loadInBackground starts LoginActivity as the root of a
 * fresh task and returns null.
 */
package com.android.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.IntentCompat;

import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.LoginActivity;

/**
 * A Loader that is only executed if the user is authenticated.
 * 
 *
 * @param <T>
 */
public abstract class AuthenticatedUserLoader<T> extends AsyncTaskLoader<T> {

	public AuthenticatedUserLoader(final Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// forceLoad runs on every start, so a started loader always reloads instead of reusing an
		// earlier result.
		forceLoad();
	}

	@Override
	public final T loadInBackground() {
		T result = null;
		if (AccountManager.hasLogined()) {
			result = load(AccountManager.get().getUserInfo());
		} else {
			Intent intentToBeNewRoot = new Intent(getContext(), LoginActivity.class);
			ComponentName cn = intentToBeNewRoot.getComponent();
			// makeRestartActivityTask builds an intent that clears the existing task, so the login
			// screen replaces the back stack.
			Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
			getContext().startActivity(mainIntent);
		}
		return result;
	}
	
	/**
	 * Package-private abstract, so subclasses must live in com.android.task.
	 */
	abstract T load(UserInfo userInfo);

}

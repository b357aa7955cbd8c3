/*
 * Base for the app tests: before each test it resets one shared platform server, points the app at
 * it and clears the logged-in account. The helpers drive LoginActivity and then poll the
 * Robolectric main looper, because login and other tasks post their results to it from other
 * threads. waitFor is the single polling loop that waitForStarted and waitForToast build on, and
 * login and openHome chain on top of those.
 */
package com.core.safe_edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Runs the app in Robolectric against the platform stand-in, which the platform.server setting
 * points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestCase {
	/**
	 * Set by startPlatform before every test; subclasses read and change its state, locking on it
	 * while they do.
	 */
	protected PlatformServer server;

	@Before
	public void startPlatform() throws Exception {
		// get() returns one shared instance, so reset() is needed to undo changes an earlier test
		// made to its state.
		server = PlatformServer.get();
		server.reset();
		// Set before any screen is built, so every request in the test goes to this freshly reset
		// server.
		System.setProperty("platform.server", server.url());
		// AccountManager is process-wide and keeps its values between tests; tests that assert a
		// null account after a failed login depend on clearing it here.
		AccountManager.get().setUserInfo(null);
		AccountManager.get().setScore(null);
	}

	/** Lets the main looper run until the condition holds, as tasks post their results to it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows fifteen seconds for server round trips.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Runs whatever background tasks have posted to the main looper so far, which is how
			// their results reach the views.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Sleeps briefly so background threads can move on between looper runs.
			Thread.sleep(20);
		}
		// Checks once more after the deadline, so a condition that just turned true still passes
		// and one that never did fails with "timed out".
		assertTrue("timed out", condition.call());
	}

	/** The next activity that the given one started, waiting for it. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent from the shadow's queue, so once this
				// returns it, later reads of the same activity no longer see it.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Logs in through LoginActivity and LoginTask; returns the Home intent that login started. */
	protected Intent login(String userName, String password) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_username)).setText(userName);
		((EditText) activity.findViewById(R.id.edt_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		// Blocks until LoginActivity starts its next screen, which only happens after a successful
		// login.
		return waitForStarted(activity);
	}

	/** Logs in and opens the Home screen that login chose. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T openHome(String userName) throws Exception {
		Intent home = login(userName, "123456");
		// The cast is unchecked: if the Home that login picked is not the T the caller expects,
		// the ClassCastException surfaces at the caller's assignment.
		Class<T> type = (Class<T>) Class.forName(home.getComponent().getClassName());
		// Building with the login intent hands any extras it carries to the Home screen.
		return Robolectric.buildActivity(type, home).setup().get();
	}

	protected static String text(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		// Searches from the decor view so the id is found anywhere in the activity's window.
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static android.app.Application context() {
		return RuntimeEnvironment.getApplication();
	}
}

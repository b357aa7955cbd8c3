/*
 * Covers the start screen: a first launch goes through Welcome to Login, Back during the splash
 * cancels it, and saved credentials log in and open Home. Each test builds StartActivity through
 * start(), which also checks the version label. It then waits for the screen that start launches,
 * or, for Back, checks that none is launched.
 */
package com.core.safe_edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the start screen, the welcome screen and the start with a saved login. */
public class StartTest extends PlatformTestCase {

	/**
	 * Every run of the start screen checks the version label "1.0" before anything else.
	 */
	private StartActivity start() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.txt_version_name)).getText().toString());
		return activity;
	}

	@Test
	public void firstStartShowsWelcomeThenLogin() throws Exception {
		// With empty preferences the start screen leads to Welcome.
		Intent welcome = waitForStarted(start());
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		activity.findViewById(R.id.btn_start).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A second start after Welcome goes straight to Login; the test expects the Welcome visit
		// to be remembered between activities.
		Intent next = waitForStarted(start());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backDuringSplashStartsNothing() throws Exception {
		StartActivity activity = start();
		// Back is sent straight to onKeyDown, as a key press on the splash would be.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sleeps 3.5 seconds and then runs the looper; the test relies on any delayed start from
		// the splash being due by then, so a null here shows that Back cancelled it.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savedLoginOpensHomeByItself() throws Exception {
		// commit() writes synchronously, so the preferences are in place before the start screen
		// reads them; first_time false skips Welcome.
		PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putBoolean("first_time", false).putString("username", "stu1")
				.putString("pwd", "123456").commit();
		Intent home = waitForStarted(start());
		assertEquals(StudentCenterActivity.class.getName(), home.getComponent().getClassName());
		// The saved student login must both reach Student Home and leave a student account in
		// AccountManager.
		assertTrue(AccountManager.get().getUserInfo().isStudent());
	}
}

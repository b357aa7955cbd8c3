/*
 * Checks login for every role, bad or missing input, and logout. Each test drives LoginActivity's
 * fields and button, then reads what login left behind in three places: the started intent, the
 * AccountManager account and the default SharedPreferences. Logout is reached from a logged-in
 * Teacher Home through its user popup menu.
 */
package com.core.safe_edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.core.safe_edu.manager.ui.ManagerCenterActivity;
import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.core.safe_edu.teacher.ui.TeacherCenterActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: logging in as each role, the errors, and logging out. */
public class LoginTest extends PlatformTestCase {

	@Test
	public void eachRoleReachesItsHomeAndTheLoginIsSaved() throws Exception {
		// Each pair is a user name and the Home class that user's role must open; the three
		// manager roles all share ManagerCenterActivity.
		String[][] roles = { { "stu1", StudentCenterActivity.class.getName() },
				{ "tea1", TeacherCenterActivity.class.getName() },
				{ "sch1", ManagerCenterActivity.class.getName() },
				{ "cty1", ManagerCenterActivity.class.getName() },
				{ "city1", ManagerCenterActivity.class.getName() } };
		for (String[] role : roles) {
			// login waits on the main looper until LoginActivity starts something, so home is
			// never null here unless the wait times out.
			Intent home = login(role[0], "123456");
			assertEquals(role[0], role[1], home.getComponent().getClassName());
			assertEquals(role[0], AccountManager.get().getUserInfo().UserName);
		}
		// Each successful login overwrites the saved credentials, so after the loop they hold the
		// last user, city1.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		assertEquals("city1", prefs.getString("username", null));
		assertEquals("123456", prefs.getString("pwd", null));
	}

	@Test
	public void wrongPasswordShowsThePlatformsError() throws Exception {
		// setup() runs the activity through create, start and resume so its views exist before the
		// fields are filled.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_username)).setText("stu1");
		((EditText) activity.findViewById(R.id.edt_password)).setText("wrong");
		activity.findViewById(R.id.btn_login).performClick();
		// The toast comes after a server round trip, so this waits for it rather than reading the
		// latest toast at once.
		waitForToast("用户名或密码错误");
		// A failed login must neither start a screen nor leave an account in AccountManager.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(AccountManager.get().getUserInfo());
	}

	@Test
	public void anEmptyFieldGivesAWordAndSendsNothing() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_username)).setText("stu1");
		// With the password empty, the toast is read at once, which shows the check happens on the
		// click itself before any request.
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edt_username)).setText("");
		((EditText) activity.findViewById(R.id.edt_password)).setText("123456");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// Gives any work the clicks might have posted time to run before the assertions, so the
		// null checks cannot pass merely because nothing has run yet.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(AccountManager.get().getUserInfo());
	}

	@Test
	public void logoutClearsTheSavedLoginAndMakesLoginTheRoot() throws Exception {
		// openHome logs in as a teacher and builds the Teacher Home that login chose.
		TeacherCenterActivity home = openHome("tea1");
		home.findViewById(R.id.img_goto_usercenter).performClick();
		// The user icon opens a popup window, so the logout item is reached through the
		// application's latest popup.
		shadowOf(context()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_logout).performClick();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK means LoginActivity starts a new task, so Back cannot return to
		// the logged-out Home.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertNull(AccountManager.get().getUserInfo());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		// Logout writes empty strings rather than removing the keys, so the defaults of null never
		// come back here.
		assertEquals("", prefs.getString("username", null));
		assertEquals("", prefs.getString("pwd", null));
	}
}

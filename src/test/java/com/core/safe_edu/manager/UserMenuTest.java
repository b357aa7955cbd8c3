/*
 * Checks the Home user menu: user info for a teacher and a county manager, and change password
 * with its local checks, its server error and its success. choose opens Home, opens the popup menu
 * and builds the screen the chosen item starts. password reads the stored password straight from
 * the server state to see whether a change was made. The last test serves an unreadable reply from
 * a local HTTP server and counts the requests, to show the change is sent only once.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.core.safe_edu.Global;
import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.core.safe_edu.manager.ui.ManagerUserInfoActivity;
import com.core.safe_edu.student.ui.UserInfoActivity;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.ChangePasswordActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the Home user menu's user info and change password. */
public class UserMenuTest extends PlatformTestCase {

	/** Opens the user's Home, chooses the menu item and builds the screen it starts. */
	private <T extends Activity> T choose(String user, int item, Class<T> expected) throws Exception {
		// openHome already waits for login, so Home is built with a logged-in account.
		Activity home = openHome(user);
		home.findViewById(R.id.img_goto_usercenter).performClick();
		// The popup belongs to the application, so it is found through the application's shadow
		// rather than the activity's.
		shadowOf((Application) context()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The started screen is built with its intent so it gets any extras Home put there.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	@Test
	public void userInfoPerRole() throws Exception {
		// Teachers get UserInfoActivity, which shows school and class.
		UserInfoActivity teacher = choose("tea1", R.id.menu_see_userinfo, UserInfoActivity.class);
		assertEquals("陈老师", text(teacher, R.id.tx_name));
		assertEquals("清河实验小学", text(teacher, R.id.tx_school));
		assertEquals("3班", text(teacher, R.id.tx_class));

		// Managers get ManagerUserInfoActivity instead, whose label shows the area type.
		ManagerUserInfoActivity county = choose("cty1", R.id.menu_see_userinfo, ManagerUserInfoActivity.class);
		assertEquals("区县:", text(county, R.id.label_type));
		assertEquals("清河区", text(county, R.id.tx_school));
		assertEquals("cty1", text(county, R.id.tx_account));
	}

	/**
	 * password0 is the old password, password1 the new one and password2 its repeat; the button
	 * with id login submits.
	 */
	private void submit(ChangePasswordActivity activity, String old, String pwd1, String pwd2) {
		((TextView) activity.findViewById(R.id.password0)).setText(old);
		((TextView) activity.findViewById(R.id.password1)).setText(pwd1);
		((TextView) activity.findViewById(R.id.password2)).setText(pwd2);
		activity.findViewById(R.id.login).performClick();
	}

	/**
	 * Returns null when no user in the server state has that name.
	 */
	private String password(String user) {
		synchronized (server) {
			// Read under the server's lock since the server may be answering the app at the same
			// time.
			for (com.google.gson.JsonElement u : server.state().getAsJsonArray("users"))
				if (user.equals(u.getAsJsonObject().get("UserName").getAsString()))
					return u.getAsJsonObject().get("Password").getAsString();
		}
		return null;
	}

	@Test
	public void changePassword() throws Exception {
		ChangePasswordActivity activity = choose("sch1", R.id.menu_modifypwd, ChangePasswordActivity.class);
		submit(activity, "123456", "", "");
		// These three toasts are read at once, so the empty, mismatch and length checks all run
		// before any request.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		submit(activity, "123456", "abcdefg", "abcdefh");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		submit(activity, "123456", "abc", "abc");
		// A three-character password falls below the six to twenty-two character range.
		assertEquals("密码长度必须在[6-22]之间", ShadowToast.getTextOfLatestToast());

		submit(activity, "654321", "abcdefg", "abcdefg");
		// The server rejects a wrong old password, so this toast needs waiting for, and the stored
		// password stays unchanged.
		waitForToast("原密码错误");
		assertEquals("123456", password("sch1"));

		submit(activity, "123456", "abcdefg", "abcdefg");
		waitForToast("修改成功");
		assertEquals("abcdefg", password("sch1"));
		// A successful change closes the screen.
		assertTrue(activity.isFinishing());
	}

	/** A reply that cannot be read does not send the change again: the server may have made it. */
	@Test
	public void unreadableReplyIsNotSentAgain() throws Exception {
		// Login sets the account that ModifyPassword is given below.
		login("sch1", "123456");
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			requests.incrementAndGet();
			// A length of 0 makes the reply chunked, and its body is not a reply the app can read.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		http.start();
		try {
			// Points the app's requests at this local server for the rest of the test.
			Global.onDomainChanged("http://127.0.0.1:" + http.getAddress().getPort());
			// The call is expected to fail with IOException; any other exception fails the test.
			ManagerService.get().ModifyPassword(AccountManager.get().getUserInfo(), "123456", "abcdefg");
		} catch (IOException expected) {
		} finally {
			// stop(0) closes the server at once, even if an exchange is still open.
			http.stop(0);
		}
		// Exactly one request proves the unreadable reply was not followed by a second send.
		assertEquals(1, requests.get());
	}
}

/*
 * Checks account search for each role. open logs in and builds QueryUserActivity, and query types
 * the text, presses search and returns the filled table through rows. The header row changes with
 * the role that searches, and the city manager's spinner selection limits which accounts match.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;

import com.core.safe_edu.R;
import com.core.safe_edu.teacher.ui.QueryUserActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 16: account query for each role; the city manager chooses in the spinner. */
public class QueryUserTest extends ManagerTestCase {

	/**
	 * The screen is built with no intent, so it relies on the account that login has just set.
	 */
	private QueryUserActivity open(String user) throws Exception {
		login(user, "123456");
		return Robolectric.buildActivity(QueryUserActivity.class).setup().get();
	}

	private static List<String> query(QueryUserActivity activity, String input) throws Exception {
		((EditText) activity.findViewById(R.id.search_input)).setText(input);
		activity.findViewById(R.id.btn_search).performClick();
		return rows(activity);
	}

	@Test
	public void queryPerRole() throws Exception {
		QueryUserActivity activity = open("tea1");
		// Searching with an empty box only shows a toast, read at once, so no rows are requested.
		activity.findViewById(R.id.btn_search).performClick();
		assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());
		// Results always begin with the header row; here one student matches.
		assertEquals(Arrays.asList("姓名 年班级 账号 密码", "李小红 三年级3班 stu2 123456"), query(activity, "李"));

		assertEquals(Arrays.asList("姓名 年班级 账号 密码", "陈老师 三年级3班 tea1 123456"),
				query(open("sch1"), "tea"));
		assertEquals(Arrays.asList("姓名 学校 账号 密码", "刘校长 清河实验小学 sch1 123456"),
				query(open("cty1"), "刘"));

		activity = open("city1");
		assertEquals(Arrays.asList("姓名 区县/学校 账号 密码", "赵主任 清河区 cty1 123456"), query(activity, "赵"));
		((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
		assertEquals(Arrays.asList("姓名 区县/学校 账号 密码"), query(activity, "赵"));
	}
}

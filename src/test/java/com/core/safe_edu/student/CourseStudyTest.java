/*
 * Covers the student's course study list and a course's page. The list's header totals and each
 * row's state icon are checked against stu1's stored studies. Opening a row starts
 * CourseStudyContentActivity with the Intent the click produced. Signing a taught course shows a
 * success toast and adds its id to the user's Studied list. An untaught course gets a refusal
 * toast, and an already studied course shows its studied label and does nothing when tapped.
 */
package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.CourseStudyContentActivity;
import com.core.safe_edu.student.ui.CourseStudyHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: the course study list and the course page with its signing. */
public class CourseStudyTest extends StudentTestCase {

	private CourseStudyHomeActivity mHome;
	private ListView mList;

	/**
	 * Every test must call this first, since openCourse reads mHome and mList.
	 */
	private void openList() throws Exception {
		login("stu1", "123456");
		mHome = Robolectric.buildActivity(CourseStudyHomeActivity.class).setup().get();
		mList = list(mHome, R.id.course_list);
	}

	/**
	 * The click's Intent is handed straight to a new activity, so the page receives whatever
	 * extras the list put on it.
	 */
	private CourseStudyContentActivity openCourse(int position) {
		Intent intent = click(mHome, mList, position);
		return Robolectric.buildActivity(CourseStudyContentActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsStatesAndTotals() throws Exception {
		openList();
		// Four courses in all, but only three are counted: two done and one not done. The fourth
		// row, with its different icon, is in neither count.
		assertEquals("总计4课，其中已完成 2 课，未完成 1 课", text(mHome, R.id.top_msg));
		assertStateIcons(mList, R.drawable.knowledgelist_4circs, R.drawable.knowledgelist_4circs,
				R.drawable.knowledgelist_4circs_no, R.drawable.course_4circs_no);
	}

	@Test
	public void pageSignsTaughtCourseOnly() throws Exception {
		openList();
		CourseStudyContentActivity page = openCourse(2);
		// Row 2 is course 3; its page is loaded with the plain user id 1.
		assertEquals(server.url() + "/Course.aspx?courseId=3&UserId=1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.signature_finish).performClick();
		waitForToast("签名成功");
		// Signing course 3 appends 3 to stu1's Studied list, after courses 1 and 2 already done.
		assertEquals("[1,2,3]", user(0).get("Studied").toString());

		ShadowToast.reset();
		// Row 3 is the untaught course, and signing it is refused.
		openCourse(3).findViewById(R.id.signature_finish).performClick();
		assertEquals("老师未授课", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		page = openCourse(0);
		// Row 0 is already studied, so its button shows the studied label and tapping it raises no
		// toast at all.
		assertEquals("已学习", text(page, R.id.signature_finish));
		page.findViewById(R.id.signature_finish).performClick();
		assertNull(ShadowToast.getLatestToast());
	}
}

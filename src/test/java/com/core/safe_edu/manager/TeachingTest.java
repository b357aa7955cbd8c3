/*
 * Checks teaching management for a teacher. TeacherCourseListActivity loads the course list in the
 * background; the test waits for its adapter and then reads the total line and each row's rate
 * label. Clicking the first course starts CourseFinishInfoActivity, which is built from that
 * intent, and its table of the class's students is read through rows.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.teacher.ui.CourseFinishInfoActivity;
import com.core.safe_edu.teacher.ui.TeacherCourseListActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: teaching management and a course's table of the class's students. */
public class TeachingTest extends ManagerTestCase {

	@Test
	public void courseRatesAndFinishTable() throws Exception {
		login("tea1", "123456");
		TeacherCourseListActivity activity = Robolectric.buildActivity(TeacherCourseListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.course_list);
		// The adapter is set only once the course data has arrived, so its presence marks the end
		// of loading.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The total label is a sibling of the list, so it is found through the list's parent.
		TextView total = (TextView) ((View) list.getParent()).findViewById(R.id.top_title);
		assertEquals("总计 4 课,其中已布置 2 课", total.getText().toString());
		// One expected label per course; null means the rate label is hidden for that course.
		String[] rates = { "(完成率66.67%)", "(学习率33.33%)", "(完成率0.00%)", null };
		for (int i = 0; i < rates.length; i++) {
			// Rows are built straight from the adapter with no recycled view, so they can be read
			// even without a layout pass.
			View item = list.getAdapter().getView(i, null, list);
			TextView rate = (TextView) item.findViewById(R.id.txt_course_studyrate);
			assertEquals(rates[i], rate.getVisibility() == View.VISIBLE ? rate.getText().toString() : null);
		}

		// Opens the first course; its intent carries whatever the finish screen needs to load that
		// course.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		CourseFinishInfoActivity finish = Robolectric.buildActivity(CourseFinishInfoActivity.class, next).setup().get();
		// One row per student of the class after the header, showing the two completion states for
		// the first course.
		assertEquals(Arrays.asList("姓名 课程学习 技能训练", "张小明 已完成 已完成", "李小红 已完成 已完成",
				"王小刚 未完成 未完成"), rows(finish));
	}
}

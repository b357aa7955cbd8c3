/*
 * Checks Teacher Home and Manager Home. Each test logs in through openHome and compares the header
 * texts and the score against the seeded server data. Tile clicks go through checkTiles and the
 * "look progress" button through next, which read the started intents in order. Manager Home
 * differs by role in its area label and value and in where "look progress" leads.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.core.safe_edu.R;
import com.core.safe_edu.manager.ui.CityManagerScore;
import com.core.safe_edu.manager.ui.CourseSummary;
import com.core.safe_edu.manager.ui.ManagerCenterActivity;
import com.core.safe_edu.student.ui.SpecialHomeActivity;
import com.core.safe_edu.teacher.ui.MyScoreActivity;
import com.core.safe_edu.teacher.ui.QueryUserActivity;
import com.core.safe_edu.teacher.ui.TeacherCenterActivity;
import com.core.safe_edu.teacher.ui.TeacherCourseListActivity;
import com.core.safe_edu.ui.NotificationManagerActivity;

import org.junit.Test;

/** Job 14: Teacher Home and Manager Home, their header per role, score, tiles and "look progress". */
public class ManagerHomeTest extends ManagerTestCase {

	/** Clicks each tile and checks the screens they open; empty tiles open none. */
	private static void checkTiles(Activity home, Class<?>... targets) {
		// The tile count comes from the adapter, so tiles beyond the expected targets are checked
		// as well.
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null view is enough for GridView to call its item listener with the position.
			grid.performItemClick(null, i, 0);
			// Position i must open targets[i]; any position past the end of targets is a
			// placeholder that must start nothing.
			if (i < targets.length)
				assertEquals(targets[i].getName(), next(home));
			else
				assertNull(shadowOf(home).getNextStartedActivity());
		}
	}

	/** Checks the manager header, score and the screen "look progress" opens. */
	private ManagerCenterActivity checkManager(String user, String label, String area, String score,
			Class<?> progress) throws Exception {
		// openHome's generic type is taken from the assignment, so a role that opens a different
		// Home fails with a cast error.
		ManagerCenterActivity home = openHome(user);
		assertEquals(label, text(home, R.id.label_area));
		assertEquals(area, text(home, R.id.area_value));
		assertEquals(score, text(home, R.id.score));
		home.findViewById(R.id.look_progress).performClick();
		// next consumes the intent, so the queue is empty again before the tiles are clicked.
		assertEquals(progress.getName(), next(home));
		return home;
	}

	@Test
	public void teacherHome() throws Exception {
		TeacherCenterActivity home = openHome("tea1");
		assertEquals("陈老师", text(home, R.id.name));
		assertEquals("三年级", text(home, R.id.grade));
		assertEquals("3班", text(home, R.id.class_value));
		assertEquals("93分", text(home, R.id.score));
		// The teacher's four tiles, in grid order.
		checkTiles(home, TeacherCourseListActivity.class, QueryUserActivity.class,
				NotificationManagerActivity.class, SpecialHomeActivity.class);
		home.findViewById(R.id.look_progress).performClick();
		assertEquals(MyScoreActivity.class.getName(), next(home));
	}

	@Test
	public void managerHomePerRole() throws Exception {
		// School and county managers open MyScoreActivity from "look progress"; only the city
		// manager opens CityManagerScore.
		checkManager("sch1", "学校:", "清河实验小学", "88分", MyScoreActivity.class);
		checkManager("cty1", "区县:", "清河区", "82分", MyScoreActivity.class);
		ManagerCenterActivity home = checkManager("city1", "城市:", "安平市", "85分", CityManagerScore.class);
		assertEquals("孙局长", text(home, R.id.name));
		checkTiles(home, CourseSummary.class, QueryUserActivity.class,
				NotificationManagerActivity.class, SpecialHomeActivity.class);
	}
}

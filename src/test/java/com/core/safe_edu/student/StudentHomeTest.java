/*
 * Builds stu1's Home after changing the stored studies and checks what Home shows. The header
 * shows the school, name and class, and the score and the first three tiles' badges are counted
 * from server state. Each of the first four tiles and the progress label must then start its
 * screen. The badges are loaded asynchronously, so the first checks wait until the score and the
 * first count arrive.
 */
package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.CourseStudyHomeActivity;
import com.core.safe_edu.student.ui.GridViewAdapter;
import com.core.safe_edu.student.ui.SearchStuProActivity;
import com.core.safe_edu.student.ui.SkillTrainingActivity;
import com.core.safe_edu.student.ui.SpecialHomeActivity;
import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.core.safe_edu.ui.NotificationManagerActivity;
import com.google.gson.JsonArray;

import java.util.Collections;

import org.junit.Test;

/** Job 7: the student's Home. */
public class StudentHomeTest extends StudentTestCase {

	@Test
	public void homeShowsHeaderMarkBadgesAndOpensTiles() throws Exception {
		// stu1's Studied list is replaced with course 1 alone before Home loads, so the first
		// tile's count reflects it.
		synchronized (server) {
			JsonArray studied = new JsonArray();
			studied.add(1);
			server.state().getAsJsonArray("users").get(0).getAsJsonObject().add("Studied", studied);
		}
		final StudentCenterActivity home = openHome("stu1");
		final View root = home.getWindow().getDecorView();
		final GridView grid = home.getGridView();
		// Score and badges load after setup, so the test waits for both before reading the grid.
		waitFor(() -> text(root, R.id.score).equals("100分") && text(grid.getChildAt(0), R.id.text_pop).equals("2"));
		// The three header labels are read separately and joined with spaces to compare them at
		// once.
		assertEquals("清河实验小学 张小明 三年级3班",
				text(root, R.id.schoolname) + " " + text(root, R.id.name) + " " + text(root, R.id.grade));
		// unstudied, unskilled, unread
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.pop_group).getVisibility());
			// The expected counts are for unstudied courses, skills and unread messages, in tile
			// order.
			assertEquals(new String[] { "2", "1", "1" }[i], text(grid.getChildAt(i), R.id.text_pop));
		}
		Class<?>[] targets = { CourseStudyHomeActivity.class, SkillTrainingActivity.class,
				NotificationManagerActivity.class, SpecialHomeActivity.class };
		// Each tap goes through StudentTestCase.click, which returns the Intent the tap started;
		// tiles 0 to 3 map to the targets in order.
		for (int i = 0; i < targets.length; i++) {
			assertEquals(targets[i].getName(), click(home, grid, i).getComponent().getClassName());
		}
		// The progress label sits outside the grid, so its Intent is read from the activity's
		// shadow.
		home.findViewById(R.id.look_progress).performClick();
		assertEquals(SearchStuProActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// a grid of a single tile is one row high
		new GridViewAdapter(Collections.<GridViewAdapter.GridItem>singletonList(null), home).getView(0, null, grid);
	}
}

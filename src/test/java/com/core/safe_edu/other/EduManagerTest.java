/*
 * Checks the tile home EduManagerActivity for a logged-in student. The grid has nine tiles, and
 * its first tile is the course study entry. Tile clicks, the user-center image and the progress
 * label are each matched against the activity that Robolectric records as started next.
 */
package com.core.safe_edu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.CourseStudyHomeActivity;
import com.core.safe_edu.student.ui.EduManagerActivity;
import com.core.safe_edu.student.ui.SearchStuProActivity;
import com.core.safe_edu.student.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 23: the tile home: its tiles, the course study tile, the user center and study progress. */
public class EduManagerTest extends PlatformTestCase {

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		// Logging in first gives the activity a current user, since it is built straight from an
		// Intent rather than reached through Home.
		login("stu1", "123456");
		EduManagerActivity activity = Robolectric.buildActivity(EduManagerActivity.class,
				new Intent(context(), EduManagerActivity.class)).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Nine tiles are expected, positions 0 to 8, and the adapter is asked for a fresh view to
		// read the first tile's label.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("课程学习作业",
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text1)).getText().toString());

		// The item click is sent with a null view and id 0, so the listener can rely only on the
		// position.
		grid.performItemClick(null, 0, 0);
		assertEquals(CourseStudyHomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes each Intent it returns, so a null after tapping tiles 1
		// and 8 shows that neither started a screen.
		grid.performItemClick(null, 1, 0);
		grid.performItemClick(null, 8, 0);
		assertNull(shadow.getNextStartedActivity());

		activity.findViewById(R.id.img_goto_usercenter).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		TextView progress = (TextView) activity.findViewById(R.id.look_progress);
		assertEquals("查看学习进度", progress.getText().toString());
		// The label's text is checked first, then the same view is tapped to open the progress
		// table.
		progress.performClick();
		assertEquals(SearchStuProActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}

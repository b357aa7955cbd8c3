/*
 * Shared helpers for the student screen tests, built on PlatformTestCase's waitFor, text and
 * server. list waits for an adapter and lays out the rows so getChildAt works. click and
 * assertStateIcons then act on those rows, row reads an EduTable row, and user copies a user from
 * server state.
 */
package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.google.gson.JsonObject;

/** Helpers for the student screens' tests. */
abstract class StudentTestCase extends PlatformTestCase {

	/** The list with that id once its task has filled it, its rows made. */
	static <T extends AbsListView> T list(Activity activity, int id) throws Exception {
		// The unchecked cast lets callers take a ListView or GridView straight back.
		final T list = (T) activity.findViewById(id);
		// The adapter is set by a task after setup, so it is polled for.
		waitFor(() -> list.getAdapter() != null);
		// Rows are laid out here, so getChildAt returns them with no further layout pass.
		shadowOf(list).populateItems();
		return list;
	}

	/** Each row's state icon, as the drawable it was made from. */
	static void assertStateIcons(AbsListView list, int... icons) {
		for (int i = 0; i < icons.length; i++) {
			// Each row's background is matched by the resource id the drawable was created from,
			// so icons are compared without comparing bitmaps.
			assertEquals(icons[i], shadowOf(list.getChildAt(i).findViewById(R.id.img_status).getBackground())
					.getCreatedFromResId());
		}
	}

	/** Clicks a row and returns the Intent that the click started. */
	static Intent click(Activity activity, AbsListView list, int position) {
		// Passes id 0, so a listener sees only the position and the row view.
		list.performItemClick(list.getChildAt(position), position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Row i of an EduTable screen (0 is the header): its three cells. */
	static String row(Activity activity, int i) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
		// The rows sit two levels below the container's first child, with row 0 as the header.
		View row = ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildAt(i);
		// A missing row gives null instead of throwing, so waitFor can keep polling until the
		// table has filled.
		return row == null ? null : text(row, R.id.cell1) + " " + text(row, R.id.cell2) + " " + text(row, R.id.cell3);
	}

	JsonObject user(int index) {
		synchronized (server) {
			// A deep copy is returned, so the caller reads a stable snapshot without holding the
			// lock while the server keeps changing its state.
			return server.state().getAsJsonArray("users").get(index).getAsJsonObject().deepCopy();
		}
	}
}

/*
 * Helpers for teacher and manager screens: next reads the class name of the screen an activity
 * started, and rows reads the first TableLayout in a window once background loading has filled it.
 * rows empties the table after reading, so a second call waits for a fresh fill; the query tests
 * rely on this between searches.
 */
package com.core.safe_edu.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.core.safe_edu.PlatformTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reading the screens of teachers and managers: texts, started screens and EduTable rows. */
public abstract class ManagerTestCase extends PlatformTestCase {

	/**
	 * Consumes the queued intent; a NullPointerException here means nothing was started.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Waits for the screen's table to be filled; its rows, cells joined by spaces. Empties it for the next fill. */
	static List<String> rows(Activity activity) throws Exception {
		// The table is found by a depth-first walk from the decor view, taking the first
		// TableLayout in child order.
		final TableLayout table = find(activity.getWindow().getDecorView());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty table means the data has not arrived yet, so a screen whose results are
				// empty would still show its header row.
				return table.getChildCount() > 0;
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			// Each cell is assumed to be a TextView; cell texts are joined by single spaces, e.g.
			// a name, a class and an account become "name class account".
			for (int j = 0; j < row.getChildCount(); j++)
				sb.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
			rows.add(sb.toString());
		}
		// Without this, the next call would see the old rows and return at once.
		table.removeAllViews();
		return rows;
	}

	/**
	 * Returns the view itself if it is a table, otherwise the first table among its descendants,
	 * or null if there is none.
	 */
	private static TableLayout find(View v) {
		if (v instanceof TableLayout)
			return (TableLayout) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TableLayout t = find(((ViewGroup) v).getChildAt(i));
			if (t != null)
				return t;
		}
		return null;
	}
}

/*
 * Base for the message screen tests. openTab builds NotificationManagerActivity, stores it in
 * mMessages, and returns the chosen tab's list fragment once that list has drawn a row for every
 * adapter item. click then taps a row of that fragment and reads the next activity mMessages
 * started, so openTab must run before click in each test.
 */
package com.core.safe_edu.message;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.ui.NotificationManagerActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Opens NotificationManagerActivity and waits for the list of one of its tabs to load. */
abstract class MessagesTestCase extends PlatformTestCase {
	protected NotificationManagerActivity mMessages;

	protected ListFragment openTab(int tab) throws Exception {
		mMessages = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
		final ListFragment f = (ListFragment) mMessages.getSupportFragmentManager().getFragments().get(tab);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Matching child count to adapter count, not only a non-null adapter, means
				// getChildAt finds every row when the test reads it.
				return f.getListAdapter() != null && f.getListView().getChildCount() == f.getListAdapter().getCount();
			}
		});
		return f;
	}

	/** Clicks a row as the user does; returns the activity started by it, if any. */
	protected Intent click(ListFragment f, int position) {
		ListView list = f.getListView();
		// The position is passed as the row id too, so a listener that reads the id sees the same
		// index.
		list.performItemClick(list.getChildAt(position), position, position);
		return Shadows.shadowOf(mMessages).getNextStartedActivity();
	}
}

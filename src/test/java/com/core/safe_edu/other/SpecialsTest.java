/*
 * Runs a student's specials list through loading, searching and opening. The list and its first
 * cover load asynchronously from the server. An empty search must not replace the adapter or show
 * another dialog, while a keyword search narrows the list to one special. Tapping that special
 * starts WebInnerActivity, which loads the special's page URL with the user's encrypted id and
 * shows the special's title.
 */
package com.core.safe_edu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.SpecialHomeActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.WebInnerActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: the specials list with covers, search by keyword, a special opening its page. */
public class SpecialsTest extends PlatformTestCase {

	@Test
	public void listSearchAndOpen() throws Exception {
		login("stu1", "123456");
		// Built without an Intent; the logged-in user from login is used for loading.
		final SpecialHomeActivity activity = Robolectric.buildActivity(SpecialHomeActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.special_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		// A separate row view is made to watch the cover, which loads after the list and is ready
		// once its bitmap is 16 pixels wide.
		final ImageView cover = (ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.img_special_list_item);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 16;
			}
		});

		// an empty search sends nothing: no loading dialog, the list stays
		ListAdapter all = list.getAdapter();
		// The shown-dialog count is recorded so any loading dialog opened by the taps below would
		// raise it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		activity.findViewById(R.id.top_refresh).performClick();
		activity.findViewById(R.id.btn_search).performClick();
		// Idling the main looper runs anything the taps posted before the checks, so nothing is
		// missed by checking too early.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The same adapter instance means neither the refresh tap nor the empty search reloaded
		// the list.
		assertSame(all, list.getAdapter());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		((EditText) activity.findViewById(R.id.search_view)).setText("消防");
		activity.findViewById(R.id.btn_search).performClick();
		// The keyword search goes to the server; a single matching special is expected.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_special_title);
		assertEquals("冬季消防安全专题", title.getText().toString());

		// Position 0 is the filtered list's only row.
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebInnerActivity.class.getName(), page.getComponent().getClassName());
		WebInnerActivity web = Robolectric.buildActivity(WebInnerActivity.class, page).setup().get();
		// The page URL carries the special's id, 2, and the current user's EncryptedUserId.
		assertEquals(server.url() + "/Special.aspx?id=2&UserId=" + AccountManager.get().getUserInfo().EncryptedUserId,
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("冬季消防安全专题", ((TextView) web.findViewById(R.id.top_title)).getText().toString());
	}
}

/*
 * Checks group send for a teacher. In the contacts tab the first item switches the list into
 * selection mode and shows the footer. Items clicked after that are selected, and the "完成(n)"
 * button counts them. Pressing it opens a dialog for the text, and its positive button sends one
 * message addressed to every selected contact.
 */
package com.core.safe_edu.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.safe_edu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 18, group send: "群发" selects contacts, "完成(n)" opens the dialog, one message to each. */
public class GroupSendTest extends MessagesTestCase {

	@Test
	public void teacherSendsToSelectedContacts() throws Exception {
		login("tea1", "123456");
		ListFragment f = openTab(1);
		// The first item starts no screen, so click returns null; it only shows the selection
		// footer.
		assertNull(click(f, 0));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.footer).getVisibility());
		// Clicking the items at positions 1 and 3 selects two contacts.
		click(f, 1);
		click(f, 3);
		Button done = (Button) f.getView().findViewById(R.id.btn_send);
		// The button's count follows the selection: two contacts give "完成(2)".
		assertEquals("完成(2)", done.getText().toString());

		done.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("明天带好雨具");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The success toast comes after the server replies, so it is waited for.
		waitForToast("发送成功");

		JsonObject sent;
		synchronized (server) {
			JsonArray messages = server.state().getAsJsonArray("messages");
			// The send adds a single message, so the list grows to four and the new one is the
			// last, at index 3.
			assertEquals(4, messages.size());
			sent = messages.get(3).getAsJsonObject();
		}
		assertEquals("明天带好雨具", sent.get("Content").getAsString());
		JsonArray receipts = sent.getAsJsonArray("Receivers");
		// That one message carries one receipt per selected contact, in the order they were
		// selected.
		assertEquals(2, receipts.size());
		assertEquals(1, receipts.get(0).getAsJsonObject().get("Id").getAsInt());
		assertEquals(3, receipts.get(1).getAsJsonObject().get("Id").getAsInt());
	}
}

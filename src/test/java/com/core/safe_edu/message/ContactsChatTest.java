/*
 * Checks contact chat as a student. openTab and click come from MessagesTestCase: the contacts
 * tab's first contact opens ChatDetailActivity, and sending a message both adds it to the chat's
 * list and records it in the server state. A second instance built from the same intent must show
 * the message again from the saved history. The last test puts two messages with the same time
 * into SafeCache and checks that they come back in order.
 */
package com.core.safe_edu.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.model.MessageReceiveManageProxy.MessageDetail;
import com.core.safe_edu.service.SafeCache;
import com.core.safe_edu.teacher.ui.ChatDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 18, contacts: a contact opens the chat, a sent message reaches the receiver, history stays. */
public class ContactsChatTest extends MessagesTestCase {

	/**
	 * listView1 is the chat history list on this screen.
	 */
	private static ListView history(ChatDetailActivity chat) {
		return (ListView) chat.findViewById(R.id.listView1);
	}

	@Test
	public void contactChatSendsAndKeepsHistory() throws Exception {
		login("stu1", "123456");
		ListFragment f = openTab(1);
		assertEquals("陈老师", ((TextView) f.getListView().getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		// click returns the intent the item started, here the chat for the first contact.
		Intent open = click(f, 0);
		assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<ChatDetailActivity> first = Robolectric.buildActivity(ChatDetailActivity.class, open).setup();
		final ChatDetailActivity chat = first.get();
		assertEquals("陈老师", ((TextView) chat.findViewById(R.id.top_title)).getText().toString());
		// A new chat starts with an empty history.
		assertEquals(0, history(chat).getCount());
		((EditText) chat.findViewById(R.id.et)).setText("老师好");
		chat.findViewById(R.id.btnfasong).performClick();
		// The message appears in the list only after the send completes, so this waits for one
		// entry.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return history(chat).getCount() == 1;
			}
		});
		JsonObject sent;
		synchronized (server) {
			JsonArray messages = server.state().getAsJsonArray("messages");
			// The newest message in the server state is the one just sent.
			sent = messages.get(messages.size() - 1).getAsJsonObject();
		}
		assertEquals("老师好", sent.get("Content").getAsString());
		// Sender 1 and receiver 11 are the ids that the history key "1_11" joins in the next test.
		assertEquals(1, sent.get("SenderId").getAsInt());
		JsonObject receipt = sent.getAsJsonArray("Receivers").get(0).getAsJsonObject();
		assertEquals(11, receipt.get("Id").getAsInt());
		// The receiver's copy starts unread.
		assertEquals(0, receipt.get("IsRead").getAsInt());
		// Destroying the first instance makes the second one load its history anew rather than
		// share the first one's list.
		first.pause().stop().destroy();

		// Built from the same intent, so the same sender and target select the saved history.
		ChatDetailActivity again = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
		assertEquals(1, history(again).getCount());
		assertEquals("老师好", ((TextView) history(again).getChildAt(0).findViewById(R.id.tvcontent)).getText().toString());
	}

	/** Messages kept from one second stay in the order they were sent. */
	@Test
	public void historyOfOneSecondKeepsItsOrder() throws Exception {
		login("stu1", "123456");
		// Both messages get the same CreateTime, to the second, so nothing but their saved order
		// can tell them apart.
		ArrayList<MessageDetail> kept = new ArrayList<MessageDetail>();
		for (String content : new String[] { "老师好", "我学完了" }) {
			MessageDetail m = new MessageDetail();
			m.SenderId = 1;
			m.Content = content;
			m.CreateTime = "2024-05-09 10:00:00";
			kept.add(m);
		}
		// The cache key is CHATHISTORY followed by the sender id, an underscore and the target id.
		new SafeCache(context()).saveObject(kept, ChatDetailActivity.CHATHISTORY + "1_11");
		Intent open = new Intent(context(), ChatDetailActivity.class).putExtra("target", 11L)
				.putExtra("areatype", 1).putExtra("taretName", "陈老师");
		ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
		// The first message saved must still be the first row shown.
		assertEquals("老师好", text(history(chat).getChildAt(0), R.id.tvcontent));
		assertEquals("我学完了", text(history(chat).getChildAt(1), R.id.tvcontent));
	}
}

/*
 * Drives the received-messages tab for a student, a city manager and a teacher against a server
 * whose state the tests read and edit directly. A message lives in the server's "messages" array
 * with a Receivers list of receipts, each carrying IsRead. Tests check that opening a notification
 * starts the detail screen and sets the receipt's IsRead to 1. They also check that a reply is
 * stored pointing back at its message, and that Home's unread badge hides and reappears as
 * messages change. Because Home and the server update asynchronously, results are polled with
 * waitFor rather than asserted at once.
 */
package com.core.safe_edu.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.safe_edu.MessageDetailActivity;
import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.core.safe_edu.teacher.ui.ChatDetailActivity;
import com.core.safe_edu.teacher.ui.TeacherCenterActivity;
import com.core.safe_edu.ui.NotificationManagerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 18, received messages: unread counted, opened by kind, marked read, Home's badge follows. */
public class ReceivedMessagesTest extends MessagesTestCase {

	/**
	 * Gson returns the live array held in server state, not a copy, so callers that add to it, or
	 * read it while requests may still run, hold the server lock themselves, as the tests below
	 * do.
	 */
	private JsonArray messages() {
		synchronized (server) {
			return server.state().getAsJsonArray("messages");
		}
	}

	@Test
	public void notificationOpensDetailAndIsMarkedRead() throws Exception {
		StudentCenterActivity home = openHome("stu1");
		// The third Home tile carries the unread badge; the view is kept so it can be polled after
		// the message screen marks items read.
		final View badge = home.getGridView().getChildAt(2).findViewById(R.id.pop_group);
		assertEquals(View.VISIBLE, badge.getVisibility());

		ListFragment f = openTab(0);
		assertEquals("家校通", text(mMessages.getWindow().getDecorView(), R.id.top_title));
		assertEquals("期中安全教育通知", text(f.getListView().getChildAt(0), android.R.id.text1));
		// The indicator's first tab holds its unread count as its second child, which reads 1
		// before anything is opened.
		ViewGroup tab = (ViewGroup) ((ViewGroup) mMessages.findViewById(R.id.indicator)).getChildAt(0);
		TextView count = (TextView) tab.getChildAt(1);
		assertEquals("1", count.getText().toString());

		click(f, 0);
		// The click's start is awaited rather than read at once, since the detail Intent may be
		// issued after the tap returns.
		Intent detail = waitForStarted(mMessages);
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
		assertEquals("请同学们本周内完成防溺水课程的学习。", text(shown.getWindow().getDecorView(), R.id.content));

		// Home was built earlier and is not rebuilt, so the badge only hides once the read state
		// has reached the server and Home has refreshed, hence the poll.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.GONE, count.getVisibility());
		// The first message's first receipt is stu1's, and the detail view must have set it to
		// read on the server.
		JsonObject receipt = messages().get(0).getAsJsonObject().getAsJsonArray("Receivers").get(0).getAsJsonObject();
		assertEquals(1, receipt.get("IsRead").getAsInt());
	}

	/** A manager's reply goes out as a manager's message (type 1), answering the one replied to. */
	@Test
	public void chatOpensReplyAndCityManagerRepliesAsManager() throws Exception {
		// Appends message ID 4, type 2, from sender 31 with one unread receipt. It is added under
		// the lock because the server may be serving requests at the same time.
		synchronized (server) {
			messages().add(JsonParser.parseString("{\"ID\": 4, \"Title\": \"报告\", \"Content\": \"区里已完成检查\","
					+ " \"MessageType\": 2, \"CreateTime\": \"2024-05-09 10:00:00\", \"SenderId\": 31, \"SenderType\": 3,"
					+ " \"LastMessageId\": \"\", \"Receivers\": [{\"Id\": 41, \"Type\": 4, \"IsRead\": 0}]}"));
		}
		// This test logs in directly instead of using openHome; the tab title then differs from
		// the student's title.
		login("city1", "123456");
		ListFragment f = openTab(0);
		assertEquals("通知/公告", text(mMessages.getWindow().getDecorView(), R.id.top_title));
		click(f, 0);
		Intent reply = waitForStarted(mMessages);
		assertEquals(ChatDetailActivity.class.getName(), reply.getComponent().getClassName());

		ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, reply).setup().get();
		ListView history = (ListView) chat.findViewById(R.id.listView1);
		assertEquals("区里已完成检查", text(history.getChildAt(0), R.id.tvcontent));
		((EditText) chat.findViewById(R.id.et)).setText("收到");
		chat.findViewById(R.id.btnfasong).performClick();
		// Sending is asynchronous, and the array already holds four messages, so a size of five
		// means the reply has been stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return messages().size() == 5;
				}
			}
		});
		JsonObject sent = messages().get(4).getAsJsonObject();
		assertEquals("收到", sent.get("Content").getAsString());
		// The reply points back at message 4 through LastMessageId, kept as a string, and goes to
		// that message's sender, 31.
		assertEquals("4", sent.get("LastMessageId").getAsString());
		assertEquals(1, sent.get("MessageType").getAsInt());
		assertEquals(31, sent.getAsJsonArray("Receivers").get(0).getAsJsonObject().get("Id").getAsInt());
	}

	/** Home's badge, hidden once all was read, shows again when new messages are read down to one. */
	@Test
	public void teacherBadgeShowsAgainForNewMessages() throws Exception {
		TeacherCenterActivity home = openHome("tea1");
		final View badge = home.getGridView().getChildAt(2).findViewById(R.id.pop_group);
		// Row 1 of tea1's first tab is the message that, once read, leaves nothing unread, so the
		// badge goes GONE.
		click(openTab(0), 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.GONE;
			}
		});
		// Two new unread messages, IDs 5 and 6, for receiver 11 are added while Home stays open.
		synchronized (server) {
			for (int id = 5; id <= 6; id++)
				messages().add(JsonParser.parseString("{\"ID\": " + id + ", \"Title\": \"通知" + id + "\", \"Content\": \"内容\","
						+ " \"MessageType\": 1, \"CreateTime\": \"2024-05-10 08:00:00\", \"SenderId\": 21, \"SenderType\": 2,"
						+ " \"LastMessageId\": \"\", \"Receivers\": [{\"Id\": 11, \"Type\": 1, \"IsRead\": 0}]}"));
		}
		// The tab is rebuilt so its list includes the new messages. Reading one of the two leaves
		// one unread, so the badge must come back showing 1.
		click(openTab(0), 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", text(badge, R.id.text_pop));
	}

	/** With no stored user, as after the process is restored, the screen still opens. */
	@Test
	public void opensWithoutStoredUser() throws Exception {
		// No login happens in this test before the screen is built; it must still inflate and show
		// the same title city1 saw.
		NotificationManagerActivity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
		assertEquals("通知/公告", text(activity, R.id.top_title));
	}
}

/*
 * Loads the user's received messages, counts the unread ones, and reports that count to the
 * hosting NotificationManagerActivity. It then lists the message titles, with unread rows in bold.
 * Clicking a row fetches that message's detail, marks it read on the server if needed, un-bolds
 * the row and broadcasts the new count. It then opens a notification or chat screen depending on
 * the message kind. The unReadCount field is set by loadData and decremented by markIsRead.
 */
package com.core.safe_edu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.HttpException;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.MessageDetailActivity;
import com.core.safe_edu.R;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.logic.SafeBroadCastController;
import com.core.safe_edu.model.MessageReceiveManageProxy.MessageDetail;
import com.core.safe_edu.model.MessageReceiveManageProxy.MessageReceiveManage;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.teacher.ui.ChatDetailActivity;
import com.core.safe_edu.ui.NotificationManagerActivity;

import java.io.IOException;

public class MessageListFragment extends
		SafeEduListFragment<MessageReceiveManage> {

	@Override
	protected MessageReceiveManage[] loadData(UserInfo userinfo)
			throws HttpException, InvalidStatusException, IOException {
		// Reset on every load so counts from earlier loads never accumulate.
		unReadCount = 0;
		// Only page 1 with a page size of 100 is requested, so messages beyond the first 100 are
		// neither listed nor counted.
		MessageReceiveManage[] data = TeacherService.get()
				.getMessageReceives(userinfo, 1, 100)
				.PagingData;
		try {
			for (MessageReceiveManage d : data) {
				// IsRead 0 means unread; entries with IsRead 0, 1, 0 give unReadCount 2.
				if (d.IsRead == 0)
					unReadCount++;
			}

		} catch (Exception e) {
		}

		// The fragment may have no activity, so null is checked, and the setter is posted with
		// runOnUiThread so the activity is updated on the UI thread.
		final NotificationManagerActivity activity = (NotificationManagerActivity) getActivity();
		if (activity != null)
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.setUnReadCount(unReadCount);
			}
		});
		return data;

	}

	@Override
	public void onListItemClick(ListView parent, final View v,
			final int position, long id) {
		new UserProgressDialogTask<MessageDetail>(getActivity()) {

			@Override
			protected MessageDetail run(UserInfo userinfo) throws Exception {
				// The row's tag holds the MessageId stored by getView.
				final MessageDetail detail = TeacherService.get()
						.getMessageDetail(v.getTag().toString());
				MessageReceiveManage data = ((MessageReceiveManage) getListAdapter()
						.getItem(position));
				int isRead = data.IsRead;
				try {
					if (isRead == 0) {
						// A true server result sets IsRead to 1, so later getView calls draw the
						// row unbolded; false keeps the old value.
						data.IsRead = TeacherService.get().setMessageReaded(userinfo,
								new String[] { v.getTag().toString() }) == true ? 1 : data.IsRead;
						// markIsRead runs whenever the row was unread before the call, whatever
						// setMessageReaded returned.
						MessageListFragment.this.getActivity().runOnUiThread(new Runnable() {
							public void run() {
								markIsRead(v);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return detail;
			}

			@Override
			protected void onSuccess(MessageDetail t) throws Exception {
				// The detail goes to the screen matching its kind under the "detail" extra; a
				// detail that is neither kind opens nothing.
				if (t.isNotification()) {
					Intent intent = new Intent(MessageListFragment.this.getActivity(),
							MessageDetailActivity.class);
					intent.putExtra("detail", (Parcelable) t);
					startActivity(intent);
				} else if (t.isChat()) {
					Intent i = new Intent(MessageListFragment.this.getActivity(),
							ChatDetailActivity.class);
					i.putExtra("detail", (Parcelable) t);
					startActivity(i);
				}

			}

		}.execute();
	}

	@Override
	protected void setAdater(MessageReceiveManage[] data) {
		setListAdapter(new MessageAdapter(data));

	}

	/**
	 * Positions map directly to array indexes, and the item id is the position itself.
	 */
	class MessageAdapter extends BaseAdapter {

		private MessageReceiveManage[] data;

		MessageAdapter(MessageReceiveManage[] items) {
			data = items;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int i) {
			return data[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup vg) {
			if (v != null) {
				// A recycled row view is reused as is; only a null one is inflated.
				vg = (ViewGroup) v;
			} else {
				vg = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
						R.layout.message_list_item, null);
			}
			TextView tv = (TextView) vg.findViewById(android.R.id.text1);

			MessageReceiveManage msg = (MessageReceiveManage) getItem(i);
			if (msg.IsRead == 0) {
				tv.getPaint().setFakeBoldText(true);
			} else
				tv.getPaint().setFakeBoldText(false);
			tv.setText(msg.Title);
			// Tagging the row with MessageId lets onListItemClick fetch the detail without
			// touching the adapter data.
			vg.setTag(msg.MessageId);
			return vg;
		}
	}

	int unReadCount = 0;

	/**
	 * Decrements the shared count, un-bolds the row's text, and tells the activity through
	 * onSetReaded(1). It then broadcasts "setMessageReaded" with the new count under "count". The
	 * host activity must be a NotificationManagerActivity.
	 */
	private void markIsRead(final View v) {
		unReadCount--;
		TextView txt = (TextView) v.findViewById(android.R.id.text1);
		txt.getPaint().setFakeBoldText(false);
		txt.invalidate();
		((NotificationManagerActivity) getActivity()).onSetReaded(1);
		Bundle b = new Bundle();
		b.putInt("count", unReadCount);
		SafeBroadCastController.sendBroadCast("setMessageReaded", b);

	}

}

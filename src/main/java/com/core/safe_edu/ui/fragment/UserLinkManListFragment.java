/*
 * Lists the user's contacts from TeacherService. For non-student users it prepends a group-send
 * row, so list positions are one ahead of array indexes. In view mode, tapping a contact opens
 * ChatDetailActivity for it. Tapping the group-send row switches to select mode, where checkboxes
 * and a footer with cancel and send appear. Selection is kept in the adapter as list positions.
 * Send gathers the chosen contacts and opens a dialog that posts one chat message to them through
 * ManagerService in a UserTask.
 */
package com.core.safe_edu.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.android.http.HttpException;
import com.android.task.UserTask;
import com.core.safe_edu.R;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.MessageReceiveManageProxy.MessageDetail;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.model.UserLinkMan;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.teacher.ui.ChatDetailActivity;
import com.core.safe_edu.ui.AccountManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserLinkManListFragment extends
		SafeEduListFragment<UserLinkMan> implements View.OnClickListener {

	private static final int MODE_SELECT = 0;
	private static final int MODE_VIEW = 1;
	/**
	 * Starts in view mode; updateListViewMode is the only place it changes.
	 */
	private int mMode = MODE_VIEW;

	private View mRootView;
	UserLinkMan[] mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept so updateListViewMode can show or hide the footer later.
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		return mRootView;
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// Position 0 is the group-send row only for non-students, matching the offset used by
		// ContactAdapter.getCount and getItem.
		if (!AccountManager.get().getUserInfo().isStudent() && position == 0) {
			updateListViewMode(true);
		} else {
			if (mMode == MODE_VIEW) {
				Intent intent = new Intent(getActivity(),
						ChatDetailActivity.class);
				intent.putExtra("target",
						((UserLinkMan) getListAdapter().getItem(position)).LinkManId);
				intent.putExtra("areatype",
						((UserLinkMan) getListAdapter().getItem(position)).AreaType);
				intent.putExtra("taretName",
						((UserLinkMan) getListAdapter().getItem(position)).LinkManName);
				startActivity(intent);
			} else {
				// The checkbox is set to the opposite of the stored state before addSelect toggles
				// that state, so the two stay in step. For example, tapping unselected position 3
				// checks the box, stores {3: true} and shows a count of 1 on the send button.
				CheckBox temp = ((ViewHolder) v.getTag()).mChx;
				temp.setChecked(!getListAdapter().isSelected(position));
				getListAdapter().addSelect(position);
				StringBuilder sb = new StringBuilder();
				sb.append("完成");
				int count = getListAdapter().getSelectedCount();
				sb.append("(");
				sb.append(count).append(")");

				send.setText(sb.toString());

			}
		}
	}

	private Button cancel;
	private Button send;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View parent = view.findViewById(R.id.footer);
		cancel = (Button) parent.findViewById(R.id.btn_cancel);
		send = (Button) parent.findViewById(R.id.btn_send);
		cancel.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_cancel:
			updateListViewMode(false);
			break;
		case R.id.btn_send:
			// Selected values are list positions, so getItem applies the header offset. The null
			// check drops position 0, which getItem returns as null for non-students.
			List<Integer> selected = getListAdapter().getSelected();
			List<UserLinkMan> users = new ArrayList<UserLinkMan>();
			for (Integer i : selected) {
				UserLinkMan man = ((UserLinkMan)getListAdapter().getItem(i));
				if(null != man)
				{
					System.out.println("man:"+man.LinkManName);
					users.add(man);
				}
			}
			sendToGroup(users.toArray(new UserLinkMan[0]));
			break;

		default:
			break;
		}

	}

	/**
	 * Shows or hides the footer, sets the mode, and clears any selection through setSelectable. It
	 * then updates the checkboxes of the child views currently attached to the list.
	 */
	private void updateListViewMode(boolean selecteMode) {
		if (selecteMode)
			mRootView.findViewById(R.id.footer).setVisibility(View.VISIBLE);
		else
			mRootView.findViewById(R.id.footer).setVisibility(View.GONE);
		mMode = selecteMode == true ? MODE_SELECT : MODE_VIEW;
		// Child count covers only the rows on screen, not the whole adapter.
		int len = getListView().getChildCount();
		getListAdapter().notifyDataSetChanged();
		getListAdapter().setSelectable(selecteMode);
		int start = getListView().getFirstVisiblePosition();
		// When the list is at the top, child 0 is the group-send row, so the loop starts at 1.
		// Once it has scrolled, child 0 is a contact row, so the loop starts at 0.
		start = start > 0 ? 0 : 1;
		for (int i = start; i < len; i++) {
			getListAdapter().updateCheckStatus(i, getListView().getChildAt(i),
					selecteMode);
		}
	}

	@Override
	public ContactAdapter getListAdapter() {
		return (ContactAdapter) super.getListAdapter();
	}

	class ContactAdapter extends BaseAdapter {

		/**
		 * Keys are list positions. Deselecting stores false instead of removing the key, so
		 * getSelected and getSelectedCount filter on the value.
		 */
		Map<Integer, Boolean> sel = new HashMap<Integer, Boolean>();
		boolean selectable = false;

		private UserLinkMan[] mData;

		ContactAdapter(UserLinkMan[] data) {
			mData = data;
		}

		@Override
		public int getCount() {
			if (AccountManager.get().getUserInfo().isStudent())
				return mData.length;
			else
				return mData.length + 1;
		}

		@Override
		public Object getItem(int i) {
			if (AccountManager.get().getUserInfo().isStudent())
				return mData[i];
			else {
				if (i == 0)
					return null;

				// Shifts past the header; list position 2 returns mData[1].
				return mData[i - 1];
			}
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public List<Integer> getSelected() {
			List<Integer> rtns = new ArrayList<Integer>();

			Set<Integer> col = sel.keySet();
			for (Integer position : col) {
				if (sel.get(position))
					rtns.add(position);
			}

			return rtns;
		}

		public int getSelectedCount() {
			int i = 0;
			List<Integer> rtns = new ArrayList<Integer>();

			Set<Integer> col = sel.keySet();
			for (Integer position : col) {
				if (sel.get(position)) {
					i++;
				}
			}

			return i;
		}

		/**
		 * Hiding a checkbox also unchecks it, while showing one keeps its current state. The index
		 * argument is not used.
		 */
		public void updateCheckStatus(int i, View v, boolean checkVisibile) {
			ViewHolder hoder = ((ViewHolder) v.getTag());
			hoder.mChx.setVisibility(checkVisibile ? View.VISIBLE : View.GONE);
			hoder.mChx.setChecked(checkVisibile ? hoder.mChx.isChecked() : false);
		}

		public boolean isSelectable() {
			return selectable;
		}

		public void setSelectable(boolean selectable) {
			// Any change of mode discards the previous selection.
			sel.clear();
			this.selectable = selectable;
		}

		public void addSelect(int i) {
			System.out.println(":setsselection:" + i);
			if (isSelected(i)) {
				sel.put(i, false);
			} else {
				sel.put(i, true);
			}

		}

		public boolean isSelected(int i) {
			// Position 0 always reports unselected, whatever the user's role.
			if (i == 0)
				return false;
			return sel.containsKey(i) ? sel.get(i) : false;
		}

		@Override
		public View getView(int i, View v, ViewGroup vg) {
			ViewHolder holder = null;
			// A recycled view is reused only if its holder is selecable. The group-send row's
			// holder is marked false, so its view is never rebound as a contact and a fresh row is
			// inflated instead.
			if (v != null && ((ViewHolder) v.getTag()).selecable) {
				vg = (ViewGroup) v;
				holder = (ViewHolder) vg.getTag();
			} else {
				vg = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
						R.layout.message_list_item, null);
				holder = new ViewHolder();
				holder.mTv = (TextView) vg.findViewById(android.R.id.text1);
				holder.mChx = (CheckBox) vg.findViewById(R.id.chx);
				vg.setTag(holder);
			}

			// Checkboxes appear only in select mode and never on position 0.
			if (selectable && i > 0) {
				holder.mChx.setVisibility(View.VISIBLE);
				holder.mChx.setChecked(isSelected(i));
			} else {
				holder.mChx.setVisibility(View.GONE);
				holder.mChx.setChecked(false);
			}
			if (i == 0 && !AccountManager.get().getUserInfo().isStudent()) {
				holder.mTv.setText("群发");
				holder.selecable = false;
				return vg;
			}
			UserLinkMan msg = (UserLinkMan) getItem(i);
			holder.mTv.setText(msg.LinkManName);
			UserInfo info = AccountManager.get().getUserInfo();
			// Users who are neither student nor teacher also see each contact's area name in
			// parentheses.
			if (!info.isStudent() && !info.isTeacher()) {
				holder.mTv.append("(" + msg.AreaName + ")");
			}

			return vg;
		}
	}

	/**
	 * Caches the row's text and checkbox; selecable false marks a view used for the group-send
	 * row.
	 */
	private class ViewHolder {
		private TextView mTv;
		private CheckBox mChx;
		private boolean selecable = true;
	}

	/**
	 * Builds a dialog with a text field. Its positive button sends the typed text to the given
	 * contacts in a background UserTask, and its negative button just closes the dialog.
	 */
	private void sendToGroup(final UserLinkMan[] users) {
		View textEntryView = LayoutInflater.from(getActivity()).inflate(
				R.layout.sendgroup, null);
		final EditText edtInput = (EditText) textEntryView
				.findViewById(R.id.editText1);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("群发消息");
		builder.setView(textEntryView);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int whichButton) {
				new UserTask<Boolean>(UserLinkManListFragment.this.getActivity()) {

					@Override
					protected Boolean run(UserInfo userinfo) throws Exception {
						String[] ids = new String[users.length];
						// Only contacts whose AreaType is lower than the sender's get an id, and
						// the others leave null at their index. For example, a sender with
						// AreaType 3 and contacts with types 2 and 3 gives [id0, null].
						for (int i = 0, j = ids.length; i < j; i++) {
							if (users[i].AreaType < userinfo.AreaType)
								ids[i] = String.valueOf(users[i].LinkManId);
						}
						int messageType = MessageDetail.MODE_CHAT;

						// The area type sent is that of the first selected contact, and the
						// message type is always MODE_CHAT.
						return ManagerService.get().MessageAdd(userinfo,
								edtInput.getText().toString(), ids,
								users[0].AreaType, "", messageType, "");

					}

					@Override
					protected void onSuccess(Boolean t) throws Exception {
						// A false result shows the task's exception tips; dismiss is called only
						// after a true result.
						if (!t) {
							ToastHelper.show(UserLinkManListFragment.this.getActivity(), getExceptionTips());
						} else {
							ToastHelper.show(UserLinkManListFragment.this.getActivity(), "发送成功");
							dialog.dismiss();
						}
					}

					@Override
					public String getExceptionTips() {
						return super.getExceptionTips();
					}

				}.execute();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	};

	@Override
	protected UserLinkMan[] loadData(UserInfo userinfo) throws HttpException,
			InvalidStatusException, IOException {
		// The result is also kept in mData besides being handed to the adapter through setAdater.
		mData = TeacherService.get().getUserLinkMan(userinfo);
		return mData;
	}

	@Override
	protected void setAdater(UserLinkMan[] data) {
		setListAdapter(new ContactAdapter(data));
	}

}

/*
 * Shows a one-to-one message thread with a single target and sends new messages to it.
 * getContentView chooses reply or chat mode from the launching intent. It then loads the history
 * cached under the current user and target, adds the message being replied to if it is missing,
 * sorts by creation time and binds the list to MyAdapter. Sending goes through
 * ManagerService.MessageAdd in a UserTask, and on success the message is appended locally with the
 * current time. The list al is written back to SafeCache from onStop and from onSaveInstanceState,
 * but only when its size differs from the size read at load.
 */
package com.core.safe_edu.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.android.task.UserTask;
import com.core.safe_edu.R;
import com.core.safe_edu.SafeLog;
import com.core.safe_edu.model.MessageReceiveManageProxy;
import com.core.safe_edu.model.MessageReceiveManageProxy.MessageDetail;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.service.SafeCache;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChatDetailActivity extends TitleActivity {
	private SafeCache cache;
	BaseAdapter mAdapter;
	ListView mListVIew;
	EditText mComposeInputView;
	private int targetAreaType;
	private long targetId;
	private String targetName;
    private static final int CHATMODE =1;
    private static final int REPLYMODE =2;
    /**
     * getContentView always sets mode, so this starting value of REPLYMODE is overwritten before
     * any send.
     */
    int mode = REPLYMODE;
	/**
	 * Uses the left layout for messages from anyone else and the right layout for the logged-in
	 * user's own messages. A new view is inflated on every call, so convertView is never reused.
	 */
	public  class MyAdapter extends BaseAdapter{
        Context context;
        public MyAdapter(Context c,List<MessageDetail> al){
            this.al =al;
            context = c;
        }
        
		private List<MessageDetail> al;
		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup v;
			MessageDetail m = al.get(position);
			UserInfo info = AccountManager.get().getUserInfo();
			
			if (m.SenderId != info.UserId) {
				v = (ViewGroup) inflater.inflate(R.layout.left_chat,
						null);
			} else {
				v = (ViewGroup) inflater.inflate(R.layout.right_chat,
						null);
			}
			((TextView)v.findViewById(R.id.tvcontent)).setText(m.Content);
			((TextView)v.findViewById(R.id.time)).setText(m.CreateTime);
			return v;
		}
		
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnfasong) {
			// The text is captured once as a final local, so the background send and onSuccess
			// both use the same content.
			final String content = mComposeInputView.getEditableText().toString();
			new UserTask<Boolean>(this) {
				@Override
				protected Boolean run(UserInfo userinfo) throws Exception {
					// In reply mode the replied message's ID is passed, and managers send a
					// notification and others a chat. Chat mode always sends a chat with an empty ID.
					if(mode == REPLYMODE)
						return ManagerService
						.get()
						.MessageAdd(
								userinfo,
								content,
								new String[] { "" + targetId }, targetAreaType, "",userinfo.isSchoolManager()||userinfo.isCountyManager()||userinfo.isCityManager()?MessageDetail.MODE_NOTIFICATION:MessageDetail.MODE_CHAT, mReplyData.ID);
					else
				{
				return ManagerService
				.get()
				.MessageAdd(
						userinfo,
						content,
						new String[] { "" + targetId }, targetAreaType, "",MessageDetail.MODE_CHAT, "");					
				}
				}

				protected void onSuccess(Boolean success) throws Exception {
					if (!success)
						ToastHelper.show(ChatDetailActivity.this.getApplicationContext(), getExceptionTips());
					else {
						// The sent message is echoed locally instead of being reloaded. It is
						// appended at the end without re-sorting, and the list then scrolls to the
						// last row.
						MessageDetail newMessage = new MessageDetail();
						newMessage.SenderId = AccountManager.get().getUserInfo().UserId;
						newMessage.Content = content;
						newMessage.CreateTime = getCurrentTime();
						al.add(newMessage);
						mAdapter.notifyDataSetChanged();
						mComposeInputView.setText("");
						mListVIew.setSelection(mListVIew.getCount() - 1);
					}
				}

				@Override
				public String getExceptionTips() {
					return "发送失败";
				}
			}.execute();
		}
	}
	/**
	 * Uses the same yyyy-MM-dd HH:mm:ss pattern that the comparator parses, so locally added
	 * messages sort alongside cached ones.
	 */
	String getCurrentTime(){
		return format.format(new Date());
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		new UserTask<Boolean>(this) {
			@Override
			protected Boolean run(UserInfo userinfo) throws Exception {
				saveChatHistory();
				return true;
			}
		}.execute();
	}
	private void saveChatHistory(){
		// Saves only when the count has changed since load. mOriginSize is not updated here, so
		// once a message is added every later call writes again. The key joins the prefix, user
		// and target: user 7 and target 12 give "chat_history_7_12".
		if(mOriginSize != al.size())
		{
			SafeLog.d("save chat");
			cache.saveObject(al, CHATHISTORY
					+ AccountManager.get().getUserInfo().UserId + "_"+targetId);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		saveChatHistory();
	}

	ArrayList<MessageDetail> al;
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public View getContentView() {
		cache = new SafeCache(this);
		View v = inflateView(R.layout.chat);
		// A parcelable "detail" extra means the screen was opened to reply to that message, and
		// its sender becomes the target. Otherwise the target, area type and name come from
		// separate extras, with -1 when the numbers are absent.
		mReplyData = (MessageDetail) getIntent().getParcelableExtra("detail");
		if(mReplyData != null)
		{
			mode = REPLYMODE;
			targetId = mReplyData.SenderId;
			targetAreaType = mReplyData.SenderType;
			targetName = mReplyData.SenderName;
		}
		else{
		targetId = getIntent().getLongExtra("target", -1);
		targetAreaType = getIntent().getIntExtra("areatype", -1);

		targetName = getIntent().getStringExtra("taretName");
		mode = CHATMODE;
		}
		// History is cached per user and target, and a missing entry yields an empty list.
		al= (ArrayList<MessageDetail>) cache.readObject(CHATHISTORY+ AccountManager.get().getUserInfo().UserId+"_"+targetId );
		if(al==null)al = new ArrayList<MessageReceiveManageProxy.MessageDetail>();
		// The size is taken before the replied message is added, so adding it counts as a change
		// and causes a save.
		mOriginSize = al.size();
		if(mReplyData!=null){
		boolean exist = false;
		// Entries are matched by ID, and null entries or entries with a null ID never match.
		for(MessageDetail detail:al){
		    if(detail!=null&&detail.ID!=null && detail.ID.equals(mReplyData.ID))
		    {
		        exist = true;
		        break;
		    }
		}
		if(!exist)al.add(mReplyData);
		}
		//sort chat history
		Collections.sort(al,comparator);
		
		mComposeInputView = (EditText) v.findViewById(R.id.et);
		mListVIew = (ListView) v.findViewById(R.id.listView1);
		mAdapter = new MyAdapter(this,al);
		mListVIew.setAdapter(mAdapter);
		mListVIew.setSelection(mListVIew.getCount() -1);
		return v;
	}
	
	private int mOriginSize = 0;
	private MessageDetail mReplyData;
	
	public static final String CHATHISTORY = "chat_history_";
	
	
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sorts messages by parsed CreateTime in ascending order. If either side is null or a time
     * cannot be parsed, the pair compares as equal and keeps its relative order, because
     * Collections.sort is stable. For two messages one second apart, the later one parses to the
     * larger Date, compareTo is positive, and it sorts after.
     */
    private Comparator<MessageDetail> comparator = new Comparator<MessageReceiveManageProxy.MessageDetail>() {

        @Override
		public int compare(MessageDetail lhs, MessageDetail rhs) {
            int order = 0;
            if(lhs!=null&&rhs!=null)
                {
                    try {
                        Date l = format.parse(lhs.CreateTime);
                        Date r = format.parse(rhs.CreateTime);
                        order = l.compareTo(r);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
		        return order;
		    }

        };

	@Override
	public void refresh() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue(targetName);
	}

}

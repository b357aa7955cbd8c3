/*
 * Shows one message's title, content, sender and creation time, taken from a parcelable "detail"
 * extra on the launching intent.
 */
package com.core.safe_edu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.core.safe_edu.model.MessageReceiveManageProxy;
import com.core.safe_edu.ui.TitleActivity;

public class MessageDetailActivity extends TitleActivity
{
	private TextView mTitleView ;
	private TextView mContentView ;
	private TextView mSenderView ;
	private TextView mTimeView ;
	
	
	@Override
	public View getContentView() 
	{
		// Binds the four text views and fills them from the extra. If the extra is absent, it
		// shows a toast and finishes the activity.
		View view = inflateView(R.layout.message_detail);
		mTitleView = (TextView) view.findViewById(R.id.title) ;
		mContentView = (TextView) view.findViewById(R.id.content) ;
		mSenderView = (TextView) view.findViewById(R.id.sender) ;
		mTimeView = (TextView) view.findViewById(R.id.date) ;
		
		MessageReceiveManageProxy.MessageDetail data = getIntent().getParcelableExtra("detail");
		if(data == null){
			ToastHelper.show(this, "invalid message data");
			// finish() does not return early, so the inflated but unfilled view is still returned.
			finish();
		}else{
			mTitleView.setText(data.Title);
			mContentView.setText(data.Content);
			mSenderView.setText(data.SenderName);
			mTimeView.setText(data.CreateTime);
		}
		return view;
	}

	/**
	 * There is nothing to reload, because the content comes only from the intent extra.
	 */
	@Override
	public void refresh() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setTitleValue("");
	}
	
}

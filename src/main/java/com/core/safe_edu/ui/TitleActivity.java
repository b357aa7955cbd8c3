/*
 * Base screen that wraps a subclass's content view in a shared title bar with back and refresh
 * buttons. onCreate fixes the order: inflate the template, insert getContentView into its
 * container, set the content, bind the title-bar views, run the initRequestData hook, then call
 * refresh unless the activity is already finishing. Because the title text view is bound only
 * after this, subclasses must call setTitleValue after super.onCreate. Back finishes the activity,
 * and the refresh button calls refresh again.
 */
package com.core.safe_edu.ui;

import android.os.Bundle;
import roboguice.activity.RoboFragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.ConnectionJudge;
import com.core.safe_edu.R;

public abstract class TitleActivity extends RoboFragmentActivity implements OnClickListener {

	private ImageButton mImgBtnBack;
	private Button mBtnRefresh;
	private TextView mTxtTopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.title_template, null);
		ViewGroup contentContainer = (ViewGroup) v
				.findViewById(R.id.fragment_container);
		View content = getContentView();

		contentContainer.addView(content, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(v);
		initAllViews();
		initRequestData();

		// initRequestData may call finish; checking isFinishing then skips refresh. Subclasses can
		// also turn off the startup load by overriding isRefreshOnStartUp.
		if (!this.isFinishing() && isRefreshOnStartUp()) {
			refresh();
		}

	}

	abstract public View getContentView();

	abstract public void refresh();

	public boolean isRefreshOnStartUp() {
		return true;
	}

	public View inflateView(int layoutid) {
		View v = LayoutInflater.from(this).inflate(layoutid, null);
		return v;
	}

	private void initAllViews() {
		mImgBtnBack = (ImageButton) findViewById(R.id.top_back);
		mBtnRefresh = (Button) findViewById(R.id.top_refresh);
		mTxtTopTitle = (TextView) findViewById(R.id.top_title);
		mImgBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
	}

	public void setTitleValue(String value) {
		mTxtTopTitle.setText(value);
	}

	/**
	 * Hook run after the views are bound and before the first refresh; subclasses read intent
	 * extras here.
	 */
	public void initRequestData() {

	}

	/**
	 * 检查是否开启网络
	 */
	public boolean isInternetConnection() {
		ConnectionJudge connectionJudge = new ConnectionJudge(this);
		return connectionJudge.juageConnection();
	}

	public boolean internetCon() {
		if (!isInternetConnection()) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return false;
		}
		else{
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.top_refresh:
			refresh();
			break;

		default:
			break;
		}
	}

}

/*
 * Shows one course page in a WebView and lets the student submit that they have studied it.
 * initRequestData reads the intent extras and builds the page URL with the user id. getContentView
 * inflates the layout and keeps the submit view. A click on that view starts a
 * StudySubmitAsyctask, which calls signCourseStudyMessage in the background. The background run
 * writes mStatus and exception, and the task listener reads them after the run to close the
 * progress dialog and show the result toasts.
 */
package com.core.safe_edu.student.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.safeedumanage.Status;
import com.android.core.util.StringUtils;
import com.android.core.util.ToastHelper;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;

import org.json.JSONArray;

@SuppressLint("ResourceAsColor")
public class CourseStudyContentActivity extends TitleActivity implements View.OnClickListener {

	public static final String TAG = "CourseStudyContentActivity";

	/**
	 * These are intent extra keys; CourseStudyHomeActivity puts its extras under the same strings.
	 */
	public static final String URL = "url";
	
	public static final String TITLE = "title";
	
	public static final String COURSEID = "courseId";
	
	private String mUrl;

	private String  mTitle;
	
	private WebView mWebView;

	private SafeEduManager mSafeEduManager = new SafeEduManager();
	
	private StudySubmitAsyctask mStudySubmitAsyctask;

	private Status mStatus;
	
	private JSONArray mResult;
	
	private ProgressDialog dialog;
	
	/**
	 * Reset to null at the start of every background run, so the failure toast only reports an
	 * error from the latest submit.
	 */
	private AppException exception=null;
	
	private long mCourseId;
	
	private int mIsTeach;
	
	/**
	 * A value of 1 means the course is already studied; it is -1 when the extra is absent.
	 */
	private int mStudyStatus;
	
	private TextView mTxtSubmit;
	@Override
	public View getContentView() {
		ViewGroup vg = (ViewGroup) inflateView(R.layout.student_course_study_content);
		mWebView = (WebView) vg.findViewById(R.id.webview);
		mTxtSubmit = (TextView) vg.findViewById(R.id.signature_finish);
		
		
		return vg;
	}

	@Override
	public void refresh() {
		// Loads the URL built in initRequestData, which already carries the UserId parameter.
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This relies on mTitle, mStudyStatus and mTxtSubmit already being set by the time
		// super.onCreate returns.
		if(StringUtils.isNotEmpty(mTitle)){
			this.setTitleValue(mTitle);
		}else{
			this.setTitleValue("详情");
		}
		
		// An already studied course gets no click listener, so it cannot be submitted again; the
		// button is greyed instead.
		if(mStudyStatus!=1){
			mTxtSubmit.setOnClickListener(this);
		}else{
			mTxtSubmit.setText("已学习");
			mTxtSubmit.setBackgroundResource(R.color.grey);
		}
	}

	@Override
	public void initRequestData() {

		Intent intent = getIntent();
		String url = intent.getStringExtra(URL);
		mTitle = intent.getStringExtra(TITLE);
		mCourseId = intent.getLongExtra(COURSEID, -1);
		// A missing IsTeach extra defaults to 0, which onClick treats as not taught.
		mIsTeach = intent.getIntExtra("IsTeach", 0);
		mStudyStatus = intent.getIntExtra("StudyStatus", -1);
		// An empty url closes the screen before mUrl is built.
		if (StringUtils.isEmpty(url)) {
			ToastHelper.show(this, "invalid url");
			finish();
			return;
		}else{
			UserInfo info=AccountManager.get().getUserInfo();
			// UserId is joined with "&", so the incoming url must already hold a query string. For
			// example, "…/Course.aspx?courseId=12" becomes "…/Course.aspx?courseId=12&UserId=5".
			mUrl=url+"&UserId="+info.UserId;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.signature_finish:
			// Only IsTeach equal to exactly 1 sends the submit; any other value shows the
			// not-taught toast.
			if(mIsTeach==1){
				excute();
			}else{
				Toast.makeText(this, "老师未授课", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	private class StudySubmitAsyctask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			UserInfo info=AccountManager.get().getUserInfo();
			exception=null;
			try {
				// Every argument is sent as a string, so a null title is sent as "null" by
				// String.valueOf.
				mStatus=mSafeEduManager.signCourseStudyMessage(String.valueOf(info.UserId), String.valueOf(info.Grade), String.valueOf(mTitle), String.valueOf(mCourseId));
			} catch (AppException e) {
				e.printStackTrace();
				exception=e;
				return TaskResult.FAILED;
			}
			// A server status other than "1" is a failure; onPostExecute then shows
			// mStatus.getError() if it is not empty.
			if(!mStatus.getStatus().equals("1")){
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
	
	private TaskListener studySubmitInfo = new TaskAdapter() {
		
		@Override
		public String getName() {
			return "get driver information";
		}
		
		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
			if(dialog!=null){
				stopProgressDialog();
			}
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			if (!internetCon()) {
				// Without a connection, the task is cancelled before any dialog is shown.
				// onCancelled only dismisses when a dialog exists.
				mStudySubmitAsyctask.cancel(true);
			} else {
				startProgressDialog();
				super.onPreExecute(task);
			}
		}


		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				stopProgressDialog();
				Toast.makeText(CourseStudyContentActivity.this, "签名成功", Toast.LENGTH_LONG).show();
				break;
			case LOAD_TIME_OUT:
				stopProgressDialog();
				break;
			case FAILED:
				stopProgressDialog();
				// An exception toast and a server error toast can both appear for one failure.
				if(exception!=null){
					exception.makeToast(CourseStudyContentActivity.this);
				}
				if(mStatus!=null && StringUtils.isNotEmpty(mStatus.getError())){
					Toast.makeText(CourseStudyContentActivity.this, mStatus.getError(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};
	
	private void excute() {
			// A new task is made for each click. The field keeps the latest one so that
			// onPreExecute can cancel it.
			mStudySubmitAsyctask=new StudySubmitAsyctask();
			mStudySubmitAsyctask.setListener(studySubmitInfo);
			mStudySubmitAsyctask.execute(new TaskParams[] { null });
	}
	public void startProgressDialog() {
			// The dialog is indeterminate and not cancelable, so it stays until stopProgressDialog
			// dismisses it.
			dialog = ProgressDialog.show(CourseStudyContentActivity.this, "数据加载", "请稍等....", true, false);
	}
	
	public void stopProgressDialog() {
		// Must only follow startProgressDialog, because dialog is null until the first show.
		dialog.dismiss();
	}

}

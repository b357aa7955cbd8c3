/*
 * Lists the student's course study progress. On every resume it fetches a StudyPaceInfo array
 * through a UserProgressDialogTask, counts the finished and unfinished courses, fills the list and
 * writes a summary line. Tapping a row opens CourseStudyContentActivity with that course's URL,
 * title, id, teaching flag and study status. The refresh button checks the connection, sets type
 * to 2 and resets the counters before loading again.
 */
package com.core.safe_edu.student.ui;

import roboguice.activity.RoboActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.adaptor.CourseListAdaptor;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.Configuration;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.http.ConnectionJudge;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.StudyPaceProxy.StudyPaceInfo;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.StudentService;

public class CourseStudyHomeActivity extends RoboActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "CourseStudyHomeActivity";

	private TextView mTxtTopTitle;

	private ImageButton mImgBtnBack;

	private Button mBtnRefresh;

	private ListView mListViewCourse;

	private CourseListAdaptor mCourseListAdaptor;

	private TextView mTxtCount;
	
	/**
	 * Set to 1 for the first load and 2 after the refresh button; startProgressDialog reads it to
	 * choose the dialog title.
	 */
	private int type=1;
	
	private int hasFinish=0;
	
	private int noFinish=0;
	
	private String total;
	
	private SafeEduManager mSafeEduManager=new SafeEduManager();
	
	private AppException exception=null;
	
	/**
	 * The list adapter is built from this same array, so a row position indexes it directly in
	 * onItemClick.
	 */
	private StudyPaceInfo[] mStudyPaceInfos;

	private ProgressDialog dialog;
	
	public static final String URL = "url";

	/**
	 * Built once when the class loads; the course Id of each row is appended in onItemClick.
	 */
	public static final String PRE_URL = Configuration.getPreURL()
			+ "/Course.aspx?courseId=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_home);
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initView() {
		mImgBtnBack = (ImageButton) findViewById(R.id.top_back);
		mBtnRefresh = (Button) findViewById(R.id.top_refresh);
		mTxtTopTitle = (TextView) findViewById(R.id.top_title);
		mTxtCount = (TextView) findViewById(R.id.top_msg);
		mListViewCourse = (ListView) findViewById(R.id.course_list);
		mListViewCourse.setOnItemClickListener(this);
		mImgBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mTxtTopTitle.setText("课程学习");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the content screen shows the updated study
		// status.
		excutePro();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_refresh:
			if(internetCon()){
				type=2;
				hasFinish=0;
				noFinish=0;
				excutePro();
			}else{
				Toast.makeText(this, "请检查网络连接！！！！",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	public boolean isInternetConnection() {
		ConnectionJudge con = new ConnectionJudge(this);
		// Returns whatever juageConnection reports; internetCon wraps it with a toast.
		return con.juageConnection();
	}

	public boolean internetCon() {
		if (isInternetConnection() == false) {
			Toast.makeText(this, "请检查网络连接！！！！",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}
	
	public void startProgressDialog() {
		if(type==1){
			dialog = ProgressDialog.show(CourseStudyHomeActivity.this, "数据加载", "请稍等....", true, false);
		}else{
			dialog = ProgressDialog.show(CourseStudyHomeActivity.this, "正在刷新", "请稍等....", true, false);
		}
	}

	public void stopProgressDialog() {
		dialog.dismiss();
	}

	private void excutePro(){
		new UserProgressDialogTask<StudyPaceInfo[]>(CourseStudyHomeActivity.this, false) {
			@Override
			protected StudyPaceInfo[] run(UserInfo userInfo) throws Exception {
				StudentService service = new StudentService();
				return service.GetStudyPace(userInfo);
			}

			@Override
			protected void onSuccess(StudyPaceInfo[] paceInfos) throws Exception {
				mStudyPaceInfos=paceInfos;
				noFinish=0;
				hasFinish=0;
				
				for (StudyPaceInfo info : paceInfos) {
					// A course counts as unfinished only if StudyStatus is 0 and IsTeach is above
					// 0. A StudyStatus of 0 with IsTeach 0 counts in neither, so for statuses [1,
					// 0 taught, 0 untaught] the totals are 3, 1 and 1.
					if(info.StudyStatus==0&&info.IsTeach>0){
						noFinish++;
					}else if(info.StudyStatus==1){
						hasFinish++;
					}
				}
				
				mCourseListAdaptor = new CourseListAdaptor(
						CourseStudyHomeActivity.this, 0, paceInfos, 0);mListViewCourse.setAdapter(mCourseListAdaptor);
				
				setTotalData(String.valueOf(paceInfos.length), String.valueOf(hasFinish), String.valueOf(noFinish));
			}
		}.execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(CourseStudyHomeActivity.this,
				CourseStudyContentActivity.class);
		// The course Id is used twice: once appended to PRE_URL and once as the courseId extra.
		intent.putExtra(URL, PRE_URL+mStudyPaceInfos[position].Id);
		intent.putExtra("title", mStudyPaceInfos[position].Name);
		intent.putExtra("courseId", mStudyPaceInfos[position].Id);
		// The content screen uses these two values to decide whether the submit button works.
		intent.putExtra("IsTeach", mStudyPaceInfos[position].IsTeach);
		intent.putExtra("StudyStatus", mStudyPaceInfos[position].StudyStatus);
		startActivity(intent);
	}
	
	private void setTotalData(String total, String hasFinish, String noFinish){
		// Example output: "总计3课，其中已完成 1 课，未完成 1 课".
		String string="总计"+total+"课，其中已完成 "+hasFinish+" 课，未完成 "+noFinish+" 课";
		mTxtCount.setText(string);
	}
}

/*
 * Student home screen on top of CommonManagerActivity. It supplies the grid cells and a user-info
 * header. Each resume starts two loads. One is a score request whose "result" value is shown
 * through setScore with "分" appended. The other is a study-pace task whose pending course and
 * skill counts become badges on the first two grid cells. The score task and its listener share
 * mStatus and exception as fields. The badge code depends on the grid order from getGridListItems:
 * index 0 must stay course study and index 1 skill training.
 */
package com.core.safe_edu.student.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.StringUtils;
import com.android.http.ConnectionJudge;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.StudyPaceProxy;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.StudentService;
import com.core.safe_edu.teacher.ui.CommonManagerActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.NotificationManagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StudentCenterActivity extends CommonManagerActivity {
    public static final String TAG = "StudentCenterActivity";
    private StudyScoreAsyctask mStudyScoreAsyctask;
	private TextView mSchoolView,mNameView,mGradeView;
	private ProgressDialog dialog;
	private SafeEduManager mSafeEduManager = new SafeEduManager();
	private com.android.core.safeedumanage.Status mStatus;
    /**
     * Cleared at the start of each score run and set only when the manager call throws.
     */
    private AppException exception = null;
    private JSONArray mResult;
    
	private TaskListener studentScoreInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "get driver information";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// On OK a "result" of 85 is shown as "85分"; a parse failure prints the stack trace and
			// toasts instead.
			if (result == TaskResult.OK) {
				try {
					setScore(String.valueOf(mStatus.getAll().getString("result"))+"分");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(StudentCenterActivity.this, "数据解析异常", Toast.LENGTH_LONG).show();
				}
			} else if (result == TaskResult.FAILED) {
				// A FAILED result can raise two toasts: the stored exception's, and the server
				// error text when mStatus has a non-empty one.
				if (exception != null) {
					exception.makeToast(StudentCenterActivity.this);
				}
                if (mStatus != null && StringUtils.isNotEmpty(mStatus.getError())) {
                    Toast.makeText(StudentCenterActivity.this, mStatus.getError(), Toast.LENGTH_LONG).show();
                }
			} 
		}
		// Unlike the progress-dialog flow, onPreExecute here only cancels when offline; it shows
		// no dialog.
		public void onPreExecute(GenericTask task) {
			if (!internetCon()) {
				mStudyScoreAsyctask.cancel(true);
			} else {
				super.onPreExecute(task);
			}
		}

		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
			// Dismisses only if a dialog was ever shown.
			if (dialog != null) {
				stopProgressDialog();
			}
		}
	};
	
	private class StudyScoreAsyctask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			// The score is requested for the logged-in user's UserId, converted to a string.
			UserInfo mUserInfo = AccountManager.get().getUserInfo();
			exception = null;
			try {
				mStatus = mSafeEduManager.getStudentScore(String.valueOf(mUserInfo.UserId));
			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			// Any status other than "1" counts as failure even when no exception occurred.
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The look_progress view must already be in the content once super.onCreate returns.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.look_progress)).setText("查看学习进度");
	}

	@Override
	public List<GridViewAdapter.GridItem> getGridListItems() {
		 List<GridViewAdapter.GridItem> items = new ArrayList<GridViewAdapter.GridItem>();
	        GridViewAdapter.GridItem item = new GridViewAdapter.GridItem();
	        item.drawable = R.drawable.index_4icon1;
	        item.pressDrawable = R.drawable.index_4icon1on;
	        item.desc = "课程学习";
	        item.target = CourseStudyHomeActivity.class.getName();
	        item.popText = "";
	        item.hasPop = true;
	        items.add(item);
	    
	        GridViewAdapter.GridItem item2 = new GridViewAdapter.GridItem();
	        item2.drawable = R.drawable.index_4icon3;
	        item2.pressDrawable = R.drawable.index_4icon3on;
	        item2.desc = "技能训练";
	        item2.popText = "";
	        item2.hasPop = true;
	        item2.target = SkillTrainingActivity.class.getName();
	        items.add(item2);
	        GridViewAdapter.GridItem item4 = new GridViewAdapter.GridItem();
	        item4.drawable = R.drawable.index_4icon4;
            item4.pressDrawable = R.drawable.index_4icon4on;
            item4.id = "jiaxiaotong";
            item4.desc = "家校通";
	        item4.target = NotificationManagerActivity.class.getName();
	        items.add(item4);
	        
	        GridViewAdapter.GridItem item5 = new GridViewAdapter.GridItem();
	        item5.drawable = R.drawable.index_5icon;
	        item5.pressDrawable = R.drawable.index_5iconon;
	        item5.desc = "专题";
	        item5.target = SpecialHomeActivity.class.getName();
	        items.add(item5);
	        
	        // blank
	        items.add(null);
	        items.add(null);
	        return items;
	}

	@Override
	protected void onLookScoreClicked() {
		// The look-score action opens SearchStuProActivity.
		startActivity(new Intent(this, SearchStuProActivity.class));

	}

	@Override
	protected View bindUserInfo(LayoutInflater inflater) {
		// Inflated without a parent; the text views are filled only when user info is present. The
		// grade line joins the grade name with the classroom.
		View root = inflater.inflate(R.layout.student_userinfo, null);
		mSchoolView = (TextView) root.findViewById(R.id.schoolname);
		mNameView = (TextView) root.findViewById(R.id.name);
		mGradeView = (TextView) root.findViewById(R.id.grade);
		
		UserInfo info = AccountManager.get().getUserInfo();
		if (info != null) {
			setText(mSchoolView, info.SchoolName);
			setText(mNameView, info.TrueName);
			setText(mGradeView, UserInfo.getGradeName(info.Grade)+info.Classroom);
		}
		return root;
	}
	
	private void excute(){
		mStudyScoreAsyctask = new StudyScoreAsyctask();
		mStudyScoreAsyctask.setListener(studentScoreInfo);
		// An array holding one null is passed; the score task reads no params.
		mStudyScoreAsyctask.execute(new TaskParams[]{null});
	}
	
	public void startProgressDialog() {
		dialog = ProgressDialog.show(StudentCenterActivity.this, "数据加载", "请稍等....",
				true, false);
	}

	public void stopProgressDialog() {
		dialog.dismiss();
	}

	public boolean isInternetConnection() {
		ConnectionJudge mConnectionJudge = new ConnectionJudge(this);
		return mConnectionJudge.juageConnection();
	}

	public boolean internetCon() {
		boolean connected = true;
		if (!isInternetConnection()) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			connected = false;
		}
		return connected;
	}
	
	/**
	 * Pending counts, reset at the start of each excutePro so repeated resumes do not add onto
	 * earlier totals.
	 */
	private int unstudyNum = 0;
	private int unskillNum = 0;
	
    private void excutePro() {
        unstudyNum = 0;
        unskillNum = 0;
        new UserProgressDialogTask<StudyPaceProxy.StudyPaceInfo[]>(this, false) {

            @Override
            protected StudyPaceProxy.StudyPaceInfo[] run(UserInfo userInfo) throws Exception {
                StudentService service = new StudentService();
                return service.GetStudyPace(userInfo);
            }

            @Override
            protected void onSuccess(StudyPaceProxy.StudyPaceInfo[] result) throws Exception {
                // Only entries still at status 0 that are enabled are counted. For example, three
                // entries with two at StudyStatus 0 and IsTeach 1 give a badge of "2". A cell
                // whose count is zero has its badge group hidden instead, and shown again once
                // its count is not.
                for (StudyPaceProxy.StudyPaceInfo info: result) {
                    if (info.StudyStatus == 0 && info.IsTeach > 0) unstudyNum++;
                    if (info.SkillStatus == 0 && info.IsLayout > 0) unskillNum++;
                }
                
                // getChildAt counts the grid's attached child views, which match the first two
                // grid entries while those cells are on screen.
                if (unstudyNum == 0) {
                    ViewGroup popGroup = (ViewGroup)getGridView().getChildAt(0).findViewById(R.id.pop_group);
                    popGroup.setVisibility(View.GONE);
                } else {
                    getGridView().getChildAt(0).findViewById(R.id.pop_group).setVisibility(View.VISIBLE);
                    TextView text = (TextView)getGridView().getChildAt(0).findViewById(R.id.text_pop);
                    text.setText(String.valueOf(unstudyNum));
                }
                
                if (unskillNum == 0) {
                    ViewGroup popGroup = (ViewGroup)getGridView().getChildAt(1).findViewById(R.id.pop_group);
                    popGroup.setVisibility(View.GONE);
                } else {
                    getGridView().getChildAt(1).findViewById(R.id.pop_group).setVisibility(View.VISIBLE);
                    TextView text = (TextView)getGridView().getChildAt(1).findViewById(R.id.text_pop);
                    text.setText(String.valueOf(unskillNum));
                }
            }

        }.execute();
    }
    
    protected void onResume() {
        // Both loads rerun on every resume, so score and badges refresh after returning from any
        // cell's activity.
        super.onResume();
        excute();
        excutePro();
    }
    
}

/*
 * Lists the student's courses for skill training, with a header showing how many skill tests are
 * finished and unfinished. onCreate wires the back and refresh buttons and calls excutePro, which
 * fetches StudyPaceInfo records through StudentService on a UserProgressDialogTask. onSuccess
 * stores the records in mStudyPaceInfos, counts them into hasFinish and noFinish, builds a
 * CourseListAdaptor and writes the totals to the top message. Tapping a row opens
 * SkillTrainingVedioActivity with that record's layout flag, name and id, so mStudyPaceInfos must
 * stay in the adapter's order.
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
import com.android.core.adaptor.CourseListAdaptor.ListItem;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.http.ConnectionJudge;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.StudyPaceProxy.StudyPaceInfo;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.StudentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillTrainingActivity extends RoboActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String TAG = "SkillTrainingActivity";

	private ImageButton mImgBtnBack;
	private ListView mListViewCourse;
	private CourseListAdaptor mCourseListAdaptor;
	/**
	 * Last fetched records; item clicks index into this array by list position.
	 */
	private StudyPaceInfo[] mStudyPaceInfos;
	private Button mBtnRefresh;
	private TextView mTxtTopTitle;
	private TextView mTxtTopFinishMsg;
	private ProgressDialog dialog;
	/**
	 * 1 for the first load and 2 once refresh is pressed; only startProgressDialog reads it, to
	 * pick the dialog title.
	 */
	private int type = 1;
	/**
	 * Finished and unfinished counts, reset and recounted on every successful load.
	 */
	private int hasFinish = 0;
	private int noFinish = 0;
	private SafeEduManager mSafeEduManager = new SafeEduManager();
	private AppException exception = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_home);
		initView();
		excutePro();
	}

	private void initView() {
		mImgBtnBack = (ImageButton) findViewById(R.id.top_back);
		mBtnRefresh = (Button) findViewById(R.id.top_refresh);
		mTxtTopTitle = (TextView) findViewById(R.id.top_title);
		mTxtTopFinishMsg = (TextView) findViewById(R.id.top_msg);
		mListViewCourse = (ListView) findViewById(R.id.course_list);
		mListViewCourse.setOnItemClickListener(this);
		mImgBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mTxtTopTitle.setText("技能训练");
	}

	/**
	 * Counts SkillStatus "0" as unfinished and "1" as finished; any other value is stored as the
	 * mark but counted in neither. A missing key throws JSONException and aborts the whole list.
	 */
	private ListItem[] initListItem(JSONArray array) throws JSONException {
		ListItem[] courseListItem = new ListItem[array.length()];
		hasFinish = 0;
		noFinish = 0;
		for (int i = 0; i < array.length(); i++) {
			ListItem listItem = new ListItem();
			JSONObject obj = array.getJSONObject(i);
			listItem.setMark(obj.getString("SkillStatus"));

			if ("0".equals(obj.getString("SkillStatus"))) {
				noFinish++;
			} else if ("1".equals(obj.getString("SkillStatus"))) {
				hasFinish++;
			}

			listItem.setTitle(obj.getString("Name"));
			listItem.setId(obj.getString("Id"));
			// HasVideo must be exactly "true" and IsLayout exactly "1"; any other value gives
			// false.
			listItem.setHasVedio(obj.getString("HasVideo").equals("true"));
			listItem.setIsLayout(obj.getString("IsLayout").equals("1"));

			courseListItem[i] = listItem;
		}
		return courseListItem;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// A refresh starts only when connected, and it switches the dialog title to the refresh
		// text from then on.
		case R.id.top_refresh:
			if (isInternetConnection()) {
				type = 2;
				excutePro();
			} else {
				Toast.makeText(this, "请检查网络连接！！！！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	public boolean isInternetConnection() {
		ConnectionJudge con = new ConnectionJudge(this);
		return con.juageConnection();

	}

	public boolean internetCon() {
		if (!isInternetConnection()) {
			Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public void startProgressDialog() {
		if (type == 1) {
			dialog = ProgressDialog
					.show(this, "数据加载", "请稍等....", true,
							false);
		} else {
			dialog = ProgressDialog
					.show(this, "正在刷新", "请稍等....", true,
							false);
		}
	}

	public void stopProgressDialog() {
		dialog.dismiss();
	}

	private void excutePro() {

		new UserProgressDialogTask<StudyPaceInfo[]>(this, false) {

			@Override
			protected StudyPaceInfo[] run(UserInfo userinfo) throws Exception {
				StudentService service = new StudentService();
				return service.GetStudyPace(userinfo);
			}

			@Override
			protected void onSuccess(StudyPaceInfo[] paceInfos) throws Exception {

				// Reset before counting so that a refresh does not add to the previous totals.
				noFinish = 0;
				hasFinish = 0;
				mStudyPaceInfos = paceInfos;
				for (StudyPaceInfo studyPace : paceInfos) {
					// Counts a record as unfinished only when SkillStatus is 0 and IsLayout is
					// above 0, and as finished when SkillStatus is 1 whatever IsLayout is. For
					// example, (0, layout 1), (0, layout 0) and (1, layout 0) give 1 finished and
					// 1 unfinished, with the middle record in neither count.
					if (studyPace.SkillStatus == 0
							&& studyPace.IsLayout > 0) {
						noFinish++;
					} else if (studyPace.SkillStatus == 1) {
						hasFinish++;
					}
				}

				// A new adapter is built over the same array stored in mStudyPaceInfos, so click
				// positions map straight onto it.
				mCourseListAdaptor = new CourseListAdaptor(
						SkillTrainingActivity.this, 0, paceInfos, 1);
				mListViewCourse.setAdapter(mCourseListAdaptor);
				setTotalData(String.valueOf(hasFinish), String.valueOf(noFinish));

			}

		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SkillTrainingActivity.this,
				SkillTrainingVedioActivity.class);
		// position indexes mStudyPaceInfos directly, which matches the row because the adapter was
		// built from that same array.
		intent.putExtra("isLayout", mStudyPaceInfos[position].IsLayout);
		intent.putExtra("courseName", mStudyPaceInfos[position].Name);
		intent.putExtra("courseid", mStudyPaceInfos[position].Id);
		startActivity(intent);

	}

	/**
	 * Formats the two counts into the header message; the parameters shadow the int fields of the
	 * same name.
	 */
	private void setTotalData(String hasFinish, String noFinish) {

		String str = "技能训练，其中已完成 " + hasFinish + " 课，未完成 " + noFinish + " 课";
		mTxtTopFinishMsg.setText(str);
	}

}

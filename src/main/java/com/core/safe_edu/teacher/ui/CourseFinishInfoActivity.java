/*
 * Shows, for one course, a three-column table of each student's name and whether course study and
 * skill training are done. initRequestData reads the course id from the launching intent under
 * COURSEID and stores it. refresh then fetches the finish info through TeacherService in a
 * progress-dialog task and, on success, gives the table a TaskAdapter built from the result.
 * getContentView attaches the EduTable, which the adapter fills with a header row and one inflated
 * row per student.
 */
package com.core.safe_edu.teacher.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.CourseFinishInfoProxy;
import com.core.safe_edu.model.CourseFinishInfoProxy.CourseFinishInfo;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.ui.TitleActivity;
import com.core.safe_edu.widget.EduTable;
import com.core.safe_edu.widget.EduTable.TableAdapter;
import com.core.safe_edu.widget.EduTable.TableRowData;

import java.util.ArrayList;
import java.util.List;

public class CourseFinishInfoActivity extends TitleActivity{

	/**
	 * Intent extra key; the value under it is read with getIntExtra, so it is taken as an int and
	 * widened to long.
	 */
	public static final String COURSEID="courseid";
	/**
	 * Set only by initRequestData when the extra is present; refresh sends it to the service as a
	 * decimal string.
	 */
	private long mCourseId; 
	@Override
	public void refresh() {
		// run performs the fetch with the current user, and onSuccess builds a fresh adapter from
		// each result, so every refresh rebuilds all rows.
		new UserProgressDialogTask<CourseFinishInfoProxy>(this){
			@Override
			protected CourseFinishInfoProxy run(UserInfo userinfo) throws Exception {
				return TeacherService.get().GetCourseFinishInfo(userinfo, String.valueOf(mCourseId));
			}
			@Override
			protected void onSuccess(CourseFinishInfoProxy e) throws Exception {
				table.setAdapter(createTableAdapter(e));
			}
			
		}.execute();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("学生完成情况");
	}
	
	@Override
	public void initRequestData() {
		// A missing extra yields the default -1, which is the only value rejected; the activity
		// then shows a toast and finishes. An extra of 42 gives mCourseId 42.
		long id=getIntent().getIntExtra(COURSEID, -1);
		if(id==-1){
			ToastHelper.show(this, "invalid course id");
			finish();
		}else{
			mCourseId=id;
		}
	}
	
	/**
	 * Created with the activity, so getContentView and refresh work on the same table instance.
	 */
	EduTable table = new EduTable();
	@Override
	public View getContentView() {
		return table.attach(this);
	}
	
	
	
	/**
	 * Produces one row per CourseFinishInfo in server order; an empty FinishInfos array gives an
	 * adapter with zero rows.
	 */
	private TaskAdapter createTableAdapter(final CourseFinishInfoProxy finishInfo) {
		List<TableRowData> mDatas = new ArrayList<EduTable.TableRowData>();
		CourseFinishInfo[] infoes = finishInfo.FinishInfos;
		for(CourseFinishInfo info : infoes){
			TableRowData data = new TableRowData();
			data.title1 = info.TrueName;
			// Only status 1 shows as 已完成; any other value, such as 0 or 2, shows 未完成. Skill status
			// below follows the same rule.
			data.title2 = (info.StudyStatus==1)?"已完成":"未完成";  
			data.title3 = (info.SkillStatus==1)?"已完成":"未完成";
			mDatas.add(data);
		}
		TaskAdapter adapter = new TaskAdapter(mDatas);
		return adapter;
	}
	
	/**
	 * Holds the prepared rows and fills cells directly in getView; bindView does nothing.
	 */
	class TaskAdapter extends TableAdapter<TableRowData> {

		private List<TableRowData> mDatas;

		TaskAdapter(List<TableRowData> datas) {
			mDatas = datas;
		}

		@Override
		public TableRow getView(int position) {
			// A new row is inflated for every position, and cells cell1 to cell3 take title1 to
			// title3 in that order.
			TableRow row = (TableRow) LayoutInflater.from(
					CourseFinishInfoActivity.this).inflate(R.layout.tablerow3, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TableRowData data = getObject(position);
			tv.setText(data.title1);
			
			tv = (TextView) row.findViewById(R.id.cell2);
			tv.setText(data.title2);
			
			tv = (TextView) row.findViewById(R.id.cell3);
			tv.setText(data.title3);
			return row;
		}

		@Override
		public TableRowData getObject(int position) {
			return mDatas.get(position);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public void bindView(int position, TableRowData t, View[] v) {

		}

		@Override
		public TableRow getHeaderView() {
			// Header labels are name, course study and skill training, matching the cell order
			// used in getView.
			TableRow row = (TableRow) LayoutInflater.from(
					CourseFinishInfoActivity.this).inflate(R.layout.tableheader3, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TextView tv2 = (TextView) row.findViewById(R.id.cell2);
			TextView tv3 = (TextView) row.findViewById(R.id.cell3);
			tv.setText("姓名");
			tv2.setText("课程学习");
			tv3.setText("技能训练");
			return row;
		}
	}
}

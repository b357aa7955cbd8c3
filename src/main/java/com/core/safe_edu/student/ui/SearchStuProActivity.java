/*
 * Shows the student's study progress as a three-column table of course name, study state and test
 * state. refresh runs a UserProgressDialogTask that fetches StudyPaceInfo records for the current
 * user through StudentService.GetStudyPace, and onSuccess turns those records into rows for the
 * EduTable attached in getContentView. The inner TaskAdapter inflates one row layout per record
 * and hides the fourth cell in both the header and the rows.
 */
package com.core.safe_edu.student.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.StudyPaceProxy.StudyPaceInfo;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.StudentService;
import com.core.safe_edu.ui.TitleActivity;
import com.core.safe_edu.widget.EduTable;
import com.core.safe_edu.widget.EduTable.TableAdapter;
import com.core.safe_edu.widget.EduTable.TableRowData;

import java.util.ArrayList;
import java.util.List;

public class SearchStuProActivity extends TitleActivity {

	/**
	 * Created with the activity; getContentView attaches it, and each refresh later replaces its
	 * adapter.
	 */
	EduTable table = new EduTable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("我的学习进度");
	}

	@Override
	public void initRequestData() {

	}

	@Override
	public View getContentView() {
		return table.attach(this);
	}

	/**
	 * Maps each record to three strings: a status of 1 gives the done label, and any other value,
	 * such as 0 or 2, gives the not-done label. A zero-length array gives an empty table.
	 */
	private TaskAdapter createTableAdapter(StudyPaceInfo[] paceInfos) {
		List<TableRowData> mDatas = new ArrayList<TableRowData>();
		for (StudyPaceInfo studyPace : paceInfos) {
			TableRowData data = new TableRowData();
			data.title1 = studyPace.Name;
			data.title2 = studyPace.StudyStatus == 1 ? "已学习" : "未学习";
			data.title3 = studyPace.SkillStatus == 1 ? "已测试" : "未测试";
			mDatas.add(data);
		}

		TaskAdapter adapter = new TaskAdapter(mDatas);
		return adapter;
	}

	@Override
	public void refresh() {
		new UserProgressDialogTask<StudyPaceInfo[]>(this) {

			@Override
			protected StudyPaceInfo[] run(UserInfo userinfo) throws Exception {
				StudentService service = new StudentService();
				return service.GetStudyPace(userinfo);
			}

			@Override
			protected void onSuccess(StudyPaceInfo[] paceInfos) throws Exception {
				// Each successful refresh installs a whole new adapter instead of updating rows in
				// place.
				table.setAdapter(createTableAdapter(paceInfos));
			}

		}.execute();
	}

	/**
	 * Table adapter over the row list passed in, which it keeps by reference.
	 */
	class TaskAdapter extends TableAdapter<TableRowData> {
		private List<TableRowData> mDatas;

		TaskAdapter(List<TableRowData> datas) {
			this.mDatas = datas;
		}

		/**
		 * Inflates a new row on every call with no reuse; cell4 is hidden to match the header.
		 */
		@Override
		public TableRow getView(int position) {
			TableRow row = (TableRow) LayoutInflater.from(
					SearchStuProActivity.this).inflate(R.layout.tablerow, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TableRowData data = getObject(position);
			tv.setText(data.title1);

			tv = (TextView) row.findViewById(R.id.cell2);
			tv.setText(data.title2);

			tv = (TextView) row.findViewById(R.id.cell3);
			tv.setText(data.title3);

			tv = (TextView) row.findViewById(R.id.cell4);
			tv.setVisibility(View.GONE);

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

		/**
		 * Empty; getView already sets every cell.
		 */
		@Override
		public void bindView(int position, TableRowData t, View[] v) {
		}

		@Override
		public TableRow getHeaderView() {
			TableRow row = (TableRow) LayoutInflater.from(
					SearchStuProActivity.this).inflate(R.layout.tableheader,
					null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TextView tv2 = (TextView) row.findViewById(R.id.cell2);
			TextView tv3 = (TextView) row.findViewById(R.id.cell3);
			TextView tv4 = (TextView) row.findViewById(R.id.cell4);
			tv4.setVisibility(View.GONE);

			tv.setText("课程名称");
			tv2.setText("学习情况");
			tv3.setText("测试情况");

			return row;
		}

	}
}

/*
 * Shows the signed-in teacher's own results for four fixed work items, each with a score and a
 * rank. refresh fetches one RankedSafeEduScore through TeacherService inside a progress-dialog
 * task. onSuccess turns it into four rows labelled from columns, in the same order, and sets them
 * on the EduTable attached by getContentView. The header row names the columns 工作项, 得分 and 排名.
 */
package com.core.safe_edu.teacher.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.RankedSafeEduScoreHolder.RankedSafeEduScore;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.ui.TitleActivity;
import com.core.safe_edu.widget.EduTable;
import com.core.safe_edu.widget.EduTable.TableAdapter;
import com.core.safe_edu.widget.EduTable.TableRowData;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends TitleActivity {

	/**
	 * Shared by getContentView, which attaches it, and refresh, which sets its adapter.
	 */
	EduTable table = new EduTable(); 
	@Override
	public void refresh() {
		new UserProgressDialogTask<RankedSafeEduScore>(this){

			@Override
			protected RankedSafeEduScore run(UserInfo userinfo) throws Exception {
				return TeacherService.get().GetRankedSafeEduScore(userinfo);
			}
			@Override
			protected void onSuccess(RankedSafeEduScore e) throws Exception {
				table.setAdapter(createTableAdapter(e));
			}
			
		}.execute();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("我的得分");
	}
	/**
	 * Row labels: index i labels the i-th row built in createTableAdapter, so reordering this
	 * array relabels the score rows without moving the values.
	 */
	String[] columns = new String[]{"教学过程", "教学效果", "开展寒假活动", "开展暑假活动"};
	@Override
	public View getContentView() {
		return table.attach(this);
	}
	
	/**
	 * Always yields exactly four rows, whatever the values. Each row shows the raw score, and the
	 * rank column shows "-" when that score is zero or negative. For example, TeachingEvaluate 0
	 * shows rank "-", while a positive TeachingEvaluate with TeachingEvaluteRank 3 shows "3".
	 */
	private TaskAdapter createTableAdapter(final RankedSafeEduScore score) {
		List<TableRowData> mDatas = new ArrayList<EduTable.TableRowData>();
		TableRowData score_title = new TableRowData();
		
		score_title = new TableRowData();
		score_title.title1 = columns[0];
		score_title.title2 = String.valueOf(score.TeachingEvaluate);
		// The rank is shown only when the matching score itself is positive.
		score_title.title3 = (score.TeachingEvaluate <= 0) ? "-" : String.valueOf(score.TeachingEvaluteRank);
		mDatas.add(score_title);
		
		score_title = new TableRowData();
		score_title.title1 = columns[1];
		score_title.title2 = String.valueOf(score.StudentJoinEvaluate);
		// Same rule as the row above, keyed on StudentJoinEvaluate and its rank.
		score_title.title3 = (score.StudentJoinEvaluate <= 0) ? "-" : String.valueOf(score.StudentJoinEvaluateRank);
		mDatas.add(score_title);
		
		score_title = new TableRowData();
		score_title.title1 = columns[2];
		score_title.title2 = String.valueOf(score.WinterSportStuJoinEvaluate);
		// Winter activity row: the rank appears only for a positive WinterSportStuJoinEvaluate.
		score_title.title3 = (score.WinterSportStuJoinEvaluate <= 0) ? "-" : String.valueOf(score.WinterSportStuJoinEvaluateRank);
		mDatas.add(score_title);
		
		score_title = new TableRowData();
		score_title.title1 = columns[3];
		score_title.title2 = String.valueOf(score.SummerSportStuJoinEvaluate);
		// Summer activity row, the last of the four; its rank appears only for a positive
		// SummerSportStuJoinEvaluate.
		score_title.title3 = (score.SummerSportStuJoinEvaluate <= 0) ? "-" : String.valueOf(score.SummerSportStuJoinEvaluateRank);
		mDatas.add(score_title);
		
		TaskAdapter adapter = new TaskAdapter(mDatas);
		return adapter;
	}
	
	/**
	 * Holds the four prepared rows; cells are filled in getView and bindView does nothing.
	 */
	class TaskAdapter extends TableAdapter<TableRowData> {

		private List<TableRowData> mDatas;

		TaskAdapter(List<TableRowData> datas) {
			mDatas = datas;
		}

		@Override
		public TableRow getView(int position) {
			// A new tablerow3 row is inflated per position: label, score and rank go into cell1,
			// cell2 and cell3.
			TableRow row = (TableRow) LayoutInflater.from(
					MyScoreActivity.this).inflate(R.layout.tablerow3, null);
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
			// Header texts line up with title1 to title3: work item, score, rank.
			TableRow row = (TableRow) LayoutInflater.from(
					MyScoreActivity.this).inflate(R.layout.tableheader3, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TextView tv2 = (TextView) row.findViewById(R.id.cell2);
			TextView tv3 = (TextView) row.findViewById(R.id.cell3);
			tv.setText("工作项");
			tv2.setText("得分");
			tv3.setText("排名");
			return row;
		}
	}
}

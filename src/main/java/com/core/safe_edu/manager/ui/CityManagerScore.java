/*
 * Screen that shows a city manager's safe-education score as a two-column table of work item and
 * points. refresh runs a progress-dialog task that fetches the score through ManagerService and,
 * on success, sets a new adapter built from it on the shared EduTable. getContentView attaches
 * that same table to the activity.
 */
package com.core.safe_edu.manager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.RankedSafeEduScoreHolder;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.ui.TitleActivity;
import com.core.safe_edu.widget.EduTable;

import java.util.ArrayList;
import java.util.List;

public class CityManagerScore extends TitleActivity {
	/**
	 * Created with the activity so getContentView and refresh work on the same table.
	 */
	EduTable table = new EduTable();
	/**
	 * Row labels, in the same order as the four score fields read in createTableAdapter.
	 */
	String[] columns = new String[] { "教学过程", "教学效果", "开展寒假活动", "开展暑假活动" };

	public void refresh() {
		new UserProgressDialogTask<RankedSafeEduScoreHolder.RankedSafeEduScore>(this) {
			@Override
			protected RankedSafeEduScoreHolder.RankedSafeEduScore run(UserInfo userinfo) throws Exception {
				return ManagerService.get().GetSafeEduScore(userinfo);
			}
			@Override
			protected void onSuccess(RankedSafeEduScoreHolder.RankedSafeEduScore e) throws Exception {
				// A fresh adapter replaces the old one on every refresh.
				table.setAdapter(createTableAdapter(e));
			}
		}.execute();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("我的得分");
	}
	
	@Override
	public View getContentView() {
		return table.attach(this);
	}
	
	/**
	 * Builds exactly four rows in fixed order: teaching process, teaching effect, winter activity,
	 * summer activity. A null score throws NullPointerException on the first field read.
	 */
	private TaskAdapter createTableAdapter(RankedSafeEduScoreHolder.RankedSafeEduScore score) {
		List<EduTable.TableRowData> mDatas = new ArrayList<EduTable.TableRowData>();
		EduTable.TableRowData headerData = new EduTable.TableRowData();
		{
			EduTable.TableRowData data = new EduTable.TableRowData();
			data.title1 = columns[0];
			// String.valueOf turns the numeric score field into the cell text.
			data.title2 = String.valueOf(score.TeachingEvaluate);
			mDatas.add(data);
		}
		{
			EduTable.TableRowData data = new EduTable.TableRowData();
			data.title1 = columns[1];
			data.title2 = String.valueOf(score.StudentJoinEvaluate);
			mDatas.add(data);
		}
		
		{
			EduTable.TableRowData data = new EduTable.TableRowData();
			data.title1 = columns[2];
			data.title2 = String.valueOf(score.WinterSportStuJoinEvaluate);
			mDatas.add(data);
		}
		
		{
			EduTable.TableRowData data = new EduTable.TableRowData();
			data.title1 = columns[3];
			data.title2 = String.valueOf(score.SummerSportStuJoinEvaluate);
			mDatas.add(data);
		}
		
		TaskAdapter adapter = new TaskAdapter(mDatas);
		return adapter;
	}
	
	/**
	 * All row content is filled in getView; bindView does nothing, so rows are never refilled from
	 * existing views.
	 */
	class TaskAdapter extends EduTable.TableAdapter<EduTable.TableRowData> {
		private List<EduTable.TableRowData> mDatas;

		TaskAdapter(List<EduTable.TableRowData> datas) {
			this.mDatas = datas;
		}
		
		public TableRow getView(int position) {
			// Inflated with no parent, and a new row is built on every call.
			TableRow row = (TableRow) LayoutInflater.from(CityManagerScore.this).inflate(R.layout.tablerow2, null);
			EduTable.TableRowData data = getObject(position);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			tv.setText(data.title1);
			tv = (TextView) row.findViewById(R.id.cell2);
			tv.setText(data.title2);
			return row;
		}

		@Override
		public void bindView(int position, EduTable.TableRowData t, View[] v) {
		}
		
		@Override
		public EduTable.TableRowData getObject(int position) {
			// Valid positions are 0 to 3, matching the four rows built.
			return mDatas.get(position);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public TableRow getHeaderView() {
			// Header labels are fixed and do not depend on the score.
			TableRow row = (TableRow) LayoutInflater.from(CityManagerScore.this).inflate(R.layout.tableheader2, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TextView tv2 = (TextView) row.findViewById(R.id.cell2);
			tv.setText("工作项目");
			tv2.setText("得分");
			return row;
		}
	}
}

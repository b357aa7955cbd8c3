/*
 * Lets a manager or teacher search accounts by text and lists name, a role-dependent second
 * column, account and password in a four-column table. getContentView inflates the search layout,
 * attaches the EduTable into it, shows a two-choice spinner only for city managers, and wires the
 * search button to refresh. refresh reads the input and rejects empty text with a toast. Otherwise
 * it calls QueryUserWrapper.queryUser in a progress-dialog task with page size 100, page 1 and a
 * type taken from the spinner. The results become table rows, and getHeader picks the second
 * header label from the same role checks.
 */
package com.core.safe_edu.teacher.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.core.util.ToastHelper;
import com.android.task.UserProgressDialogTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.teacher.ui.QueryUserWrapper.PagedUserInfoWrapper;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;
import com.core.safe_edu.widget.EduTable;
import com.core.safe_edu.widget.EduTable.TableAdapter;
import com.core.safe_edu.widget.EduTable.TableRowData;

import java.util.ArrayList;
import java.util.List;

public class QueryUserActivity extends TitleActivity {

	EduTable table = new EduTable();
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("账号查询");
	}
	
	/**
	 * Stays null unless the user is a city manager; refresh treats null as no choice and sends
	 * type 0.
	 */
	Spinner spinner =null;
	@Override
	public View getContentView() {
		// The table is attached inside root rather than being the whole content view, so the
		// search controls share the screen with it.
		ViewGroup root = (ViewGroup) inflateView(R.layout.teacher_queryuser);
		table.attach(this, root);
		View vbtn = root.findViewById(R.id.btn_search);
		if(AccountManager.get().getUserInfo().isCityManager()){
			spinner = (Spinner) root.findViewById(R.id.spinner);
			spinner.setVisibility(View.VISIBLE);
			// Position 0 is 区级管理员 and position 1 is 市直属学校; refresh depends on this order.
			ArrayAdapter<String> adater = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"区级管理员","市直属学校"});
			adater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adater);
		}
		vbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		return root;
	}
	
	@Override
	public boolean isRefreshOnStartUp() {
		return false;
	}
	
	@Override
	public void refresh() {
		// The text is read on the UI thread before the task starts; run uses only the captured
		// string.
		final EditText tv = (EditText)findViewById(R.id.search_input);
		final String input = tv.getText().toString();
		// TextUtils.isEmpty rejects only an empty string; input made only of spaces still goes to
		// the server.
		if(TextUtils.isEmpty(input)){
			ToastHelper.show(this, "查询内容不能为空");
		}else{
			new UserProgressDialogTask<PagedUserInfoWrapper[]>(this){
				@Override
				protected PagedUserInfoWrapper[] run(UserInfo userinfo) throws Exception {
					// Maps the spinner to a query type: position 1 gives 1, and anything else,
					// including no selection (-1), gives 0.
					int position = 0;
	                if(spinner!=null){
	                	position = spinner.getSelectedItemPosition();
	                	if(position==1){//仅“市直属学校”传1，其余按0查询
	                		position = 1;
	                	}else{
	                		position = 0;
	                	}
	                }
					// Requests only the first page, with a page size of 100.
					return QueryUserWrapper.queryUser(userinfo, 100, 1,input, position);
				}
				@Override
				protected void onSuccess(PagedUserInfoWrapper[] e) throws Exception {
					// The finally block makes super.onSuccess run even if building or setting the
					// adapter throws.
					try{
						table.setAdapter(createTableAdapter(e));
					}finally{
						super.onSuccess(e);
					}
				}
				
			}.execute();
		}
	}
	/**
	 * Copies the four titles of each wrapper into a row, keeping order; an empty array gives zero
	 * rows.
	 */
	private TaskAdapter createTableAdapter(PagedUserInfoWrapper[] e) {
		List<TableRowData> mDatas = new ArrayList<EduTable.TableRowData>();
		for(PagedUserInfoWrapper info : e){
			TableRowData data = new TableRowData();
			data.title1 = info.title1;
			data.title2 = info.title2;
			data.title3 = info.title3;
			data.title4 = info.title4;
			mDatas.add(data);
		}
		TaskAdapter adapter = new TaskAdapter(mDatas);
		return adapter;
	}
	
	class TaskAdapter extends TableAdapter<TableRowData> {

		private List<TableRowData> mDatas;

		TaskAdapter(List<TableRowData> datas) {
			mDatas = datas;
		}

		@Override
		public TableRow getView(int position) {
			// Uses the four-cell tablerow layout; title1 to title4 fill cell1 to cell4.
			TableRow row = (TableRow) LayoutInflater.from(
					QueryUserActivity.this).inflate(R.layout.tablerow, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TableRowData data = getObject(position);
			tv.setText(data.title1);
			
			tv = (TextView) row.findViewById(R.id.cell2);
			tv.setText(data.title2);
			
			tv = (TextView) row.findViewById(R.id.cell3);
			tv.setText(data.title3);
			
			tv = (TextView) row.findViewById(R.id.cell4);
			tv.setText(data.title4);	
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
			TableRow row = (TableRow) LayoutInflater.from(
					QueryUserActivity.this).inflate(R.layout.tableheader, null);
			TextView tv = (TextView) row.findViewById(R.id.cell1);
			TextView tv2 = (TextView) row.findViewById(R.id.cell2);
			TextView tv3 = (TextView) row.findViewById(R.id.cell3);
			TextView tv4 = (TextView) row.findViewById(R.id.cell4);
			tv.setText("姓名");
			tv2.setText(getHeader());
			tv3.setText("账号");
			tv4.setText("密码");
			return row;
		}
	}
	
	/**
	 * County manager is checked before city manager; any other user, such as a teacher, gets 年班级.
	 */
	String getHeader(){
		UserInfo info = AccountManager.get().getUserInfo();
		if(info.isCountyManager()){
			return "学校";
		}else if(info.isCityManager()){
			return "区县/学校";
		}else{
			return "年班级";
		}
	}
}

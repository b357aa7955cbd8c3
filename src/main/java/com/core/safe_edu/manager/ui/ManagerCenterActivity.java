/*
 * Manager home screen. It supplies the grid entries, chooses which score screen to open and builds
 * the user info header. Each grid entry has a normal and a pressed drawable, a label and the class
 * name of the activity it opens. The score screen and header text both depend on the logged-in
 * user's role, read from AccountManager.
 */
package com.core.safe_edu.manager.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.student.ui.GridViewAdapter;
import com.core.safe_edu.student.ui.SpecialHomeActivity;
import com.core.safe_edu.teacher.ui.CommonManagerActivity;
import com.core.safe_edu.teacher.ui.MyScoreActivity;
import com.core.safe_edu.teacher.ui.QueryUserActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.NotificationManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ManagerCenterActivity extends CommonManagerActivity {

	@Override
	public List<GridViewAdapter.GridItem> getGridListItems() {
		List<GridViewAdapter.GridItem> items = new ArrayList<GridViewAdapter.GridItem>();
		
		GridViewAdapter.GridItem item = new GridViewAdapter.GridItem();
		item.drawable = R.drawable.index_4icon2;
		item.pressDrawable = R.drawable.index_4icon2on;
		item.desc = "数据统计";
		// The target is stored as a class name string, not a Class object.
		item.target = CourseSummary.class.getName();
		items.add(item);
		
		GridViewAdapter.GridItem item3 = new GridViewAdapter.GridItem();
		item3.drawable = R.drawable.index_4icon3;
		item3.pressDrawable = R.drawable.index_4icon3on;
		item3.desc = "账号查询";
		item3.target = QueryUserActivity.class.getName();
		items.add(item3);
		
		GridViewAdapter.GridItem item5 = new GridViewAdapter.GridItem();
		item5.drawable = R.drawable.index_4icon4;
		item5.pressDrawable = R.drawable.index_4icon4on;
		item5.target = NotificationManagerActivity.class.getName();
		item5.desc = "通知/公告";
		// Only this entry sets an id.
		item5.id = "jiaxiaotong";
		items.add(item5);
		
		GridViewAdapter.GridItem item6 = new GridViewAdapter.GridItem();
		item6.drawable = R.drawable.index_4icon9;
		item6.pressDrawable = R.drawable.index_4icon9on;
		item6.target = NotificationManagerActivity.class.getName();
		item6.desc = "专题";
		// This second assignment replaces the earlier target, so this entry opens
		// SpecialHomeActivity.
		item6.target = SpecialHomeActivity.class.getName();
		items.add(item6);
		
		// Five null entries follow the four real ones, so the list always has nine elements.
		items.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
		return items;
	}

	@Override
	protected void onLookScoreClicked() {
		UserInfo user = AccountManager.get().getUserInfo();
		// Teachers and school or county managers get MyScoreActivity; every other role, such as a
		// city manager, gets CityManagerScore.
		if (user.isTeacher() || user.isSchoolManager() || user.isCountyManager())
			startActivity(new Intent(this, MyScoreActivity.class));
		else
			startActivity(new Intent(this, CityManagerScore.class));
	}

	protected View bindUserInfo(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.manage_userinfo, null);
		
		TextView mNameView = (TextView) root.findViewById(R.id.name);
		TextView mLabelView = (TextView) root.findViewById(R.id.label_area);
		TextView mLabelValueView = (TextView) root.findViewById(R.id.area_value);
		
		UserInfo info = AccountManager.get().getUserInfo();
		// Without user info the inflated view is returned with its text untouched.
		if (info != null) {
			setText(mNameView, info.TrueName);
			// School is checked before county; any other role shows the city name.
			if (info.isSchoolManager()) {
				setText(mLabelView, "学校:");
				setText(mLabelValueView, info.SchoolName);
			}
			else if (info.isCountyManager()) {
				setText(mLabelView, "区县:");
				setText(mLabelValueView, info.CountyName);
			}
			else {
				setText(mLabelView, "城市:");
				setText(mLabelValueView, info.CityName);
			}
		}
		
		return root;
	}

}

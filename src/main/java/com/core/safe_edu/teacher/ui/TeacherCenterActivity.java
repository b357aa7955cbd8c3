/*
 * Builds the teacher's home screen on top of CommonManagerActivity: the grid of feature shortcuts,
 * the score button's target and the user info panel. Each GridItem pairs a normal and a pressed
 * icon with a label and the class name of the activity to open. bindUserInfo fills the name, grade
 * and class from the signed-in account.
 */
package com.core.safe_edu.teacher.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.student.ui.GridViewAdapter.GridItem;
import com.core.safe_edu.student.ui.SpecialHomeActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.NotificationManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherCenterActivity extends CommonManagerActivity {

	@Override
	public List<GridItem> getGridListItems() {
		List<GridItem> items = new ArrayList<GridItem>();
		GridItem item = new GridItem();
		item.drawable = R.drawable.index_4icon1;
		item.pressDrawable = R.drawable.index_4icon1on;
		item.desc = "教学管理";
		item.target = TeacherCourseListActivity.class.getName();
		items.add(item);

		item = new GridItem();
		item.drawable = R.drawable.index_4icon3;
		item.pressDrawable = R.drawable.index_4icon3on;
		item.desc = "账号查询";
		item.target = QueryUserActivity.class.getName();
		items.add(item);

		item = new GridItem();
		item.drawable = R.drawable.index_4icon4;
		item.pressDrawable = R.drawable.index_4icon4on;
		item.target = NotificationManagerActivity.class.getName();
		item.desc = "家校通";
		// This is the only item given an id.
		item.id = "jiaxiaotong";
		items.add(item);

		item = new GridItem();
		item.drawable = R.drawable.index_4icon9;
		item.pressDrawable = R.drawable.index_4icon9on;
		item.target = NotificationManagerActivity.class.getName();
		item.desc = "专题";
		// target is assigned twice for this item, and this later SpecialHomeActivity value is the
		// one kept.
		item.target = SpecialHomeActivity.class.getName();
		items.add(item);

		// Five null entries pad the list after the four real items.
		items.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
		return items;
	}

	@Override
	protected void onLookScoreClicked() {
		// The score action opens MyScoreActivity, the teacher's own score table.
		startActivity(new Intent(this, MyScoreActivity.class));
	}

	@Override
	protected View bindUserInfo(LayoutInflater inflater) {
		// Inflated without a parent; the caller decides where the returned view goes.
		final View root = inflater.inflate(R.layout.teacher_userinfo, null);
		TextView mNameView = (TextView) root.findViewById(R.id.name);
		TextView mGradeView = (TextView) root.findViewById(R.id.grade);
		TextView mClassView = (TextView) root.findViewById(R.id.class_value);
		UserInfo info = AccountManager.get().getUserInfo();
		// With no signed-in user, the views keep the text from the layout.
		if (info != null) {
			setText(mNameView, info.TrueName);
			setText(mGradeView, UserInfo.getGradeName(info.Grade));
			setText(mClassView, info.Classroom);
		}
		return root;
	}

}

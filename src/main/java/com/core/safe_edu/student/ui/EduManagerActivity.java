/*
 * Home menu screen. It fills a grid with five feature tiles plus four empty placeholders, and
 * starts an activity when a tile that has a target class name is tapped. Only the first tile has a
 * target. The avatar image opens UserInfoActivity, and the progress text opens
 * SearchStuProActivity, both through onClick.
 */
package com.core.safe_edu.student.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.GridViewAdapter.GridItem;

import java.util.ArrayList;
import java.util.List;

public class EduManagerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView mImgUserCenter;
	
	private TextView mTxtStuPro;

	/**
	 * Indexed by position in this activity's own onItemClick; it holds one entry, for position 0.
	 */
	private Class<?>[] mHomePageClasses = new Class<?>[] { CourseStudyHomeActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_manager);
		
		initView();// 初始化视图
		initGridView();// 加载功能菜单
		initImgUser();// 初始化头像跳转
	}

	private void initView(){
		mTxtStuPro = (TextView)findViewById(R.id.look_progress);
		mTxtStuPro.setText("查看学习进度");
		mTxtStuPro.setClickable(true);
		mTxtStuPro.setOnClickListener(this);
	}
	
	public void initGridView() {
		GridView gv = (GridView) findViewById(R.id.gridview);
		List<GridItem> items = new ArrayList<GridItem>();
		
		GridItem gi = new GridItem();
		gi.drawable = R.drawable.index_4icon1;
		gi.pressDrawable = R.drawable.index_4icon1on;
		gi.desc = "课程学习作业";
		// The target is a class name string that the grid listener resolves inside this app's
		// package.
		gi.target = CourseStudyHomeActivity.class.getName();
		items.add(gi);
		
		// The tiles from here on have no target, so tapping them does nothing.
		gi = new GridItem();
		gi.drawable = R.drawable.index_4icon2;
		gi.pressDrawable = R.drawable.index_4icon2on;
		gi.desc = "课后评测作业";
		items.add(gi);
		
		gi = new GridItem();
		gi.drawable = R.drawable.index_4icon3;
		gi.pressDrawable = R.drawable.index_4icon3on;
		gi.desc = "技能训练作业";
		items.add(gi);

		gi = new GridItem();
		gi.drawable = R.drawable.index_4icon4;
		gi.pressDrawable = R.drawable.index_4icon4on;
		gi.desc = "家校通";
		items.add(gi);
		
		gi = new GridItem();
		gi.drawable = R.drawable.index_4icon5;
		gi.pressDrawable = R.drawable.index_4icon5on;
		gi.desc = "爱优校";
		items.add(gi);

		//占位
		items.add(null);
		// The four null entries bring the list to 9 items, which fills three full rows of the
		// adapter's three columns; the adapter leaves null tiles unbound.
		items.add(null);
		items.add(null);
		items.add(null);
		
		
		gv.setAdapter(new GridViewAdapter(items, this));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GridItem item = items.get(position);
				// This skips both the null placeholders and the tiles that have no target.
				if (item != null && item.target != null){
					
					Intent intent = new Intent();
					// Pairing getPackageName() with the stored name means the target must be an
					// activity of this app.
					intent.setClassName(getPackageName(),
							item.target);
					EduManagerActivity.this.startActivity(intent);
				}
			}
		});
		
		
	}

	private void initImgUser() {
		mImgUserCenter = (ImageView) findViewById(R.id.img_goto_usercenter);
		mImgUserCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_goto_usercenter:
			Intent intent = new Intent(this, UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.look_progress:
			Intent toIntent=new Intent(this,SearchStuProActivity.class);
			startActivity(toIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only position 0 has an entry in mHomePageClasses.
		Class<?> cs = mHomePageClasses[position];

		Intent intent = new Intent(this, cs);
		startActivity(intent);
	}

}

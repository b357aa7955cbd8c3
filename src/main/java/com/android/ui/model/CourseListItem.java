/*
 * Course row view that inflates its layout into itself; updateView then sets the title text and a
 * status image taken from a drawable resource id.
 */
package com.android.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.safe_edu.R;

public class CourseListItem extends LinearLayout {
	
	private ImageView mImgMarkComplete;
	private TextView mTxtTitle;
	
	public CourseListItem(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Attaches the layout to this view so the findViewById lookups resolve; updateView uses these
	 * fields, so construction must finish first.
	 */
	public void init(Context androidContext) { 
		
		LayoutInflater inflater = (LayoutInflater) androidContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.course_list_item, this, true);
		
		mImgMarkComplete = (ImageView) findViewById(R.id.img_status);
		mTxtTitle = (TextView) findViewById(R.id.txt_course_title); 
	
	}

	public void updateView(String title, int imgbg) {
		mTxtTitle.setText(title);
		mImgMarkComplete.setBackgroundResource(imgbg);
	}

	
}

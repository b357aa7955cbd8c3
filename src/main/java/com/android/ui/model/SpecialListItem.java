/*
 * List row that inflates a special-topic layout into itself, then fills in title, content and date
 * text and loads an image from a URL through BitmapManager, with a bundled placeholder bitmap.
 */
package com.android.ui.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.util.BitmapManager;
import com.core.safe_edu.R;

public class SpecialListItem extends LinearLayout {
	
	private ImageView mImgSpecial;
	private TextView mTxtTitle;
	private TextView mTxtContent;
	private TextView mTxtDate;
	 
	public SpecialListItem(Context context) { 
		super(context);
		init(context);
	}
	
	public void init(Context androidContext) {
		
		LayoutInflater inflater = (LayoutInflater) androidContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.student_special_list_item, this, true);
		
		mImgSpecial = (ImageView) findViewById(R.id.img_special_list_item);
		mTxtTitle = (TextView) findViewById(R.id.txt_special_title);
		mTxtContent = (TextView) findViewById(R.id.txt_special_content);
		mTxtDate = (TextView) findViewById(R.id.txt_special_date);
	
	}

	public void updateView(String title, String date,
			String content, String url) {
		mTxtTitle.setText(title);
		mTxtContent.setText(content);
		mTxtDate.setText(date); 
		
		// A new BitmapManager, with a fresh decode of the no_image drawable as its default bitmap,
		// is created on every updateView call.
		BitmapManager bitmapManager = new BitmapManager(BitmapFactory.decodeResource(getResources(),
				R.drawable.no_image));

		bitmapManager.loadBitmap(url,mImgSpecial);
	}

	
}

/*
 * Quiz question row. The title and one radio button per answer come from TestListAdaptor answers,
 * and clicking a button records in isTrue whether that answer is correct. showAnswer reveals the
 * error mark and the correct-answer text, and text sizes follow the screen width.
 */
package com.android.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.core.adaptor.TestListAdaptor;
import com.core.safe_edu.R;

public class TestListItem extends LinearLayout{
	
	private RadioGroup mRadioGroup;
	private TextView mTxtTestTitle;
	private ImageView mImgMarkError;
	private TextView mTxtTrueAnswer;
	private String correctText;
	/**
	 * Set after the first updateView, so answers are built only once per item; later calls change
	 * only the title.
	 */
	private boolean initial = false;
	/**
	 * Holds the correctness of the last clicked answer; it starts false, so an unanswered question
	 * reads as wrong.
	 */
	public Boolean isTrue = false;
	
	
	public TestListItem(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context androidContext) { 
		
		LayoutInflater inflater = (LayoutInflater) androidContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.student_test_list_item, this, true);
		
		mImgMarkError = (ImageView) findViewById(R.id.img_test_error_mark);
		mTxtTestTitle = (TextView) findViewById(R.id.txt_test_title);
		mTxtTrueAnswer = (TextView) findViewById(R.id.txt_test_true_answer);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mTxtTestTitle.setTextColor(0xff646363);
		mTxtTestTitle.setTextSize(getScreenTextSize());
	}

	public void updateView(String testTitle, String id, TestListAdaptor.ListItem.Answer[] answers) {
		mTxtTestTitle.setText(testTitle);
		if(!initial){
			initRadioGroup(answers);
			initial = true;
		}
		
	}


	public Boolean isTrue(){
		return isTrue;
	}
	/**
	 * Shows both views unconditionally; whether the choice was right is read separately through
	 * isTrue().
	 */
	public void showAnswer(){
		mImgMarkError.setVisibility(View.VISIBLE);
		mTxtTrueAnswer.setVisibility(View.VISIBLE);
	}
	
	private void initRadioGroup(TestListAdaptor.ListItem.Answer[] answers){
		// Layout params come from the first child that the layout places in the group before it is
		// cleared, so the layout must hold at least one radio button; every new button reuses
		// these params.
		ViewGroup.LayoutParams params = mRadioGroup.getChildAt(0).getLayoutParams();;
		mRadioGroup.removeAllViews();
		for(int i =0;i < answers.length;i++){
			RadioButton radio = new RadioButton(this.getContext());
			radio.setLayoutParams(params);
			radio.setText(answers[i].getContent());
			radio.setTextColor(0xff646363);
			radio.setTextSize(getScreenTextSize());
			// If several answers are marked true, the correct-answer label keeps the text of the
			// last one.
			if(answers[i].getIsTrue()){
				correctText = "正确答案："+ answers[i].getContent();
				mTxtTrueAnswer.setText(correctText);
				radio.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						isTrue = true;
					}
				});
			} else {
				radio.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isTrue = false;
					}
				});
			}
			mRadioGroup.addView(radio);
		}
	}

	public int getScreenTextSize(){
		//setting question textSize
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
    	int width = wm.getDefaultDisplay().getWidth();
    	int height = wm.getDefaultDisplay().getHeight();
    	int textSize = adjustFontSize(width, height);
    	return textSize;
	}

	/**
	 * Picks a size by width band: 480 gives 16 and 600 gives 18.
	 */
	public static int adjustFontSize(int screenWidth, int screenHeight) {
			if (screenWidth <=240) {
				return 10;
			} else if (screenWidth <= 320) {
				return 14;
			} else if (screenWidth <= 480) {
				return 16;
			} else if (screenWidth <= 540) {
				return 17;
			} else {
				return 18;
			}		
	}

}

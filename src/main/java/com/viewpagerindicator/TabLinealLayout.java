/*
 * A LinearLayout whose XML constructor reads a background drawable from the TabLinearLayout
 * styleable, applies it, and centres its children; the code-only constructor applies neither.
 */
package com.viewpagerindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class TabLinealLayout extends LinearLayout
{

	public TabLinealLayout(Context context) {
		super(context);
	}
	
	@SuppressLint("NewApi")
	public TabLinealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each failure in either background call is swallowed, so control always reaches the
		// centring and the recycle, which returns the TypedArray for reuse.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLinearLayout);
		try {
			this.setBackground(a.getDrawable(R.styleable.TabLinearLayout_tabBackground));
        } catch (Throwable e) {
        	// setBackground is unavailable on older platforms
        	try {
        		this.setBackgroundDrawable(a.getDrawable(R.styleable.TabLinearLayout_tabBackground));
			} catch (Throwable e2) {
			}
        }
		this.setGravity(Gravity.CENTER);
		a.recycle();
	}

}

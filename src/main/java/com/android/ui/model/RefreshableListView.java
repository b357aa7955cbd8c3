/*
 * ListView subclass that offers only the three-argument constructor and passes all arguments to
 * ListView unchanged.
 */
package com.android.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshableListView extends ListView {

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
	}
	
}

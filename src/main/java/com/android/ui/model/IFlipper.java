/*
 * Contract for views that page backward and forward.
 */
package com.android.ui.model;

public interface IFlipper {

	/**
	 * 切到上一页
	 */
	public void showPrevious();

	/**
	 * 切到下一页
	 */
	public void showNext();
}

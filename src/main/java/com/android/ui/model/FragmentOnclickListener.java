package com.android.ui.model;

/**
 * the interface of the all Fragment click listener
 */
public interface FragmentOnclickListener {

	/**
	 * set current fragment which will be shown
	 * @param index index of the fragment to show
	 */
	void setCurrentFragment(int index);
}

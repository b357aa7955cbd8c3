/*
 * Builds one equal-width tab per page when a ViewPager is attached, and keeps only the current
 * page's tab selected. Tapping a tab moves the pager and selects that tab, while onPageSelected
 * selects the tab for swipes. mSelectedIndex remembers the choice, so a background change can
 * reapply it.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签指示器：每页一个 TabLinealLayout 页签，显示适配器的页标题；
 * 点击页签切换页面，页面切换时选中对应页签。
 */
public class TabPageIndicator extends LinearLayout implements
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private List<TabLinealLayout> mTabs = new ArrayList<TabLinealLayout>();
	/**
	 * 0 means no background was set, and tabs added while it is 0 keep the default.
	 */
	private int mTabBackground = 0;
	private int mSelectedIndex = 0;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Takes over the pager's single page-change listener.
		view.setOnPageChangeListener(this);
		PagerAdapter adapter = view.getAdapter();
		// The pager must already have its adapter. Old tabs are removed first, so calling this
		// again rebuilds the tabs instead of appending more.
		removeAllViews();
		mTabs.clear();
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		setCurrentItem(view.getCurrentItem());
	}

	private void addTab(final int index, CharSequence title) {
		TabLinealLayout tab = new TabLinealLayout(getContext());
		tab.setGravity(Gravity.CENTER);
		if (mTabBackground != 0) {
			tab.setBackgroundResource(mTabBackground);
		}
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(title == null ? "" : title);
		// 10 dp in pixels: a density of 1.5 gives 15 px on each side.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tab.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
				// Selects the tab directly rather than waiting for onPageSelected.
				setCurrentItem(index);
			}
		});
		mTabs.add(tab);
		// Width 0 with weight 1 splits the width equally, so three tabs each take a third.
		addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	private void setCurrentItem(int item) {
		mSelectedIndex = item;
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setSelected(i == item);
		}
	}

	/**
	 * 设置各页签的背景（资源 id）
	 */
	public void setTabBackDrawble(int resId) {
		mTabBackground = resId;
		for (TabLinealLayout tab : mTabs) {
			tab.setBackgroundResource(resId);
		}
		// Reapplies the remembered selection to the tabs after their backgrounds change.
		setCurrentItem(mSelectedIndex);
	}

	/**
	 * 在第 index 个页签中追加一个视图（如未读数）
	 */
	public void addViewInTab(int index, View v) {
		// index must name an existing tab. The view is appended after the title inside that tab.
		mTabs.get(index).addView(v, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

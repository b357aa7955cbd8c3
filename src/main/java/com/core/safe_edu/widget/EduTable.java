/*
 * The adapter may be set before or after the view exists. attach fills the table if an adapter is
 * waiting, and setAdapter fills it at once if the table already exists. Filling clears the table,
 * adds the optional header, then for each position builds a row, hands its cells to bindView and
 * appends the row.
 */
package com.core.safe_edu.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * 表格控件：一个可滚动的 TableLayout，表头和各行由 TableAdapter 提供。
 */
public class EduTable {

	private TableLayout mTable;
	private TableAdapter<?> mAdapter;

	/**
	 * 创建表格视图，由调用者放入界面
	 */
	public View attach(Activity activity) {
		ScrollView scrollView = new ScrollView(activity);
		mTable = new TableLayout(activity);
		mTable.setStretchAllColumns(true);
		scrollView.addView(mTable, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Covers the case where setAdapter ran before attach.
		if (mAdapter != null) {
			fill(mAdapter);
		}
		return scrollView;
	}

	/**
	 * 创建表格视图并加到 parent 的末尾
	 */
	public View attach(Activity activity, ViewGroup parent) {
		View v = attach(activity);
		parent.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		return v;
	}

	public void setAdapter(TableAdapter<?> adapter) {
		mAdapter = adapter;
		if (mTable != null) {
			fill(adapter);
		}
	}

	private <T> void fill(TableAdapter<T> adapter) {
		// Cleared first, so a second setAdapter replaces the rows instead of adding to them.
		mTable.removeAllViews();
		TableRow header = adapter.getHeaderView();
		if (header != null) {
			mTable.addView(header);
		}
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			TableRow row = adapter.getView(i);
			// The cells are the row's direct children in order; views nested inside a cell are not
			// split out.
			View[] cells = new View[row.getChildCount()];
			for (int j = 0; j < cells.length; j++) {
				cells[j] = row.getChildAt(j);
			}
			adapter.bindView(i, adapter.getObject(i), cells);
			mTable.addView(row);
		}
	}

	public static abstract class TableAdapter<T> {

		public abstract TableRow getHeaderView();

		public abstract TableRow getView(int position);

		public abstract T getObject(int position);

		public abstract int getCount();

		/**
		 * 行加入表格前调用，v 为该行的各个单元格
		 */
		public abstract void bindView(int position, T t, View[] v);
	}

	public static class TableRowData {
		public String title1;
		public String title2;
		public String title3;
		public String title4;
	}
}

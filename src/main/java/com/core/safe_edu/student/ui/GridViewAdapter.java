/*
 * Turns a list of GridItem entries into grid tiles. Each tile gets a pressed/normal image, a label
 * and an optional pop badge. Each tile's height is sized so that the rows share the grid's height,
 * but is never less than the gridview_item_minheight dimension. A null item still produces a
 * sized, empty tile. Each bound item keeps a weak reference to its tile view.
 */
package com.core.safe_edu.student.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.safe_edu.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<GridItem> mItems;

	public GridViewAdapter(List<GridItem> items, Context context) {
		mItems = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so callers must go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup vg;
		if (convertView != null)
			vg = (ViewGroup) convertView;

		vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
		TextView tv = (TextView) vg.findViewById(R.id.text1);
		ImageView imgView = (ImageView) vg.findViewById(R.id.img);
		TextView popTxt = (TextView) vg.findViewById(R.id.text_pop);
		ViewGroup popGroup = (ViewGroup) vg.findViewById(R.id.pop_group);

		// 点击后图像变化

		GridItem item = (GridItem) getItem(position);
		if (item != null) {
			// The reference is weak, so the item does not keep the view alive; it is replaced each
			// time the tile is bound.
			item.bindView = new WeakReference<View>(vg);

			// 设置按下去时的图片
			Drawable drawableUp = mContext.getResources().getDrawable(item.drawable);
			Drawable drawableOn = mContext.getResources().getDrawable(item.pressDrawable);
			StateListDrawable sd = new StateListDrawable();
			// StateListDrawable uses the first state that matches, in the order added, so pressed
			// must come before enabled. The empty state array is the fallback.
			sd.addState(new int[]{android.R.attr.state_pressed}, drawableOn);
			sd.addState(new int[]{android.R.attr.state_enabled}, drawableUp);
			sd.addState(new int[0], drawableUp);
			imgView.setBackgroundDrawable(sd);

			tv.setText(item.desc);

			// A null hasPop counts as false.
			if (item.hasPop != null && item.hasPop == true) {
				popGroup.setVisibility(View.VISIBLE);
				popTxt.setText(item.popText);
			}
		}

		// 自动调整高度

		int count = getCount();
		GridView gridView = (GridView) parent;
		// The row count assumes three columns.
		int numColumns = 3;
		// Rounded up, so a partial row counts: 9 items give 3 rows, 10 items and 1 item give 4 and 1.
		int rows = (count + numColumns - 1) / numColumns;
		// For example, a grid 900 pixels high with 9 items has 3 rows, giving 300 pixels per row.
		// A grid not yet laid out reports height 0 and falls back to the minimum height.
		int eachHeight = gridView.getHeight() / rows;
		float minheight = gridView.getResources().getDimension(R.dimen.gridview_item_minheight);
		if (eachHeight < minheight)
			eachHeight = (int) minheight;
		vg.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, eachHeight));

		return vg;
	}

	/**
	 * A plain data holder: drawable and pressDrawable are drawable resource ids, and target is an
	 * activity class name.
	 */
	public static final class GridItem {
		public int drawable;
		public int pressDrawable;
		public String desc;
		public Boolean hasPop;
		public String popText;
		public String id;

		public String target;

		/** 绑定的View */
		public WeakReference<View> bindView;
	}

}

/*
 * Groups a context accessor with nested listener interfaces for directional fling gestures and
 * refresh requests.
 */
package com.android.ui.model;

import android.content.Context;
import android.view.MotionEvent;

public interface Widget {

	Context getContext();

	/**
	 * Each method receives the start and end motion events and the fling velocities for one
	 * direction.
	 */
	public static interface OnGestureListener {

		boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);

		boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);

		boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);

		boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);
	}

	public static interface OnRefreshListener {
		void onRefresh();
	}
}

/*
 * RoboAsyncTask base that builds a ConnectionJudge from the task's context, so subclasses can
 * check network availability before working.
 */
package com.android.task;

import android.content.Context;

import com.android.http.ConnectionJudge;

import roboguice.util.RoboAsyncTask;

public abstract class BaseTask<ResultT> extends RoboAsyncTask<ResultT> {
	ConnectionJudge con = null;
	
	protected BaseTask(Context context) {
		super(context);
		con = new ConnectionJudge(getContext());
	}

	public boolean isInternetConnection() {
		return con.juageConnection();
	}
}

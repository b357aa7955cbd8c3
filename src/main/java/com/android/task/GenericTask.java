/*
 * Runs _doInBackground on the AsyncTask worker thread and forwards each lifecycle callback on the
 * main thread to the listener, if one is set. A RuntimeException from the work is logged and
 * turned into TaskResult.EXCEPTION, so the listener still receives onPostExecute.
 */
package com.android.task;

import android.os.AsyncTask;

/**
 * An AsyncTask that reports its states to one TaskListener; subclasses do their work in
 * _doInBackground.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
	private TaskListener mListener = null;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener taskListener) {
		mListener = taskListener;
	}

	public TaskListener getListener() {
		return mListener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		try {
			return _doInBackground(params);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return TaskResult.EXCEPTION;
		}
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first progress value is passed on, and a call with no values is dropped.
		if (mListener != null && values != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}
}

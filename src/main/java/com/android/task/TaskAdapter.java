/*
 * getName stays abstract, so every listener must supply a name while overriding only the callbacks
 * it uses.
 */
package com.android.task;

/**
 * A TaskListener whose callbacks do nothing; listeners override the ones they need.
 */
public abstract class TaskAdapter implements TaskListener {

	public abstract String getName();

	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onCancelled(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}
}

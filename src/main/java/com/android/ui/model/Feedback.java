/*
 * Callbacks for reporting a task's start, progress data, outcome and cancellation.
 */
package com.android.ui.model;

public interface Feedback {
	void start(CharSequence message);
	void success(CharSequence message);
	void failed(CharSequence message); 
	void update(Object data);
	void cancel(CharSequence message); 
	void setIndeterminate(boolean value);
	boolean isAvailable();
}

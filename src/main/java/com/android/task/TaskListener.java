/*
 * Callbacks covering the life of a GenericTask. Each callback receives the task, so one listener
 * can watch several, and getName identifies the listener.
 */
package com.android.task;

/**
 * Optional interface for a listener to receive updates about a tasks state.
 */
public interface TaskListener {
    public void onPreExecute(GenericTask task);

    public void onProgressUpdate(GenericTask task, Object param);

    public void onCancelled(GenericTask task);

    public void onPostExecute(GenericTask task, TaskResult result);

    public String getName();
}

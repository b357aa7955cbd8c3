/*
 * UserTask that shows a non-cancelable indeterminate progress dialog before running and dismisses
 * it in onFinally, whether the task succeeded or failed. Passing false for showDialog skips the
 * dialog, and subclasses may override getProgressText to change its message.
 */
package com.android.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public abstract class UserProgressDialogTask<E> extends UserTask<E> {

    protected UserProgressDialogTask(final Context context) {
        super(context);
    }

    protected UserProgressDialogTask(final Context context, Boolean showDialog) {
        super(context);
        this.showDialog = showDialog;
    }

    protected AlertDialog progress;

    protected Boolean showDialog = true;

    @Override
    protected void onPreExecute() throws Exception {
        // super runs first, so a missing network throws there and no dialog is ever shown.
        super.onPreExecute();
        if (showDialog) {
            // TODO make showIndeterminate a suitable progress UI display
            showIndeterminate(getProgressText());
        }
    }

    public String getProgressText() {
        return "加载中...";
    }

    protected void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    protected void showIndeterminate(final CharSequence message) {
        // Dismisses any earlier dialog first, so only one stays open.
        dismissProgress();
        // 不可取消的进度对话框
        progress = ProgressDialog.show(getContext(), "数据加载", message, true, false);
    }

    @Override
    protected void onFinally() throws RuntimeException {
        super.onFinally();
        dismissProgress();
    }
}

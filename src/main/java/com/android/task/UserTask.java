/*
 * Network task base for user work. onPreExecute aborts with a NoConnectionException when no
 * network is available. call passes the current user's info from AccountManager to the subclass's
 * run, with no login check. onException logs every failure and shows a toast.
 */
package com.android.task;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.exception.NoConnectionException;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.AccountManager;

public abstract class UserTask<ResultT> extends BaseTask<ResultT> {

    protected UserTask(final Context context) {
        super(context);
    }

    @Override
    public final ResultT call() throws Exception {
        return run(AccountManager.get().getUserInfo());
    }

    @Override
    protected void onPreExecute() throws Exception {
        super.onPreExecute();
        // Throwing here stops the task before call runs. RoboAsyncTask hands the exception to
        // onException, which toasts its message.
        if (!isInternetConnection()) {
            throw new NoConnectionException("网络未连接,请检查网络！");
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        Log.e("UserTask", "usertask exception", e);
        // Invalid-status and no-connection errors show their own message; any other error shows
        // getExceptionTips, which subclasses can override.
        if (e instanceof InvalidStatusException) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (e instanceof NoConnectionException) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getExceptionTips(), Toast.LENGTH_SHORT).show();
        }
    }

    public String getExceptionTips() {
        return "数据加载失败";
    }

    /**
     * Resolves a string resource through the task's context.
     */
    protected String getString(int resId){
        return getContext().getString(resId);
    }

    protected abstract ResultT run(UserInfo userInfo) throws Exception;
}

/*
 * Inflates the shared list layout and, once the activity exists, runs an anonymous UserTask. That
 * task passes the UserInfo it receives to the subclass's loadData and hands the result to
 * setAdater.
 */
package com.core.safe_edu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.http.HttpException;
import com.android.task.UserTask;
import com.core.safe_edu.R;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.UserInfo;

import java.io.IOException;

/**
 * 列表页：在后台任务中用 loadData 取得当前用户的数据，再交给 setAdater 显示。
 * 视图含列表和默认隐藏的底部按钮栏（footer）。
 */
public abstract class SafeEduListFragment<T> extends ListFragment {

	/**
	 * attachToRoot is false because the fragment's view is added to container by the framework.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.safe_edu_list, container, false);
	}

	/**
	 * Starts loading here, after the activity exists, so getActivity is not null. This runs every
	 * time the activity is created, for example after a rotation.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new UserTask<T[]>(getActivity()) {
			@Override
			protected T[] run(UserInfo userInfo) throws Exception {
				return loadData(userInfo);
			}

			@Override
			protected void onSuccess(T[] data) throws Exception {
				// A null result leaves the list as it was.
				if (data != null) {
					setAdater(data);
				}
			}
		}.execute();
	}

	protected abstract T[] loadData(UserInfo userinfo) throws HttpException,
			InvalidStatusException, IOException;

	protected abstract void setAdater(T[] data);
}

/*
 * Lists special-topic entries from SafeEduManager and opens the chosen entry's jump URL in
 * WebInnerActivity. A list is requested once at creation with no keyword, and again for each
 * search with that keyword. Every request builds a new background task whose listener does the
 * rest. Before the run it either shows a progress dialog or, with no connection, toasts and
 * cancels. Afterwards it dismisses the dialog and, on success, rebuilds the adapter from
 * "PagingData". The task and the listener share the mStatus and exception fields: the task writes
 * them and onPostExecute reads them.
 */
package com.core.safe_edu.student.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.core.adaptor.SpecialListAdaptor;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.http.ConnectionJudge;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.core.safe_edu.R;
import com.core.safe_edu.ui.SearchActivity;
import com.core.safe_edu.ui.WebInnerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialHomeActivity extends SearchActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = "SpecialHomeActivity";
	private ProgressDialog dialog;
	/**
	 * Read only by startProgressDialog; it stays 1 in this class, so the "数据加载" title is the one
	 * shown.
	 */
	private int type = 1;
	private ListView mListView;
	/**
	 * Parallel to the adapter rows, so onItemClick can index it by row position; it is null until
	 * the first successful load.
	 */
	private SpecialListAdaptor.ListItem[] mListItems;
	private SpecialListAdaptor mSpecialListAdaptor;
	private SafeEduManager mSafeEduManager = new SafeEduManager();
	private com.android.core.safeedumanage.Status mStatus;
	/**
	 * Holds the newest task so the listener's onPreExecute can cancel that one when offline.
	 */
	private SpecialListInfoAsyctask mSpecialListInfoAsyctask;
	/**
	 * Set only when the manager call throws, and cleared at the start of each run, so a failure
	 * from a non-"1" status never toasts an older error.
	 */
	private AppException exception = null;
	private JSONArray mResult;

	@Override
	public View getContentView() {
		ViewGroup view = (ViewGroup) inflateView(R.layout.student_special_home);
		mListView = (ListView) view.findViewById(R.id.special_list);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onSearch(String keywords) {
        // The keyword travels under "key", the same key _doInBackground reads back as the search
        // key.
        TaskParams params = new TaskParams();
        params.put("key", keywords);
        executeTask(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("专题");
		// With null params the request goes out with a null search key.
		executeTask(null);
	}

	/**
	 * Replaces both the item array and the adapter, so a search result replaces the shown list
	 * rather than appending to it.
	 */
	private void initListView(JSONArray mJSONArray) throws JSONException {
		mListItems = initListItem(mJSONArray);
		mSpecialListAdaptor = new SpecialListAdaptor(this, 0, mListItems);
		mListView.setAdapter(mSpecialListAdaptor);
	}

	private SpecialListAdaptor.ListItem[] initListItem(JSONArray mJSONArray) throws JSONException {
		// Any missing field makes getString throw JSONException and abandons the whole list;
		// CreateTime keeps only its first 10 characters.
		SpecialListAdaptor.ListItem[] mListItems = new SpecialListAdaptor.ListItem[mJSONArray.length()];
		for (int i = 0; i < mJSONArray.length(); i++) {
			SpecialListAdaptor.ListItem mListItem = new SpecialListAdaptor.ListItem();
			JSONObject mJSON = mJSONArray.getJSONObject(i);
			mListItem.setId(mJSON.getString("Id"));
			mListItem.setCoverImage(mJSON.getString("CoverImage"));
			mListItem.setCreateTime(mJSON.getString("CreateTime").substring(0,
					10));
			mListItem.setIntroduction(mJSON.getString("Introduction"));
			mListItem.setJumpUrl(mJSON.getString("JumpUrl"));
			mListItem.setTitle(mJSON.getString("Title"));
			mListItems[i] = mListItem;
		}
		return mListItems;
	}

	private class SpecialListInfoAsyctask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
            String searchKey = null;
            // executeTask(null) passes a single null TaskParams, which arrives as a one-element
            // array holding null, hence the params[0] check.
            if (params != null && params.length > 0 && params[0] != null) {
                searchKey = params[0].getString("key");
            }
            exception = null;
            try {
                mStatus = mSafeEduManager.getSpecialList("0", "100", searchKey);
            } catch (AppException e) {
                e.printStackTrace();
                exception = e;
                return TaskResult.FAILED;
            }

			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

    public void executeTask(TaskParams param) {
        // A fresh task per call, stored before execute so the listener acts on this newest
        // instance.
        mSpecialListInfoAsyctask = new SpecialListInfoAsyctask();
        mSpecialListInfoAsyctask.setListener(specialListInfo);
        mSpecialListInfoAsyctask.execute(param);
    }

	private TaskListener specialListInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "get driver information";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				stopProgressDialog();
				try {
					JSONArray mJSONArray = mStatus.getResult()
							.getJSONArray("PagingData");
					initListView(mJSONArray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (result == TaskResult.FAILED) {
				stopProgressDialog();
				if (exception != null) {
					exception.makeToast(SpecialHomeActivity.this);
				}
			} else if (result == TaskResult.LOAD_TIME_OUT) {
				stopProgressDialog();
			}
		}

		// When offline no dialog is shown, which is why onCancelled checks dialog before
		// dismissing.
		public void onPreExecute(GenericTask task) {
			if (!internetCon()) {
				mSpecialListInfoAsyctask.cancel(true);
			} else {
				startProgressDialog();
				super.onPreExecute(task);
			}
		}

		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
			if (dialog != null) {
				stopProgressDialog();
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isInternetConnection() {
		ConnectionJudge mConnectionJudge = new ConnectionJudge(this);
		return mConnectionJudge.juageConnection();
	}

	public boolean internetCon() {
		boolean connected = true;
		if (!isInternetConnection()) {
			Toast.makeText(this, "请检查网络连接！！！！", Toast.LENGTH_LONG).show();
			connected = false;
		}
		return connected;
	}

	public void startProgressDialog() {
		if (type == 1) {
			// The arguments make the dialog indeterminate and not cancelable, so it stays up until
			// stopProgressDialog runs.
			dialog = ProgressDialog.show(this, "数据加载", "请稍等....", true,
					false);
		} else {
			dialog = ProgressDialog.show(this, "正在刷新", "请稍等....", true,
					false);
		}

	}

	public void stopProgressDialog() {
		// Relies on dialog having been assigned by startProgressDialog.
		dialog.dismiss();

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WebInnerActivity.class);
		// Extras "url" and "title" carry the clicked item's jump URL and title.
		intent.putExtra("url", mListItems[position].getJumpUrl());
		intent.putExtra("title", mListItems[position].getTitle());
		startActivity(intent);

	}

}

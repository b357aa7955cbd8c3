/*
 * Shows a list of recommended apps fetched from the server and records which of them are already
 * installed on the device. onCreate builds the title bar and starts a background task that calls
 * getRecommentList. The task listener opens a progress dialog before the call and, on OK, turns
 * the RecommendData JSON array into list items for RecommendListAdaptor. The fields mStatus,
 * mListItems and exception are shared between the background task and the UI-thread listener.
 * Whenever fragments resume with a loaded list, getPackageList matches installed package names
 * against the items, adds their ids to the stored InstalFlag list and starts an AfterDownload for
 * ids not listed under IdFlag.
 */
package com.core.safe_edu.student.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.adaptor.RecommendListAdaptor;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.safeedumanage.Status;
import com.android.core.util.SaveDataGlobal;
import com.android.http.ConnectionJudge;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.core.safe_edu.R;
import com.core.safe_edu.model.AllAppInfo;
import com.core.safe_edu.ui.AccountManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = "RecommendActivity";

	private Button mBtnSearch;
	private ImageButton topBack;
	private TextView mTxtTopTitle;
	private ListView mListView;
	private RecommendListAdaptor recommendListAdaptor;
	private RecommendListAdaptor.ListItem[] mListItems;
	private JSONArray mResult;
	/**
	 * Response written by the background task; onPostExecute reads it only after an OK result.
	 */
	private Status mStatus;
	private ProgressDialog dialog;
	/**
	 * Picks the progress dialog's title: 1 gives the loading title and any other value the refresh
	 * title; nothing in this class changes it from 1.
	 */
	private int type = 1;
	private SafeEduManager mSafeEduManager = new SafeEduManager();
	private SpecialListInfoAsyctask mSpecialListInfoAsyctask;
	/**
	 * Set by the background task when getRecommentList throws and cleared at the start of each
	 * run; the FAILED branch shows it as a toast.
	 */
	private AppException exception = null;
	private RelativeLayout layTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened with this context before getPackageList reads and writes the IdFlag and
		// InstalFlag entries through SaveDataGlobal's static methods.
		SaveDataGlobal.open(this);
		setContentView(R.layout.student_special_home);
		layTitle = (RelativeLayout) findViewById(R.id.lay_title);
		mListView = (ListView) findViewById(R.id.special_list);
		mTxtTopTitle = (TextView) findViewById(R.id.top_title);
		mBtnSearch = (Button) findViewById(R.id.top_refresh);
		topBack = (ImageButton) findViewById(R.id.top_back);
		topBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtTopTitle.setText("应用推荐");
		// The refresh button is hidden, so the list is requested only once, from onCreate.
		mBtnSearch.setVisibility(View.GONE);
		layTitle.setVisibility(View.VISIBLE);
		// The params are ignored: _doInBackground always calls getRecommentList with fixed
		// arguments.
		executeTask(null);
	}

	/**
	 * Runs on every resume, including the first; until the task has filled mListItems the check
	 * fails, so the installed-app scan starts only once the list exists.
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (mListItems != null && mListItems.length>0) {
			recommendListAdaptor.notifyDataSetChanged();
			getPackageList();
		}
	}

	/**
	 * Compares every installed package against each list item by package name. On a match, the
	 * item's id is appended to the comma-separated InstalFlag string if it is absent, and an
	 * AfterDownload is started unless the id already appears in IdFlag.
	 */
	private void getPackageList() {

		if (mListItems == null || mListItems.length<1) {
			return;
		}
		
		ArrayList<AllAppInfo> allApps = getInstalledApps();
		Iterator<AllAppInfo> iter = allApps.iterator();
		while (iter.hasNext()) {
			AllAppInfo current = iter.next();
			if (current == null) {
				continue;
			}
			String packString = current.getPackagename();
			// Read once per installed app, before the item loop.
			String ids = SaveDataGlobal.getString("IdFlag", null);
			if (!TextUtils.isEmpty(packString)) {
				for (int i = 0; i < mListItems.length; i++) {
					if (mListItems[i] == null) {
						continue;
					}

					if (packString.equals(mListItems[i].getPackageName())) {
						String instals = SaveDataGlobal.getString("InstalFlag",
								null);
						// The first id is stored alone, so the list never starts with a comma.
						if (TextUtils.isEmpty(instals)) {
							SaveDataGlobal.putString("InstalFlag",
									mListItems[i].getId());
						} else if (!("," + instals + ",").contains("," + mListItems[i].getId() + ",")) {
							// The check above wraps both sides in commas so that id 1 is not found
							// inside "12,3": ",12,3," does not contain ",1,".
							instals = instals + "," + mListItems[i].getId();
							SaveDataGlobal.putString("InstalFlag", instals);
						}
						// The same comma-bounded match, this time against IdFlag; ids already
						// listed there skip the AfterDownload call.
						if (ids!=null&&("," + ids + ",").contains("," + mListItems[i].getId() + ",")) {
							continue;
						}
						// Any exception from reading the current user or starting AfterDownload is
						// printed, and the loop goes on with the next item.
						try {
							AfterDownload afterDownload = new AfterDownload(
									mSafeEduManager, mListItems[i].getId(),
									AccountManager.get().getUserInfo().UserId
											+ "");
							afterDownload.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds an AllAppInfo for each installed package whose versionName is not null, loading its
	 * label, package name, version code, source path and icon; packages with a null versionName
	 * are left out.
	 */
	private ArrayList<AllAppInfo> getInstalledApps() {
		ArrayList<AllAppInfo> appList = new ArrayList<AllAppInfo>(); // 用来存储获取的应用信息数据
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);

			if (packageInfo.versionName != null) {
				AllAppInfo allAppInfo = new AllAppInfo();
				allAppInfo.setAppname(packageInfo.applicationInfo.loadLabel(
						getPackageManager()).toString());
				allAppInfo.setPackagename(packageInfo.packageName);
				allAppInfo.setVersionCode(packageInfo.versionCode);
				allAppInfo.setInstalPath(packageInfo.applicationInfo.sourceDir);
				allAppInfo.setAppicon(packageInfo.applicationInfo.loadIcon(getPackageManager()));
				appList.add(allAppInfo);
			}
		}
		return appList;
	}

	/**
	 * Replaces mListItems and creates a new adapter, so the list is rebuilt from scratch on each
	 * successful load.
	 */
	private void initListView(JSONArray jsonArray) throws JSONException {
		mListItems = initListItem(jsonArray);
		recommendListAdaptor = new RecommendListAdaptor(this, 0, mListItems);
		mListView.setAdapter(recommendListAdaptor);
	}

	/**
	 * org.json's getString throws JSONException when any of the seven keys is missing, which
	 * aborts the whole list; an empty array gives a zero-length result.
	 */
	private RecommendListAdaptor.ListItem[] initListItem(JSONArray array)
			throws JSONException {
		RecommendListAdaptor.ListItem[] listItems = new RecommendListAdaptor.ListItem[array
				.length()];
		for (int i = 0; i < array.length(); i++) {
			RecommendListAdaptor.ListItem listItem = new RecommendListAdaptor.ListItem();
			JSONObject obj = array.getJSONObject(i);

			listItem.setId(obj.getString("Id"));
			listItem.setAppImage(obj.getString("AppImage"));
			listItem.setAppInfo(obj.getString("AppInfo"));
			listItem.setAppName(obj.getString("AppName"));
			listItem.setAppUrl(obj.getString("AppUrl"));
			listItem.setPackageName(obj.getString("PackageName"));
			listItem.setLaunchActivity(obj.getString("LaunchActivity"));
			listItems[i] = listItem;
		}
		return listItems;
	}

	/**
	 * Callbacks for SpecialListInfoAsyctask: onPreExecute opens the progress dialog and
	 * onPostExecute closes it around the background call.
	 */
	private TaskListener specialListInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "get driver information";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				stopProgressDialog();
				try {
					// The response's status was "1", since _doInBackground returns OK only in that
					// case.
					initListView(mStatus.getResult().getJSONArray(
							"RecommendData"));
					if (mListItems != null && mListItems.length >0) {
						recommendListAdaptor.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case FAILED:
				stopProgressDialog();
				// exception is null when the call returned a status other than "1", so that
				// failure shows no toast.
				if (exception != null) {
					exception.makeToast(RecommendActivity.this);
				}
				break;
			case LOAD_TIME_OUT:
				stopProgressDialog();
				break;
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// When offline, a toast is shown and the task is cancelled before any dialog opens,
			// which is why onCancelled checks dialog for null.
			if (!internetCon()) {
				mSpecialListInfoAsyctask.cancel(true);
			} else {
				startProgressDialog();
				super.onPreExecute(task);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
			if (dialog != null) {
				stopProgressDialog();
			}
		}
	};

	public void executeTask(TaskParams params) {
		// Each call creates a new task, and the field keeps the latest one for onPreExecute and
		// onDestroy to cancel.
		mSpecialListInfoAsyctask = new SpecialListInfoAsyctask();
		mSpecialListInfoAsyctask.setListener(specialListInfo);
		mSpecialListInfoAsyctask.execute(params);
	}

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
		// Cancels the latest task, then dismisses the dialog only if one was ever created.
		mSpecialListInfoAsyctask.cancel(true);
		if (dialog != null) {
			stopProgressDialog();
		}
		super.onDestroy();
	}

	public boolean isInternetConnection() {
		ConnectionJudge con = new ConnectionJudge(this);
		return con.juageConnection();

	}

	/**
	 * Shows a toast when offline and returns the connectivity result.
	 */
	public boolean internetCon() {
		if (!isInternetConnection()) {
			Toast.makeText(this, "请检查网络连接！！！！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void startProgressDialog() {
		if (type == 1) {
			dialog = ProgressDialog
					.show(this, "数据加载", "请稍等....", true,
							false);
		} else {
			dialog = ProgressDialog
					.show(this, "正在刷新", "请稍等....", true,
							false);
		}
	}

	/**
	 * Requires a dialog from startProgressDialog; onCancelled and onDestroy check for null before
	 * calling.
	 */
	public void stopProgressDialog() {
		dialog.dismiss();
	}

	/**
	 * Background fetch of the recommendation list; the result goes into the mStatus and exception
	 * fields for the listener to read.
	 */
	private class SpecialListInfoAsyctask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			// Cleared first so that a failure from an earlier run is not shown again.
			exception = null;
			try {
				mStatus = mSafeEduManager.getRecommentList("1","100");

			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			// A status other than "1" counts as FAILED, with exception left null.
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

}

/*
 * Base home screen for logged-in users, where subclasses supply the grid entries, the user-info
 * header and the score action. onCreate starts a version check and builds the grid, marking the
 * "jiaxiaotong" entry with the unread count. It also loads an advert page into a WebView and
 * registers for the "setMessageReaded" broadcast, so onRecieve can refresh that entry's badge
 * later. The avatar button opens a popup menu for viewing user info, changing the password,
 * logging out and checking for updates. The version check runs as UpdateAsyctask with the
 * updateInfo listener, and the fields mStatus and isUpdate carry the server reply and the
 * manual-check flag from the task to the listener.
 */
package com.core.safe_edu.teacher.ui;

import roboguice.activity.RoboActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.IntentCompat;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.core.model.Update;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.UpdateManager;
import com.android.http.ConnectionJudge;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.core.safe_edu.BootstrapActivity;
import com.core.safe_edu.Global;
import com.core.safe_edu.R;
import com.core.safe_edu.logic.SafeBroadCastController;
import com.core.safe_edu.manager.ui.ManagerUserInfoActivity;
import com.core.safe_edu.model.RankedSafeEduScoreHolder;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.student.ui.GridViewAdapter;
import com.core.safe_edu.student.ui.GridViewAdapter.GridItem;
import com.core.safe_edu.student.ui.UserInfoActivity;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.ChangePasswordActivity;
import com.core.safe_edu.ui.LoginActivity;

import java.util.List;

import org.json.JSONException;

public abstract class CommonManagerActivity extends RoboActivity implements
		View.OnClickListener, LoaderManager.LoaderCallbacks<CommonManagerActivity.Notification[]>,
		SafeBroadCastController.BroadCastReceiver {
    public static final String TAG = "CommonManagerActivity";
	private TextView mProvinceView;
	private TextView mScoreView;
	private ImageView mImgUserCenter;
	PopupWindow popupWindow;
	private GridView gv;
    private UpdateAsyctask mUpdateAsyctask;
    private SafeEduManager safeEduManager = new SafeEduManager();
    /**
     * Written by UpdateAsyctask in the background and read in onPostExecute once the result is OK.
     */
    private com.android.core.safeedumanage.Status mStatus;
    private Update mUpdate;
    /**
     * Stays false for the automatic check from onCreate and becomes true when the check is chosen
     * from the menu. After an OK result it is passed to UpdateManager.checkAppUpdate and then
     * replaced by UpdateManager's own isUpdate value.
     */
    private Boolean isUpdate = false;
    private AppException exception = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachercenter);
		// register update
		execute();
		// The items are kept in a field because the click listener and onRecieve look entries up
		// in it. The badge is set only when a user is logged in and has unread messages; for
		// example, an unreadCount of 3 sets hasPop and popText "3".
		items = getGridListItems();
		for (GridItem item : items) {
			if (item == null)
				continue;
			if ("jiaxiaotong".equals(item.id)
					&& AccountManager.get().getUserInfo() != null
					&& AccountManager.get().getUserInfo().unreadCount > 0) {
				item.hasPop = true;
				item.popText = String.valueOf(AccountManager.get()
						.getUserInfo().unreadCount);
			}
		}

        gv = (GridView) this.findViewById(R.id.gridview);
        WebView wv =(WebView)findViewById(R.id.webview);
        WebSettings s= wv.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        com.core.safe_edu.teacher.ui.AdWebView.enableJs(wv);
        String ad = null;
        // If formatting throws, for example when no user info is set, ad stays null and that null
        // is passed to loadUrl.
        try {
            ad = String.format(Global.AD,"app100",AccountManager.get().getUserInfo().EncryptedUserId);
        } catch (Exception e) {
           e.printStackTrace();
        }
        wv.loadUrl(ad);
        gv.setAdapter(new GridViewAdapter(items,this));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries with no target class name do nothing. Other entries start the activity
				// named by target inside this package.
				GridItem item = items.get(position);
				if (item == null || item.target == null)
					return;
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), item.target);
				startActivity(intent);
			}
		});
		ViewGroup container = (ViewGroup) this
				.findViewById(R.id.userinfo_container);
		// Index 0 places the subclass's user-info view first in the container.
		container.addView(bindUserInfo(LayoutInflater.from(this)), 0);
		initViews();
		SafeBroadCastController.registBroadCast(this, "setMessageReaded");
	}

	List<GridItem> items;
	private void initViews() {
		mScoreView = (TextView) findViewById(R.id.score);
		mImgUserCenter = (ImageView) findViewById(R.id.img_goto_usercenter);
		mImgUserCenter.setOnClickListener(this);
		// The score is shown only when a ranked score is cached, and TeachingEvaluate is rounded,
		// so 87.6 displays as 88 followed by the unit suffix.
		RankedSafeEduScoreHolder.RankedSafeEduScore rse = AccountManager.get().getScore();
		
		if (rse!=null)
		{
			mScoreView.setText("" + Math.round(rse.TeachingEvaluate) + "分");
		}
		// Requires a logged-in user, because CityName is read from the user info directly.
		UserInfo ui = AccountManager.get().getUserInfo();
		mProvinceView = (TextView) findViewById(R.id.Province);
		mProvinceView.setText(ui.CityName);
		this.findViewById(R.id.look_progress).setOnClickListener(this);
	}

	protected void setScore(String score) {
		mScoreView.setText(score);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_goto_usercenter:
			// The popup and its listeners are built on the first tap and reused afterwards. Every
			// menu entry routes back to this onClick.
			if (popupWindow == null) {
				View popupwindow_view = LayoutInflater.from(this).inflate(
						R.layout.user_menus, null);
				popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.update();
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupwindow_view.findViewById(R.id.menu_see_userinfo)
						.setOnClickListener(this);
				popupwindow_view.findViewById(R.id.menu_modifypwd)
						.setOnClickListener(this);
				popupwindow_view.findViewById(R.id.menu_logout)
						.setOnClickListener(this);
				// 老师的检查更新
                popupwindow_view.findViewById(R.id.menu_check_update)
                        .setOnClickListener(this);
				popupWindow.setContentView(popupwindow_view);
			}
			popupWindow.showAsDropDown(v);
			break;
		case R.id.menu_logout:
			// Clears the in-memory user and the saved username and password. It then restarts the
			// task at LoginActivity through makeRestartActivityTask, which clears the back stack.
			Intent intentToBeNewRoot = new Intent(this, LoginActivity.class);
			ComponentName cn = intentToBeNewRoot.getComponent();
			Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
			AccountManager.get().setUserInfo(null);
			SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("username", "");
			editor.putString("pwd", "");
			editor.commit();
			startActivity(mainIntent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			// popupWindow is non-null here because the logout entry exists only inside the popup.
			popupWindow.dismiss();
			break;
		case R.id.hideAd:
			findViewById(R.id.adcontainer).setVisibility(View.GONE);
			break;
		case R.id.look_progress:
			onLookScoreClicked();
			break;
		case R.id.menu_see_userinfo:
			popupWindow.dismiss();
			// Students and teachers get the shared user-info screen, and every other role gets the
			// manager one.
			if(AccountManager.get().getUserInfo().isStudent()||AccountManager.get().getUserInfo().isTeacher())
				startActivity(new Intent(this, UserInfoActivity.class));
			else
			startActivity(new Intent(this, ManagerUserInfoActivity.class));
			break;
		case R.id.menu_modifypwd:
			popupWindow.dismiss();
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
			// 检查更新
		case R.id.menu_check_update:
			// Marks this as a user-requested check before a new task is started.
			isUpdate = true;
			execute();
			break;
		default:
			break;
		}

	}

	protected void setText(TextView tv, String txt) {
		tv.setText(txt);
	}

	protected abstract List<GridItem> getGridListItems();

	protected abstract View bindUserInfo(LayoutInflater inflater);

	protected abstract void onLookScoreClicked();

	@Override
	public Loader<Notification[]> onCreateLoader(int id, Bundle args) {
		// Counts unread messages for the current user and returns a one-element array with id
		// "jiaxiaotong". It returns null when the service call throws.
		AsyncTaskLoader<Notification[]> loader = new AsyncTaskLoader<CommonManagerActivity.Notification[]>(
				CommonManagerActivity.this) {
			@Override
			public Notification[] loadInBackground() {
				Notification[] ns = null;
				try {
					ns = new Notification[1];
					int count = TeacherService.get()
							.getUnReadMessageCount(
									AccountManager.get().getUserInfo());
					Notification n = new Notification();
					n.id = "jiaxiaotong";
					n.count = count;
					ns[0] = n;
				} catch (Exception e) {
					ns = null;
				}
				return ns;
			}
			
			@Override
			protected void onStartLoading() {
				// Nothing is cached, so every start triggers a fresh background count.
				forceLoad();
			}
		};

		return loader;
	}

	public static class Notification {
		public String id;
		public int count;
	}

	@Override
	public void onLoadFinished(Loader<Notification[]> loader,
			Notification[] data) {
	}




	@Override
	public void onLoaderReset(Loader<Notification[]> loader) {

	}

	public GridView getGridView() {
		return gv;
	}

	@Override
	public void onRecieve(Bundle data) {
		int count = data.getInt("count");
		AccountManager.get().getUserInfo().unreadCount = count;
		for (GridItem item : items) {
			if (item == null)
				continue;
			if ("jiaxiaotong".equals(item.id)) {
				View vg= item.bindView.get();
				if(vg == null)continue;
				System.out.println("on recieve:"+count);
				if(count == 0)
				{
					vg.findViewById(R.id.pop_group).setVisibility(View.GONE);
				}
				else{
					vg.findViewById(R.id.pop_group).setVisibility(View.VISIBLE);
					((TextView)vg.findViewById(R.id.text_pop)).setText(String.valueOf(count));
				}
				break;

			}

		}
	}
	
	////以下为检查更新使用
	private class UpdateAsyctask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			try {
				mStatus = safeEduManager.checkVersion();
			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			} else {
				return TaskResult.OK;
			}
		}
	}

	private void execute() {
		// A new task is built on every call and attached to the shared updateInfo listener.
		mUpdateAsyctask = new UpdateAsyctask();
		mUpdateAsyctask.setListener(updateInfo);
		mUpdateAsyctask.execute(new TaskParams[] { null });
	}


	private TaskListener updateInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "get update information";
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
				// Only FAILED, OK and EXCEPTION take action, and all other results are ignored.
				switch (result) {
				case IO_ERROR:
				case NOT_FOLLOWED_ERROR:
				case CANCELLED:
					break;
				case AUTH_ERROR:
					break;
				case FAILED:
					// A failed check, including an AppException from checkVersion, opens
					// BootstrapActivity and finishes this screen.
					mUpdateAsyctask.cancel(false);
					startActivity(new Intent(CommonManagerActivity.this,
							BootstrapActivity.class));
					finish();
					break;
				case LOAD_TIME_OUT:
					break;
				case USER_NOT_EXIST:
					break;
				case PASSWORD_ERROR:
					break;
				case OK:
					// Builds the Update from the JSON result fields. A JSONException leaves the
					// later fields unset, but the update check still runs. VersionCode is parsed
					// from a string, so a non-numeric value throws a NumberFormatException, which
					// is not caught here.
					mUpdate = new Update();
					try {
						mUpdate.setUpdateLog(mStatus.getResult().getString(
								"UpdateLog"));
						mUpdate.setDownloadUrl(mStatus.getResult().getString(
								"DownloadUrl"));
						mUpdate.setVersionName(mStatus.getResult().getString(
								"Version"));
						mUpdate.setVersionCode(Integer.parseInt(mStatus
								.getResult().getString("VersionCode")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UpdateManager.getUpdateManager().checkAppUpdate(
							CommonManagerActivity.this, isUpdate, mUpdate);
					isUpdate = UpdateManager.getUpdateManager().isUpdate;
					break;
				case EXCEPTION:
					mUpdateAsyctask.cancel(false);
					break;
				default:
					break;
				}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Cancels the task when there is no network connection.
			if (internetCon() == false) {
				mUpdateAsyctask.cancel(false);
			} else {
				super.onPreExecute(task);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			super.onCancelled(task);
		}
	};

	// Judege Interne connection
	public boolean isInternetConnection() {
		// Delegates the connectivity test to ConnectionJudge.juageConnection.
		ConnectionJudge con = new ConnectionJudge(CommonManagerActivity.this);
		return con.juageConnection();
	}

	public boolean internetCon() {
		// judge the network
		boolean cona = isInternetConnection();
		// Returns the same value as isInternetConnection.
		if (cona) {
			return true;
		} else {
			return false;
		}
	}
}

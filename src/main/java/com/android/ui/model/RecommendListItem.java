/*
 * Row for a recommended app that shows one of three buttons: download, install or open. updateView
 * stores the app's fields as button tags and picks the button from comma-separated id lists in
 * SaveDataGlobal, and the click handlers read the tags back. Download passes the URL and an APK
 * path to UpdateAction, install opens that saved APK, and open launches the app's named activity.
 * Both APK paths sit under the external files directory and are checked by isInsideFilesDir.
 */
package com.android.ui.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.util.SaveDataGlobal;
import com.android.http.UpdateAction;
import com.android.util.BitmapManager;
import com.core.safe_edu.R;
import com.core.safe_edu.ui.AccountManager;

import java.io.File;
import java.io.IOException;

public class RecommendListItem extends LinearLayout {

	private ImageView mImgSpecial;
	private TextView mTxtTitle;
	private Button btnDownload;
	private Button btnInstall;
	/**
	 * Used to build paths and start activities; the download handler casts it to Activity, so the
	 * item must be created with an Activity context.
	 */
	private Context context;
	private Button btnInstalled;

	public RecommendListItem(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public void init(Context androidContext) {
		LayoutInflater inflater = (LayoutInflater) androidContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.recomment_list_item, this, true);

		mImgSpecial = (ImageView) findViewById(R.id.iv_icon);
		mTxtTitle = (TextView) findViewById(R.id.tv_desc);
		btnDownload = (Button) findViewById(R.id.btn_download);
		btnInstall = (Button) findViewById(R.id.btn_install);
		btnInstalled = (Button) findViewById(R.id.btn_installed);
		btnDownload.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppInfo info = (AppInfo) v.getTag();
				if (info != null) {
					UpdateAction update = new UpdateAction();
					if (context.getExternalFilesDir(null) == null) {
						return;
					}
					// The app URL string itself becomes the file name: files dir /x/files and URL
					// abc give /x/files/abc.apk, and the install handler uses the same rule to
					// find the file.
					String apkPath = context.getExternalFilesDir(null).toString() + "/"
							+ info.getAppUrl() + ".apk";
					if (!isInsideFilesDir(apkPath)) {
						return;
					}
					update.startUpdate((Activity) context, info.getAppUrl(),
							apkPath,
							AccountManager.get().getUserInfo().UserId + "",
							info.getId());
				}
			}
		});
		btnInstall.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The install button's tag is the bare app URL string, not an AppInfo, as set in
				// updateView.
				String appurl = (String) v.getTag();
				if (!TextUtils.isEmpty(appurl)) {
					String apkPath = context.getExternalFilesDir(null).toString() + "/"
							+ appurl + ".apk";
					if (isInsideFilesDir(apkPath)) {
						install(apkPath);
					}
				}
			}
		});
		btnInstalled.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppInfo info = (AppInfo) v.getTag();
				if(info != null){
					Intent intent = new Intent();
					// Targets the stored launch activity in the stored package; NEW_TASK lets the
					// start work from a non-Activity context.
					intent.setComponent(new ComponentName(info.getPackName(),info.getLaunchActivity()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Resolves both paths to canonical form, so dot segments and symlinks are resolved first, and
	 * accepts only a target strictly beneath the external files directory; the base itself, a path
	 * elsewhere or an IOException gives false.
	 */
	private boolean isInsideFilesDir(String path) {
		try {
			String base = context.getExternalFilesDir(null).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends the APK as a file URI with the package-archive MIME type so the system package
	 * installer handles it.
	 */
	private void install(String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void updateView(String id, String appName, String appImage,
			String appInfo, String appUrl, String packName,String start) {
		mTxtTitle.setText(appName);
		AppInfo info = new AppInfo();
		info.setAppName(appName);
		info.setAppUrl(appUrl);
		info.setId(id);
		info.setPackName(packName);
		info.setLaunchActivity(start);
		btnDownload.setTag(info);
		btnInstall.setTag(appUrl);
		btnInstalled.setTag(info);
		// Both flags are comma-separated id lists; padding them with commas makes the match
		// whole-id only, so list 3,12 becomes ,3,12, which contains ,12, but not ,1,.
		String download = SaveDataGlobal.getString(
				"DownloadFlag", null);
		String instalFlag = SaveDataGlobal.getString(
				"InstalFlag", null);
		// Download is the default, and a downloaded id switches to install. The installed check
		// runs last, so it wins when an id is in both lists.
		btnDownload.setVisibility(View.VISIBLE);
		btnInstall.setVisibility(View.GONE);
		btnInstalled.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(download) && ("," + download + ",").contains("," + id + ",")) {
			btnDownload.setVisibility(View.GONE);
			btnInstalled.setVisibility(View.GONE);
			btnInstall.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(instalFlag) && ("," + instalFlag + ",").contains("," + id + ",")) {
			btnDownload.setVisibility(View.GONE);
			btnInstall.setVisibility(View.GONE);
			btnInstalled.setVisibility(View.VISIBLE);
		}

		BitmapManager bitmapManager = new BitmapManager(BitmapFactory
				.decodeResource(getResources(), R.drawable.no_image));

		bitmapManager.loadBitmap(appImage, mImgSpecial);
	}

	private class AppInfo {
		private String appName;
		private String appUrl;
		private String id;
		private String packName;
		private String launchActivity;

		public String getAppUrl() {
			return appUrl;
		}

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPackName() {
			return packName;
		}

		public void setPackName(String packName) {
			this.packName = packName;
		}

		public String getLaunchActivity() {
			return launchActivity;
		}

		public void setLaunchActivity(String launchActivity) {
			this.launchActivity = launchActivity;
		}
	}
}

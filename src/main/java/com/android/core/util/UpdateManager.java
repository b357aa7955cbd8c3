/*
 * Compares a server release with the installed version code and, if the release is newer, leads
 * the user through a notice dialog, a download dialog, a background download and the package
 * installer. checkAppUpdate stores the context and release that every later step reads. The
 * download runs on its own thread and reports through mHandler on the main looper, which moves the
 * progress bar, dismisses the dialog and installs, or shows a failure toast. Cancelling only sets
 * interceptFlag, which the download loop checks before each read.
 */
package com.android.core.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.core.model.Update;
import com.core.safe_edu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用更新：与已安装的版本号比较，有新版本时提示，下载安装包并打开安装程序
 */
public class UpdateManager {

	/**
	 * Message codes sent from the download thread to mHandler: progress changed, file complete,
	 * and IOException.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	/**
	 * Created on first use and shared. A second check replaces the context and release stored by
	 * the first.
	 */
	private static UpdateManager updateManager;

	/** 最近一次检查是否发现了新版本 */
	public boolean isUpdate = false;

	/**
	 * Set by checkAppUpdate and used for every dialog, the download folder and the install, so it
	 * must be a context able to show dialogs.
	 */
	private Context mContext;
	private Update mUpdate;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * A percentage from 0 to 100, written by the download thread and shown on DOWN_UPDATE.
	 */
	private int progress;
	/**
	 * Set by the cancel button. downloadApk resets it, so an earlier cancel does not stop a new
	 * download.
	 */
	private boolean interceptFlag = false;
	private File apkFile;

	/**
	 * Bound to the main looper, so the dialogs and progress bar are touched only on the UI thread,
	 * whichever thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查更新
	 * @param context 显示对话框的界面
	 * @param isShowMsg 没有新版本时是否提示
	 * @param update 服务器上的最新版本
	 */
	public void checkAppUpdate(Context context, boolean isShowMsg, Update update) {
		mContext = context;
		mUpdate = update;
		// A null release, or one whose versionCode is not greater than the installed one, means no
		// update. Example: with 5 installed, a server version of 6 shows the notice and 5 does
		// not.
		if (update != null && update.getVersionCode() > getCurrentVersionCode()) {
			isUpdate = true;
			showNoticeDialog();
		} else {
			isUpdate = false;
			if (isShowMsg) {
				Toast.makeText(context, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the versionCode of this app's own package. If the lookup fails it returns 0, so any
	 * release with a positive versionCode counts as newer.
	 */
	private int getCurrentVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本 " + mUpdate.getVersionName() + "\n"
				+ mUpdate.getUpdateLog());
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		// The download starts only after the dialog exists, because mHandler later uses the
		// downloadDialog and mProgress set up here.
		downloadApk();
	}

	private void downloadApk() {
		interceptFlag = false;
		progress = 0;
		// Uses app-specific external storage and falls back to internal files when
		// getExternalFilesDir returns null.
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		// Named by version code, so versionCode 12 gives safe_edu_12.apk. A later download of the
		// same version overwrites that file.
		apkFile = new File(dir, "safe_edu_" + mUpdate.getVersionCode() + ".apk");
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			File file = apkFile;
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(
						mUpdate.getDownloadUrl()).openConnection();
				conn.connect();
				// This is -1 when the server sends no length. In that case no progress messages
				// are sent and the bar stays at 0 until the download is done.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				long count = 0;
				byte[] buf = new byte[1024];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// count is a long, so count * 100 does not overflow on large files.
						// Example: 512000 of 2048000 bytes gives 25.
						progress = (int) (count * 100 / length);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download is deleted and sends no message, since the cancel button
				// has already dismissed the dialog.
				if (interceptFlag) {
					file.delete();
				} else {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any I/O error, from connecting through writing, deletes the partial file and
				// reports DOWN_FAILED.
				file.delete();
				mHandler.sendEmptyMessage(DOWN_FAILED);
			}
		}
	};

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Lets startActivity work even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

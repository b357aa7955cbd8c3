/*
 * Downloads a database file over HTTP on a background thread while a dialog shows a progress bar.
 * One instance is shared through getTestQuestion. showDownloadDialog stores the context and URL,
 * shows the dialog and starts the thread. The thread writes the file in 1 KB chunks and posts
 * message codes to mHandler, which updates or closes the dialog. The dialog's button sets
 * interceptFlag, which the loop polls to stop and delete the partial file.
 */
package com.android.core.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.core.data.DataUtil;
import com.core.safe_edu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TestQuestion {

	/**
	 * These codes go from the download thread to mHandler. DOWN_NOSDCARD is sent when no target
	 * path has been set.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_NOSDCARD = 0;
	private Context mContext;
	/**
	 * Reset to false by downloadDb before each run, and set by the dialog button on the UI thread.
	 * The download loop checks it after each chunk.
	 */
	private boolean interceptFlag = false;
	private String updateMsg = "";
	private String dbUrl = "";
	private String savePath = "";
	private Dialog noticeDialog;
	private String dbFilePath = "";
	private Dialog downloadDialog;
	private ProgressDialog mProDialog;
	/**
	 * Written by the download thread before each DOWN_UPDATE. The handler reads it when the
	 * message is handled, so the bar shows the latest value at that moment.
	 */
	private int progress;
	private Thread downLoadThread;
	private static TestQuestion testQuestion;
	private ProgressBar mProgress;
	private DataUtil dataUtil;
	/**
	 * handleMessage runs on the thread whose Looper was current when this instance was created, so
	 * view updates happen there rather than on the download thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				break;
			case DOWN_NOSDCARD:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "", 3000).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Creates the instance on first call. Its fields, including dbFilePath, keep their values
	 * across later downloads.
	 */
	public static TestQuestion getTestQuestion() {
		if (testQuestion == null) {
			testQuestion = new TestQuestion();
		}
		return testQuestion;
	}

	/**
	 * The inflated layout must contain an update_progress ProgressBar. The download starts as soon
	 * as the dialog is shown.
	 */
	public void showDownloadDialog(Context context,
			String url) {
		mContext = context;
		dbUrl = url;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The loop notices the flag after its current chunk, then deletes the partial
				// file.
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadDb();
	}

	private void downloadDb() {
		interceptFlag = false;
		downLoadThread = new Thread(mdownDbRunnable);
		downLoadThread.start();
	}

	private Runnable mdownDbRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The file name is the last path segment, so ".../files/q.db" gives "q.db".
				String[] strings = dbUrl.split("/");
				String dbName = strings[strings.length - 1];
				// A target path is set only when external storage is mounted, even though the
				// directory itself is a fixed app data folder.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					savePath = "/data/data/com.cdt.android/databases/";
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					dbFilePath = savePath + dbName;
				}

				// On a first run with no mounted storage, dbFilePath is still empty, so
				// DOWN_NOSDCARD is sent instead.
				if (dbFilePath != null && dbFilePath != "") {
					File dbFile = new File(dbFilePath);
					// An existing file is never downloaded again; the dialog is only closed.
					if (!dbFile.exists()) {
						FileOutputStream fos = new FileOutputStream(dbFile);
						URL url = new URL(dbUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();
						int count = 0;
						byte buf[] = new byte[1024];
						do {
							int numread = is.read(buf);
							count += numread;
							// With a 4096-byte body, the first 1024-byte read gives count 1024 and
							// progress 25. An unknown length of -1 gives a negative value.
							progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
							// End of stream returns -1, which has already been added to count, and
							// DOWN_OVER then closes the dialog.
							if (numread <= 0) {
								mHandler.sendEmptyMessage(DOWN_OVER);
								break;
							}
							fos.write(buf, 0, numread);
						} while (!interceptFlag);
						fos.close();
						is.close();
						// A cancelled download leaves an incomplete file, so it is removed here so
						// the exists check does not skip it next time.
						if (interceptFlag) {
							dbFile.delete();
						}

					} else {
						downloadDialog.dismiss();
					}
				} else {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};
}

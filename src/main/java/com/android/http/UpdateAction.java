/*
 * Downloads an APK over HTTP behind a progress dialog, then opens the system installer for it.
 * startUpdate stores the activity and ids, shows the dialog and executes the task with the URL and
 * file path. doInBackground streams the body to the file through getFile and publishes the running
 * byte count, which onProgressUpdate turns into a KB message. onPostExecute dismisses the dialog
 * and, on success, starts an AfterDownload thread with the stored ids before launching the install
 * intent; on failure it shows an error alert.
 */
package com.android.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.ProcessDlgAction;
import com.android.core.util.ShowDlgAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UpdateAction extends AsyncTask<String, Integer, String>{
	private static final String MSG_UPDATE_ERROR = "下载失败";
	private static final String MSG_WAITING = "正在下载，请稍等...";
	private static final String MSG_DOWNLOADING = "正在更新，已下载";
	/**
	 * Used as both the connection timeout and the socket read timeout, in milliseconds.
	 */
	private static final int iSocketTimeOut = 15000;
	private Activity parentActivity = null;	
	private ProcessDlgAction processDlgObj = new ProcessDlgAction();
	private String appId;
	private String userId;
	private  SafeEduManager  safeEduManager = new SafeEduManager();
	/**
	 * Handed to the progress dialog. cancel(true) may interrupt the download thread and makes
	 * onCancelled run instead of onPostExecute.
	 */
	private ProcessDlgAction.onProcessDialogListener dialogListener = new ProcessDlgAction.onProcessDialogListener() {
		@Override
		public void onCancelled() {
			UpdateAction.this.cancel(true);
			processDlgObj.dismissDialog();
		}
	};
	
	/**
	 * 下载apk版本安装包， 同时安装之
	 * @param pActivity 用于显示进度和启动安装的Activity
	 * @param URL 安装包下载路径
	 * @param filePath 安装包存储路径
	 */
	public void startUpdate(Activity pActivity, String URL, String filePath, String userId, String appId) {
		// A null activity makes the call do nothing, and the task never executes. An AsyncTask can
		// be executed only once, so each update needs a new UpdateAction.
		if(pActivity != null){
			parentActivity = pActivity;
			this.appId = appId;
			this.userId = userId;
			processDlgObj.showDialog(parentActivity, MSG_WAITING, dialogListener);
			
			execute(URL,  filePath);
		}
	}
	
	/**
	 * Returns true only when the status is 200 and the bytes written match the Content-Length, or
	 * when the length is unknown (-1). Any exception is printed and yields false.
	 */
	private boolean getFile(String apkURL, String apkFilePath) {
		boolean bOK = false;
		
	    BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, iSocketTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, iSocketTimeOut);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet get = new HttpGet(apkURL);
		
		try {
			HttpResponse response = client.execute(get); // 连接服务器
			// 判断是否下载成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取response的实体对象
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// 获取文件的总大小
					long apkLen = entity.getContentLength();
					// 获得文件的InputStream
					InputStream is = entity.getContent();
					if (is != null) {
						File file = new File(apkFilePath);
						// 目录不存在则创建目录
						File path = new File(file.getParentFile().getPath());
						if(!path.exists()){
							path.mkdirs();
						}
						//写入文件
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int irecv = 0; // 当前已下载文件的大小
						int ch = -1;
						try {
							while ((ch = is.read(buf)) > 0) {
								irecv += ch; // 累加当前总大小
								fileOutputStream.write(buf, 0, ch);
								// Publishes the running total, not the chunk size, once per read
								// of up to 1024 bytes.
								publishProgress(irecv);
							}
						} finally {
							// 关闭文件流
							fileOutputStream.close();
							is.close();
						}
						// Example: a 5000-byte body with Content-Length 5000 succeeds, but a
						// stream that ends after 4096 bytes leaves irecv at 4096 and the download
						// counts as failed.
						if(irecv == apkLen || apkLen == -1){
							bOK = true;
						}
					}
				}
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}  
		
		return bOK;
	}

	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		String apkURL = params[0];
		String apkFilePath = params[1];
		
		// Failure is signalled by a null result, which onPostExecute uses to choose the error
		// alert.
		if(!getFile(apkURL, apkFilePath)){
			apkFilePath = null;
		}
		
		return apkFilePath;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		// Integer division truncates, so 2500 bytes shows as 2KB.
		int i = values[0] / 1000;
		String strMsg = MSG_DOWNLOADING + String.valueOf(i) + "KB";
		
		processDlgObj.setMessage(strMsg);	
	} 
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		processDlgObj.dismissDialog();	
	}
	
	@Override
	protected void onPostExecute(String result) {
		processDlgObj.dismissDialog();

		if(result != null){
			try {
				// The report runs on its own thread so its storage and manager calls stay off the
				// UI thread. install goes ahead without waiting for it.
				AfterDownload thread = new AfterDownload(safeEduManager, appId, userId);
				thread.start(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			install(result);
		}else{
			ShowDlgAction.showAlertDialog(parentActivity, MSG_UPDATE_ERROR);
		}
	}
	
	/**
	 * 执行apk更新
	 * @param apkFilePath
	 */
	private void install(String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		File apkFile = new File(apkFilePath);
		// The Android package MIME type makes the system offer its package installer for the file
		// URI.
		intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		parentActivity.startActivity(intent);
	}
}

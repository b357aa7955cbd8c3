/*
 * Follows one recommended app from download to launch. The list loads from the server's "apps"
 * array, and its first row's icon is fetched. Download writes an 8192-byte package, shows its
 * progress, opens the installer and raises the server's Downloads counter. After each pause and
 * resume the row is rebuilt: it shows install until the shadow package manager reports the
 * package, then the open button. The install is counted once on the server and the row id is
 * appended to the IdFlag preference. Later resumes must leave both counters at 1.
 */
package com.core.safe_edu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.RecommendActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: recommended apps: icons, download with progress, install, open, installed reported once. */
public class RecommendTest extends PlatformTestCase {
	/**
	 * Filled once the activity is set up; row() reads through it.
	 */
	private ListView mList;

	/**
	 * A new view is made for row 0 on every call, with no recycled view, so it always reflects the
	 * adapter's current state after a resume.
	 */
	private View row() {
		return mList.getAdapter().getView(0, null, mList);
	}

	/**
	 * The value is read as a primitive under the server lock, so the caller gets a number that
	 * later server writes cannot change.
	 */
	private long count(String counter) {
		synchronized (server) {
			return server.state().getAsJsonArray("apps").get(0).getAsJsonObject().get(counter).getAsLong();
		}
	}

	@Test
	public void downloadInstallOpen() throws Exception {
		login("stu1", "123456");
		// flags left by an app whose id, 12, holds this row's id 1
		context().getSharedPreferences("safe_edu_data", 0).edit().putString("DownloadFlag", "12")
				.putString("InstalFlag", "12").putString("IdFlag", "12").commit();
		// Built after the preferences are written, so the activity reads the preset flags on its
		// first start.
		ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class,
				new Intent(context(), RecommendActivity.class)).setup();
		RecommendActivity activity = controller.get();
		mList = (ListView) activity.findViewById(R.id.special_list);
		// The list is filled by an asynchronous load; two entries are expected.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mList.getAdapter() != null && mList.getAdapter().getCount() == 2;
			}
		});
		final ImageView icon = (ImageView) row().findViewById(R.id.iv_icon);
		// The icon arrives after the list itself, so the poll waits for the loaded bitmap, 16
		// pixels wide, to be set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 16;
			}
		});

		// Despite the preset flags, row 0 starts at the download button.
		assertEquals(View.VISIBLE, row().findViewById(R.id.btn_download).getVisibility());
		row().findViewById(R.id.btn_download).performClick();
		Intent installer = waitForStarted(activity);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data is the downloaded file; 8192 bytes is 8 KB, the figure the progress
		// dialog's last message reports.
		assertEquals(8192, new File(installer.getData().getPath()).length());
		assertEquals("正在更新，已下载8KB", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// The download is reported to the server separately, so its counter is polled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("Downloads") == 1;
			}
		});

		// Pause and resume make the activity re-read its state, so row 0 now offers install.
		controller.pause().resume();
		View install = row().findViewById(R.id.btn_install);
		assertEquals(View.VISIBLE, install.getVisibility());
		// the row's view reused for the other app, never downloaded
		assertEquals(View.VISIBLE, mList.getAdapter().getView(1, row(), mList).findViewById(R.id.btn_download).getVisibility());
		install.performClick();
		// The install button reopens the installer on the same file URI that the download started.
		assertEquals(installer.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Registering the package in the shadow package manager makes the next resume see the app
		// as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.safeguard";
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(context().getPackageManager()).installPackage(info);
		controller.pause().resume();
		// Once installed, the server's Installs counter rises, and row id 1 is appended to the
		// preset flag with a comma, giving "12,1".
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("Installs") == 1
						&& "12,1".equals(context().getSharedPreferences("safe_edu_data", 0).getString("IdFlag", null));
			}
		});
		// A further resume and a short wait give any repeated report time to arrive; both counters
		// must still read 1.
		controller.pause().resume();
		Thread.sleep(500);
		assertEquals(1, count("Installs"));
		assertEquals(1, count("Downloads"));

		// Installed rows switch to the open button.
		View open = row().findViewById(R.id.btn_installed);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.safeguard.MainActivity", app.getComponent().getClassName());
		// The app is started by class name, its package plus ".MainActivity", in a new task.
		assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}

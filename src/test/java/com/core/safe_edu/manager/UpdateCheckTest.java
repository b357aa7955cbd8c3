/*
 * Checks the update check against the server's release list. Opening Home runs the check, and the
 * tests watch the alert dialogs it shows through waitForDialog. Accepting the offer downloads the
 * package and starts an install intent. A check asked for from the user menu with no newer release
 * gives a toast, and a check that fails sends the user to BootstrapActivity.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.core.safe_edu.BootstrapActivity;
import com.core.safe_edu.PlatformTestCase;
import com.core.safe_edu.R;
import com.core.safe_edu.manager.ui.ManagerCenterActivity;
import com.core.safe_edu.teacher.ui.TeacherCenterActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the update check when Home opens and from the user menu. */
public class UpdateCheckTest extends PlatformTestCase {

	/** Waits for an alert dialog other than the given one to show. */
	private static AlertDialog waitForDialog(final AlertDialog previous) throws Exception {
		// Polls until a showing dialog differs from previous, so a dialog already on screen is not
		// mistaken for the next one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != previous && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		ManagerCenterActivity home = openHome("sch1");
		// With null as the previous dialog, any dialog that shows counts.
		AlertDialog offer = waitForDialog(null);
		// The offer names the newer release's version.
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.1"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started only after the download finishes.
		Intent install = waitForStarted(home);
		// Accepting the offer shows a second dialog holding the download progress bar, so the
		// latest dialog is no longer the offer.
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) download.findViewById(R.id.update_progress);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The bar reaches 100 before install starts, and the download dialog is closed by then.
		assertEquals(100, bar.getProgress());
		// The file on disk must hold the full 8192 bytes the test expects the download to write.
		assertEquals(8192, new File(install.getData().getPath()).length());
		assertTrue(download != offer && !download.isShowing());
	}

	@Test
	public void askedCheckWithNoneNewerGivesAWord() throws Exception {
		// Server state is changed under its lock, as every state access in these tests is.
		synchronized (server) {
			// Lowers the first release's VersionCode to 1, so the check finds nothing newer than
			// the app.
			server.state().getAsJsonArray("releases").get(0).getAsJsonObject().addProperty("VersionCode", 1);
		}
		TeacherCenterActivity home = openHome("tea1");
		home.findViewById(R.id.img_goto_usercenter).performClick();
		PopupWindow menu = shadowOf((Application) context()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.menu_check_update).performClick();
		waitForToast("您当前已经是最新版本");
		// The latest dialog is the check's progress dialog, not an update offer.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void failedCheckOpensBootstrap() throws Exception {
		synchronized (server) {
			// With no release list the check fails, and Home gives way to BootstrapActivity.
			server.state().remove("releases");
		}
		ManagerCenterActivity home = openHome("city1");
		assertEquals(BootstrapActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
		// Home finishes itself as it opens BootstrapActivity.
		assertTrue(home.isFinishing());
	}
}

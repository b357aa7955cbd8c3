/*
 * Checks the score screens and the data summary. open logs in as the given user and builds the
 * screen with no intent, so each screen works from the account that login set. The two score
 * tables are read through rows; the summary is checked by the URL its WebView loaded.
 */
package com.core.safe_edu.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.core.safe_edu.R;
import com.core.safe_edu.manager.ui.CityManagerScore;
import com.core.safe_edu.manager.ui.CourseSummary;
import com.core.safe_edu.teacher.ui.MyScoreActivity;
import com.core.safe_edu.ui.AccountManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 17, 19 and 20: my score, the city score and the data summary. */
public class ScoreTest extends ManagerTestCase {

	private <T extends Activity> T open(String user, Class<T> screen) throws Exception {
		login(user, "123456");
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void myScoreTable() throws Exception {
		// The winter-activity row has score 0.0 and "-" in place of a rank, while the others are
		// ranked 1.
		assertEquals(Arrays.asList("工作项 得分 排名", "教学过程 87.5 1", "教学效果 90.0 1", "开展寒假活动 0.0 -",
				"开展暑假活动 65.0 1"), rows(open("sch1", MyScoreActivity.class)));
	}

	@Test
	public void cityScoreTable() throws Exception {
		assertEquals(Arrays.asList("工作项目 得分", "教学过程 84.5", "教学效果 88.0", "开展寒假活动 75.0",
				"开展暑假活动 80.0"), rows(open("city1", CityManagerScore.class)));
	}

	@Test
	public void summaryShowsTheUsersUsagePage() throws Exception {
		CourseSummary summary = open("cty1", CourseSummary.class);
		WebView page = (WebView) ((ViewGroup) summary.findViewById(R.id.fragment_container)).getChildAt(0);
		// The expected URL joins the server's base URL, the usage page path and the account's
		// EncryptedUserId, so it depends on the logged-in account.
		assertEquals(server.url() + "/PlatformUsage.aspx?userid=" + AccountManager.get().getUserInfo().EncryptedUserId,
				shadowOf(page).getLastLoadedUrl());
	}
}

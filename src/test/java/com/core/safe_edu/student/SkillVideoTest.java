/*
 * Tests the skill training list and its video screen. The list's header and icons follow the
 * user's watched courses, and a row opens the video with the course id and layout extra. The video
 * screen loads the user's points first and charges 10 points when play is pressed. It then sets
 * the stream URL on the player view, whose shadow stands for the real player. The test hands a
 * prepared MediaPlayer to the view's listeners to supply a 120000 ms duration and to fire seek and
 * completion. Finishing playback signs the course into Watched, and look_next opens its test. A
 * user with too few points, or a course with no test, gets toasts and nothing starts.
 */
package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.SkillTrainingActivity;
import com.core.safe_edu.student.ui.SkillTrainingTestActivity;
import com.core.safe_edu.student.ui.SkillTrainingVedioActivity;
import com.quasator.player.CCPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 10 and 11: the skill training list and the skill video. */
public class SkillVideoTest extends StudentTestCase {

	@Test
	public void listShowsStatesAndOpensVideo() throws Exception {
		login("stu1", "123456");
		SkillTrainingActivity home = Robolectric.buildActivity(SkillTrainingActivity.class).setup().get();
		ListView list = list(home, R.id.course_list);
		// One course done and one not done, out of four rows; the two rows with the arrange icon
		// are in neither count.
		assertEquals("技能训练，其中已完成 1 课，未完成 1 课", text(home, R.id.top_msg));
		assertStateIcons(list, R.drawable.knowledgelist_4circs, R.drawable.arrange_4circs_no,
				R.drawable.knowledgelist_4circs_no, R.drawable.arrange_4circs_no);
		// Row 2 is course 3, opened with isLayout 1.
		Intent video = click(home, list, 2);
		assertEquals(SkillTrainingVedioActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3L, video.getLongExtra("courseid", 0));
		assertEquals(1, video.getIntExtra("isLayout", 0));
	}

	/**
	 * Every test goes through here, so the user is logged in and the screen's points are loaded
	 * before any button is pressed.
	 */
	private SkillTrainingVedioActivity open(String user, long course, int layout) throws Exception {
		login(user, "123456");
		Intent intent = new Intent(context(), SkillTrainingVedioActivity.class).putExtra("courseid", course)
				.putExtra("courseName", "课程").putExtra("isLayout", layout);
		final SkillTrainingVedioActivity video = Robolectric.buildActivity(SkillTrainingVedioActivity.class, intent)
				.setup().get();
		// The score label fills in only after the user's points arrive, so a non-empty label means
		// loading is done.
		waitFor(() -> text(video, R.id.score).length() > 0);
		return video;
	}

	@Test
	public void playPaysSeeksSignsAtEndAndGoesToTest() throws Exception {
		final SkillTrainingVedioActivity video = open("stu3", 3, 1);
		// stu3 has 20 points and the video costs 10.
		assertEquals("未 观 看 您的积分：20，观看本视频需 10 积分",
				text(video, R.id.signature_finish) + " " + text(video, R.id.score));
		final CCPlayer player = (CCPlayer) video.findViewById(R.id.videoview);
		final ShadowVideoView shadow = shadowOf(player);
		video.findViewById(R.id.video_play_btn).performClick();
		// Pressing play charges the points on the server before the stream is set, so both the
		// playing state and the paid label are polled.
		waitFor(() -> player.isPlaying() && text(video, R.id.score).contains("本视频已支付"));
		assertEquals(server.url() + "/video?uid=CC8A2F&vid=6C1D0E0A53", shadow.getVideoURIString());
		// 20 minus the 10 paid leaves 10.
		assertEquals(10, user(2).get("Points").getAsInt());

		// Every source is given a 120000 ms duration with no preparation delay. The prepared
		// MediaPlayer is then passed to the view's prepared listener so the activity can read the
		// duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(shadow.getVideoURIString());
		mp.prepare();
		shadow.getOnPreparedListener().onPrepared(mp);
		// 120000 ms is two minutes.
		assertEquals("00:02:00", text(video, R.id.video_duration));
		player.seekTo(40000);
		video.findViewById(R.id.video_back_btn).performClick();
		// Back steps 15 s: 40000 minus 15000 gives 25000.
		assertEquals(25000, player.getCurrentPosition());
		video.findViewById(R.id.video_gostep_btn).performClick();
		video.findViewById(R.id.video_gostep_btn).performClick();
		// Two forward steps of 15 s: 25000 plus 30000 gives 55000.
		assertEquals(55000, player.getCurrentPosition());
		assertEquals("00:00:55", text(video, R.id.video_hasplayed_time));

		// drag the seek bar to its middle: paused there, playing again once the seek completes
		SeekBar bar = (SeekBar) video.findViewById(R.id.video_pb_seekbar);
		// Touching the bar's centre maps to half the duration, 60000 ms.
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		assertEquals(60000, player.getCurrentPosition());
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		// Seeking the prepared MediaPlayer completes a seek, after which playback must resume.
		mp.seekTo(60000);
		waitFor(() -> player.isPlaying());

		// played to the end: back at the start, paused, and signed
		shadow.getOnCompletionListener().onCompletion(mp);
		waitForToast("签名成功");
		// Completion rewinds the player to 0.
		assertEquals(0, player.getCurrentPosition());
		// Watched for stu3, user 2, gains course 3 once the end is reached.
		assertEquals("[3]", user(2).get("Watched").toString());

		video.findViewById(R.id.look_next).performClick();
		// The test keeps the same course id, 3.
		Intent test = shadowOf(video).getNextStartedActivity();
		assertEquals(SkillTrainingTestActivity.class.getName(), test.getComponent().getClassName());
		assertEquals(3L, test.getLongExtra("courseid", 0));
	}

	@Test
	public void tooFewPointsAndUnassignedTest() throws Exception {
		// stu2 opens course 2 with layout 0.
		SkillTrainingVedioActivity video = open("stu2", 2, 0);
		// fast forward and back before the player is prepared
		video.findViewById(R.id.video_gostep_btn).performClick();
		// Without a duration the forward step has nothing to move, so the time stays at zero.
		assertEquals("00:00:00", text(video, R.id.video_hasplayed_time));
		video.findViewById(R.id.video_back_btn).performClick();
		video.findViewById(R.id.video_play_btn).performClick();
		waitForToast("您的积分不够，无法播放!");
		// No URI was set, so playback never began.
		assertNull(shadowOf((CCPlayer) video.findViewById(R.id.videoview)).getVideoURIString());
		// stu2, user 1, keeps 5 points, fewer than the 10 needed, and nothing was charged.
		assertEquals(5, user(1).get("Points").getAsInt());
		video.findViewById(R.id.look_next).performClick();
		assertEquals("老师未布置", ShadowToast.getTextOfLatestToast());
		// No test screen is started for a course without a test.
		assertNull(shadowOf(video).getNextStartedActivity());
	}
}

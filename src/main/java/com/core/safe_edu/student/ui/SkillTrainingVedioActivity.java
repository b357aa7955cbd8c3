/*
 * Plays a course's training video. On create it fetches the video parameters for the course id
 * passed in the intent. The first press of play goes through the FIRSTPLAY message, which asks the
 * student service to charge for the video. Only after that succeeds is the player path set and
 * playback started. A handler drives the progress loop every 100 ms and hides the control bars
 * after a delay. The player, seek bar and button listeners coordinate through shared flags and the
 * seek target; when playback completes on an unsigned video, a sign request runs. Both background
 * tasks write their response into mStatus, which the listeners read when the task finishes.
 */
package com.core.safe_edu.student.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.util.ToastHelper;
import com.android.http.ConnectionJudge;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.android.task.UserTask;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.StudentService;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;
import com.quasator.player.CCPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能培训视频播放
 */
public class SkillTrainingVedioActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the course id; the same key forwards the id to the test activity.
	 */
	public static final String COURSEID = "courseid";
	/**
	 * Intent extra key for the assignment flag; only the value 1 lets "look next" open the test.
	 */
	public static final String ISLAYOUT = "isLayout";
	public static final String TAG = "SkillTrainingVedioActivity";
	private static final int FADE_OUT = 1;
	/**
	 * Handler message codes: PROGRESS_CHANGED redraws the progress and reposts itself, and
	 * FADE_OUT hides the control bars.
	 */
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * 视频前进、退
	 */
	private static final int VIDEO_CHANGE_SIZE = 15000;

	/**
	 * Position in ms saved in onPause and sought back to in onRestart; the skip buttons also use
	 * it as their base.
	 */
	private int currentPosition;

	/**
	 * 视频播放地址
	 */
	private String vid;
	/**
	 * uid and vid come from "Uid" and "Id" in the video info response and are passed to
	 * setCCVideoPath.
	 */
	private String uid;
	/**
	 * Taken from "VideoId" in the info response and sent with the sign request.
	 */
	private String videoId;

	/**
	 * 控件
	 */
	private TextView hasPayForVideo;
	private CCPlayer videoPlayer = null;
	private ImageButton playBtn;
	private ImageButton backBtn;
	private ImageButton goStepBtn;
	/**
	 * Becomes true in onPrepared; until then the progress loop refuses to run.
	 */
	private boolean isPrepared = false;
	/**
	 * 积分
	 */
	private TextView scoreView;

	private SeekBar seekBar;

	private TextView hasplayedTv;
	private TextView durationTv;
	private TrainingVedioInfoAsyctask mTrainingVedioInfoAsyctask;
	private SignInfoAsyctask mSignInfoAsyctask;

	private ProgressDialog dialog;
	private int type = 1;

	/**
	 * Toggled by each touch on the player, so a tap hides visible bars and shows hidden ones.
	 */
	private boolean mShowing = true;

	private LinearLayout topWidgetLayout;
	private RelativeLayout bottomWidgetLayout;

	/**
	 * Duration in ms from onPrepared; it stays 0 before that, which the progress math and the
	 * forward skip test for.
	 */
	private int duration;

	/**
	 * Seek target in ms derived from a seek-bar drag; reset to 0 on completion.
	 */
	private long newposition;

	/**
	 * 是否正在拖动
	 */
	private boolean mDragging;

	/**
	 * vedioPlayerHasInit means the path has been set on the player; vedioInfoHasInit means the
	 * video info has loaded.
	 */
	boolean vedioPlayerHasInit = false;
	boolean vedioInfoHasInit = false;

	private static final int FIRSTPLAY = 100;
	private static final int VIDEOINFO_INIT = 200;
	/**
	 * signature service
	 */
	private com.android.core.safeedumanage.Status mStatus;
	private SafeEduManager mSafeEduManager = new SafeEduManager();

	private long mCourseId;
	private String mCourseName;
	/**
	 * Loaded from "Signed" and set on a successful sign; it keeps completion from signing again.
	 */
	private Boolean isSigned = false;

	/**
	 * 1、课程已经有布置 其他、课程没有布置
	 */
	private int mIsLayout;

	/**
	 * Inflates the video layout, caches its controls, and wires the touch, next-button and player
	 * listeners before returning the root.
	 */
	@Override
	public View getContentView() {
		ViewGroup root = (ViewGroup) inflateView(R.layout.student_vedio);

		hasPayForVideo = (TextView) root.findViewById(R.id.signature_finish);
		videoPlayer = (CCPlayer) root.findViewById(R.id.videoview);

		playBtn = (ImageButton) root.findViewById(R.id.video_play_btn);
		backBtn = (ImageButton) root.findViewById(R.id.video_back_btn);
		goStepBtn = (ImageButton) root.findViewById(R.id.video_gostep_btn);

		videoPlayer = (CCPlayer) root.findViewById(R.id.videoview);
		hasplayedTv = (TextView) root.findViewById(R.id.video_hasplayed_time);

		durationTv = (TextView) root.findViewById(R.id.video_duration);
		seekBar = (SeekBar) root.findViewById(R.id.video_pb_seekbar);

		scoreView = (TextView) root.findViewById(R.id.score);

		// 顶部布局
		topWidgetLayout = (LinearLayout) root
				.findViewById(R.id.video_widget_top);
		// 底部部布局
		bottomWidgetLayout = (RelativeLayout) root
				.findViewById(R.id.video_widget_bottom);

		// A 0..1000 scale, matched by setProgress and the drag computation in onProgressChanged.
		seekBar.setMax(1000);
		videoPlayer.setOnTouchListener(mTouchListener);

		View vTxtNext = root.findViewById(R.id.look_next);
		vTxtNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of 1 means the teacher assigned the course, so the test opens for the
				// same course id; otherwise only a toast appears.
				if (mIsLayout == 1) {
					startActivity(new Intent(SkillTrainingVedioActivity.this,
							SkillTrainingTestActivity.class).putExtra(
							COURSEID, mCourseId));
				} else {
					Toast.makeText(SkillTrainingVedioActivity.this, "老师未布置",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		bindVideoListener();
		return root;
	}

	/**
	 * Clearing the flag means that, after a reload, the next play press goes through FIRSTPLAY
	 * again, which charges and sets the path.
	 */
	@Override
	public void refresh() {
		vedioPlayerHasInit = false;
		excuteVedioAsyc();
	}

	@Override
	public boolean isRefreshOnStartUp() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleValue("技能训练");
		// The video info is fetched here rather than through isRefreshOnStartUp, which returns
		// false.
		refresh();
		currentPosition = 0;
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// The loop ends itself while dragging or before preparation; show, onPrepared,
				// onSeekComplete and play(true) start it again.
				if (mDragging || !isPrepared) {
					return;
				}
				setProgress();

				msg = obtainMessage(PROGRESS_CHANGED);
				// Reposts every 100 ms until hide, onPause, play(false) or a drag start removes
				// the pending message.
				sendMessageDelayed(msg, 100);
				break;

			case FIRSTPLAY:
				// run returns whether the service charged the video to the current user for this
				// course.
				new UserTask<Boolean>(getApplicationContext()) {
					@Override
					protected Boolean run(UserInfo userInfo) throws Exception {
						StudentService service = new StudentService();
						return service.PayForVideo(AccountManager.get()
								.getUserInfo(), mCourseId, mCourseName);
					}

					@Override
					public String getExceptionTips() {
						return "播放失败";
					}

					@Override
					protected void onSuccess(Boolean isPayFor) throws Exception {
						// On a charge, the video info is fetched again with firstPlay, which
						// updates the score and then starts playback; with too few points,
						// playback never starts.
						if (isPayFor) {
							mTrainingVedioInfoAsyctask = new TrainingVedioInfoAsyctask();
							mTrainingVedioInfoAsyctask
									.setListener(firstPlay);
							mTrainingVedioInfoAsyctask.execute((TaskParams) null);
						} else {
							Toast.makeText(getContext(), "您的积分不够，无法播放!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();

				break;

			case VIDEOINFO_INIT:
				vedioInfoHasInit = true;
				break;

			case FADE_OUT:
				hide();
				break;
			}
		}
	};

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN toggles the bars; returning false leaves the event unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing) {
					hide();
				} else {
					show();
				}
			}
			return false;
		}
	};

	/**
	 * Removing the pending FADE_OUT before queuing a new one restarts the 3 s countdown, so
	 * repeated taps do not hide the bars early.
	 */
	private void show() {
		topWidgetLayout.setVisibility(View.VISIBLE);
		bottomWidgetLayout.setVisibility(View.VISIBLE);

		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		mShowing = true;
		Message msg = myHandler.obtainMessage(FADE_OUT);
		myHandler.removeMessages(FADE_OUT);
		myHandler.sendMessageDelayed(msg, 3000);
	}

	public void hide() {
		topWidgetLayout.setVisibility(View.INVISIBLE);
		bottomWidgetLayout.setVisibility(View.INVISIBLE);
		// Stopping the progress loop while the bars are hidden avoids redrawing invisible
		// controls.
		myHandler.removeMessages(PROGRESS_CHANGED);
		mShowing = false;
	}

	private void setProgress() {

		int position = videoPlayer.getCurrentPosition();
		// The seek bar runs 0..1000 (per mille); e.g. 30000 ms played of 120000 ms gives 250. The
		// 1000L keeps the product from overflowing int. Before the player is prepared duration is
		// 0 and the bar stays at 0.
		long pos = duration > 0 ? 1000L * position / duration : 0;
		seekBar.setProgress((int) pos);

		int bufferPercent = videoPlayer.getBufferPercentage();
		setFormatTime(hasplayedTv, position);
		// The buffer percentage (0..100) is scaled to the 0..1000 bar; for example, 40% gives 400.
		seekBar.setSecondaryProgress(bufferPercent * 10);
	}

	@Override
	protected void onPause() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		// Saved before pausing so that onRestart can seek back to this spot.
		currentPosition = videoPlayer.getCurrentPosition();
		videoPlayer.pause();
		playBtn.setImageResource(R.drawable.play);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pausing on every start keeps the video from resuming by itself when the activity becomes
		// visible.
		videoPlayer.pause();
	}

	private void bindVideoListener() {
		PlayControlListener listener = new PlayControlListener();
		backBtn.setOnClickListener(listener);
		playBtn.setOnClickListener(listener);
		goStepBtn.setOnClickListener(listener);
		videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The dialog cannot be cancelled, so the user must acknowledge the failure.
				videoPlayer.stopPlayback();
				new AlertDialog.Builder(SkillTrainingVedioActivity.this)
						.setTitle("对不起").setMessage("视频播放失败，请稍候重试")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										videoPlayer.stopPlayback();
									}
								}).setCancelable(false).show();
				return false;
			}
		});
		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// duration is stored before isPrepared is set, so the first progress pass divides
				// by the real length.
				duration = mp.getDuration();
				setFormatTime(durationTv, duration);
				playBtn.setImageResource(R.drawable.pause);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);

				Message msg = myHandler.obtainMessage(FADE_OUT);
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg, 3000);
				// The queued PROGRESS_CHANGED checks isPrepared when it is handled, not when it is
				// sent.
				isPrepared = true;
			}
		});

		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				newposition = 0;
				// Marks this seek as the rewind after completion, so onSeekComplete leaves the
				// player paused at the start instead of playing again; onRestart's seek does the same.
				complete = true;
				videoPlayer.seekTo(0);
				play(false);
				// Signs only unsigned videos; the sign task's success sets isSigned, so later
				// completions skip it.
				if (!isSigned) {
					excuteSignAsyc();
				}
			}
		});

		videoPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// A seek from a drag or skip resumes paused playback; the seek after completion or
				// onRestart is left paused.
				if (!videoPlayer.isPlaying() && !complete) {
					play(true);
				}

				// Cleared after every seek so only the seek right after completion or onRestart is
				// skipped.
				complete = false;

				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// Maps the bar to ms; for example, a duration of 120000 at progress 250 gives
					// 30000. The long cast keeps the product in range.
					newposition = ((long) duration * progress) / 1000L;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While dragging, the progress loop and the auto-hide both stop, so the bar is not
				// overwritten and the controls stay up.
				mDragging = true;
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(FADE_OUT);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mDragging = false;
				// Pausing before the seek lets onSeekComplete see a paused player and start
				// playback at the new spot.
				videoPlayer.pause();
				videoPlayer.seekTo((int) newposition);
				Message msg = myHandler.obtainMessage(FADE_OUT);
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg, 5000);
			}
		});

	}

	/**
	 * 控制视频开始播放与暂停
	 * 
	 * @param isplay
	 */
	private void play(boolean isplay) {
		// Pausing also stops the progress loop and switches the button back to the play icon.
		if (isplay == false) {
			videoPlayer.pause();
			playBtn.setImageResource(R.drawable.play);
			myHandler.removeMessages(PROGRESS_CHANGED);
			return;
		}
		// A drag to the very end (progress 1000 makes newposition equal duration) rewinds to the
		// start before playing.
		if (newposition == duration) {
			newposition = 0;
			videoPlayer.seekTo(0);
		}

		// The path is set once per info load; later calls only resume.
		if (!vedioPlayerHasInit) {
			videoPlayer.setCCVideoPath(uid, vid);
			videoPlayer.requestFocus();
			vedioPlayerHasInit = true;
		}
		videoPlayer.start();
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		playBtn.setImageResource(R.drawable.pause);
	}

	/**
	 * One-shot flag read and cleared by onSeekComplete.
	 */
	boolean complete = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// A prepared player reports this seek to onSeekComplete, which then leaves it paused.
		complete = isPrepared;
		videoPlayer.seekTo(currentPosition);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 视频播放控制监听器
	 */
	private class PlayControlListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// Read fresh on every press, so the skips work from the real position, and each press
			// restarts the 5 s auto-hide.
			currentPosition = videoPlayer.getCurrentPosition();
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.removeMessages(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 5000);

			switch (view.getId()) {
			// 快退
			case R.id.video_back_btn:
				// Moves back 15 s; for example, 40000 becomes 25000.
				currentPosition = currentPosition - VIDEO_CHANGE_SIZE;
				videoPlayer.seekTo(currentPosition);
				setProgress();
				break;
			// 暂停、播放
			case R.id.video_play_btn:
				// Without video info, the press only reloads it; before the first play, it goes
				// through the charge step instead.
				if (vedioInfoHasInit == false) {
					refresh();
					return;
				}
				if (vedioPlayerHasInit == false) {
					myHandler.sendEmptyMessage(FIRSTPLAY);
					return;
				}
				play(!videoPlayer.isPlaying());
				break;

			// 快进
			case R.id.video_gostep_btn:
				// Moves 15 s forward while that stays before the end; for example, at 100000 of
				// 120000 it seeks to 115000, while at 110000 it jumps to 117000, 3 s before the
				// end.
				if (videoPlayer.getCurrentPosition() + VIDEO_CHANGE_SIZE < duration) {
					currentPosition = currentPosition + VIDEO_CHANGE_SIZE;
					videoPlayer.seekTo(currentPosition);
				} else if (duration > 0) {
					currentPosition = duration - 3000;
					videoPlayer.seekTo(currentPosition);
				}
				setProgress();
				break;
			}
		}
	}

	@Override
	public void initRequestData() {
		// -1 marks a missing course id, which shows a toast and finishes the activity. A missing
		// layout flag defaults to 0, meaning not assigned.
		long id = getIntent().getLongExtra(COURSEID, -1L);
		mCourseName = getIntent().getStringExtra("courseName");
		if (id == -1L) {
			ToastHelper.show(this, "invalid course id");
			finish();
		} else {
			mCourseId = id;
		}
		mIsLayout = getIntent().getIntExtra(ISLAYOUT,0);
	}

	/**
	 * 设置时间显示格式
	 * 
	 * @param textView
	 *            控件
	 * @param duration
	 */
	@SuppressLint("DefaultLocale")
	private void setFormatTime(TextView textView, int duration) {
		// Splits ms into h:m:s; for example, 3725000 ms gives 3725 s, which is minute 62, hour 1
		// and second 5, then minute 2, shown as 01:02:05.
		int time = duration / 1000;
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		textView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
	}

	/**
	 * 获取视频播放参数
	 */
	public void excuteVedioAsyc() {
		mTrainingVedioInfoAsyctask = new TrainingVedioInfoAsyctask();
		// The vedioInfo listener fills the player parameters, score and signed label once the task
		// succeeds.
		mTrainingVedioInfoAsyctask.setListener(vedioInfo);
		mTrainingVedioInfoAsyctask.execute((TaskParams) null);

	}

	/**
	 * 获取签名参数
	 */
	public void excuteSignAsyc() {
		mSignInfoAsyctask = new SignInfoAsyctask();
		// The signInfo listener reads the sign result and sets isSigned.
		mSignInfoAsyctask.setListener(signInfo);
		mSignInfoAsyctask.execute((TaskParams) null);

	}

	/**
	 * 获取视频信息参数
	 */
	private TaskListener vedioInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "get vedio information";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				stopProgressDialog();
				// mStatus was written by the task's background run just before this callback.
				JSONObject obj = mStatus.getResult();

				try {
					vid = obj.getString("Id");
					uid = obj.getString("Uid");
					videoId = obj.getString("VideoId");
					// "Signed" decides both isSigned and the watched or not-watched label.
					isSigned = obj.getBoolean("Signed");
					String explanation = obj.getString("Explanation");
					scoreView.setText(explanation);
					vedioInfoHasInit = true;
					myHandler.sendEmptyMessage(VIDEOINFO_INIT);
					if (isSigned) {
						hasPayForVideo.setText("已 观 看");
					} else {
						hasPayForVideo.setText("未 观 看");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FAILED:
				stopProgressDialog();
				// exception is set only when the manager throws; a status other than "1" fails
				// with no toast.
				if (exception != null) {
					exception.makeToast(SkillTrainingVedioActivity.this);
				} 
				break;
			case LOAD_TIME_OUT:
				stopProgressDialog();
				break;
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// With no network, internetCon has already shown a toast and the task is cancelled
			// before any dialog opens.
			if (!(internetCon())) {
				mTrainingVedioInfoAsyctask.cancel(true);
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
	/**
	 * Used after a successful charge; it refreshes only the score text and then starts playback.
	 */
	private TaskListener firstPlay = new TaskAdapter() {
		@Override
		public String getName() {
			return "refresh vedio information after firstPlay";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				stopProgressDialog();
				JSONObject obj = mStatus.getResult();

				try {
					// 更新积分
					String explanation = obj.getString("Explanation");
					scoreView.setText(explanation);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FAILED:
				stopProgressDialog();
				if (exception != null) {
					exception.makeToast(SkillTrainingVedioActivity.this);
				}	
				break;
			case LOAD_TIME_OUT:
				stopProgressDialog();
				break;
			}
			// Runs for every result, so playback starts even if the score refresh failed.
			play(true);
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (!(internetCon())) {
				// Cancels mTrainingVedioInfoAsyctask, the task this listener was attached to in
				// FIRSTPLAY.
				mTrainingVedioInfoAsyctask.cancel(true);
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
	
	/**
	 * Shared by both tasks; each background run clears it first, so a toast reflects only the
	 * latest run.
	 */
	private AppException exception = null;
	
	/**
	 * 视频签名信息
	 */
	private TaskListener signInfo = new TaskAdapter() {

		@Override
		public String getName() {
			return "get driver information";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			switch (result) {
			case OK:
				stopProgressDialog();
				JSONObject obj = mStatus.getResult();
				try {
					String status = obj.getString("Status");
					// Only the status "1" counts as signed; any other value keeps isSigned false,
					// so the next completion tries again.
					if (status.equals("1")) {
						isSigned = true;
						Toast.makeText(SkillTrainingVedioActivity.this, "签名成功", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(SkillTrainingVedioActivity.this, "签名失败", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FAILED:
				stopProgressDialog();
				if (exception != null) {
					exception.makeToast(SkillTrainingVedioActivity.this);
				}
				break;
			case LOAD_TIME_OUT:
				stopProgressDialog();
				break;
			}

		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (!(internetCon())) {
				mSignInfoAsyctask.cancel(true);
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

	/**
	 * 获取视频参数
	 */
	private class TrainingVedioInfoAsyctask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			UserInfo mUserInfo = AccountManager.get().getUserInfo();
			// Cleared so that a failure from an earlier run is not shown for this one.
			exception = null;

			try {
				mStatus = mSafeEduManager.vedioMessage(
						String.valueOf(mUserInfo.UserId),
						String.valueOf(mCourseId));
			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			// A response whose status is not "1" is reported as FAILED.
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * 视频签名信息
	 */
	private class SignInfoAsyctask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			Log.d(TAG, "_doInBackground");
			UserInfo mUserInfo = AccountManager.get().getUserInfo();
			exception = null;
			try {
				// The sign request carries the user id, the videoId from the info response, the
				// grade and the course id.
				mStatus = mSafeEduManager.signMessage(
						String.valueOf(mUserInfo.UserId), videoId,
						String.valueOf(mUserInfo.Grade),
						String.valueOf(mCourseId));
			} catch (AppException e) {
				e.printStackTrace();
				exception = e;
				return TaskResult.FAILED;
			}
			if (!mStatus.getStatus().equals("1")) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * 判断网络是否可以用
	 * 
	 * @return
	 */
	@Override
	public boolean isInternetConnection() {
		ConnectionJudge con = new ConnectionJudge(this);
		return con.juageConnection();
	}
	/**
	 * 判断网络是否可以用, 若不能连接，则给出提示
	 * 
	 * @return
	 */
	@Override
	public boolean internetCon() {
		// Same check as isInternetConnection, plus a toast when offline; the task listeners cancel
		// their task when it returns false.
		boolean connected = true;
		if (!isInternetConnection()) {
			Toast.makeText(SkillTrainingVedioActivity.this,
					"请检查网络连接！！！！", Toast.LENGTH_LONG).show();
			connected = false;
		}

		return connected;
	}
	/**
	 * 开始对话框
	 */
	public void startProgressDialog() {
		
		// Both dialogs are indeterminate and cannot be cancelled; type picks only the title.
		if (type == 1) {
			dialog = ProgressDialog.show(SkillTrainingVedioActivity.this,
					"数据加载", "请稍等....", true, false);
		} else {
			dialog = ProgressDialog.show(SkillTrainingVedioActivity.this,
					"正在刷新", "请稍等....", true, false);
		}		
	}
	 /**
	  * 停止对话框
	  */
	public void stopProgressDialog() {
		// Dismisses whichever dialog startProgressDialog stored last.
		dialog.dismiss();
	}
}

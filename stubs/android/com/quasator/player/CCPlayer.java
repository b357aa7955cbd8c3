package com.quasator.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video service's player: a VideoView that plays the video named by the
 * service's uid and vid from the platform's server (setting "platform.server"), and passes
 * seek completion on to a listener.
 */
public class CCPlayer extends VideoView {

	private static final String DEFAULT_SERVER = "http://www.platform.example/api";

	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

	public CCPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mMediaPlayer = mp;
				mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	public void setCCVideoPath(String uid, String vid) {
		String server = System.getProperty("platform.server", DEFAULT_SERVER);
		setVideoURI(Uri.parse(server + "/video?uid=" + Uri.encode(uid) + "&vid="
				+ Uri.encode(vid)));
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnSeekCompleteListener(l);
		}
	}
}

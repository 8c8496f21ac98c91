/*
 * Wraps one Android MediaPlayer that plays a song from a URL and toggles between play and pause.
 * loadSong resets the player, sets the URL and prepares it on the calling thread. The onPrepared
 * callback then starts playback. release stops and frees the player and sets the field to null.
 * togglePlayPause and loadSong rebuild the player through initPlayer when the field is null, so
 * calls still work after release.
 */
package com.dalvario.dgq.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.dalvario.common.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener {
	public MediaPlayer player;

	private Timer timer = new Timer();

	TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			if (player == null)
				return;
		}
	};

	public MusicPlayer() {
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// progressTask runs on the Timer's own background thread, starting now and repeating every
		// 1000 ms.
		timer.schedule(progressTask, 0, 1000);
	}

	/**
	 * 播放和暂停动作
	 */
	public void togglePlayPause() {

		try {
			if (player == null) {
				initPlayer();
			}
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Builds a fresh player with the same stream type and listeners as the constructor, and also
	 * registers the completion listener.
	 */
	private void initPlayer() {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);	
		player.setOnCompletionListener(this);
	}

	/**
	 * 加载播放歌曲
	 */
	public void loadSong(String url) {
		try {
			if (url != null && !url.equals("")) {
				if (player == null) {
					initPlayer();
				}
				// reset returns a used player to the idle state, so setDataSource accepts a new
				// URL.
				player.reset();
				player.setDataSource(url);
				// prepare blocks the calling thread until the source is ready or an exception is
				// thrown. The catches below print any exception and leave the player as it is.
				player.prepare();
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check makes repeated calls do nothing. After release, the next load or toggle
	 * creates a new player.
	 */
	public void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
		LogUtils.e("mediaPlayer", "onPrepared");

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		LogUtils.e("mediaPlayer", "onCompletion");

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}

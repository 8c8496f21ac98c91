/*
 * An Android service that owns a MediaPlayer and takes commands through a Handler stored in the
 * app under "musicPlayerHandler". Code 0 with a MusicInfo loads that song, 1 toggles play and
 * pause, and 2 stops. Each play, pause or stop passes through updateStatus. It records the status
 * on the app and on the current song, posts an ongoing notification, and sends a local
 * "music_status" broadcast. A timer copies the playback position onto an off-screen SeekBar once a
 * second. A phone state listener pauses playback during calls and resumes it when the line is idle
 * again.
 */
package com.dalvario.dgq.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.base.BaseReceiver;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.ImageUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {
	private Handler commandHandler;
	public MediaPlayer player;
	private LocalBroadcastManager broadcastManager;

	private BaseApp app;
	private MusicInfo currentMusic;

	/**
	 * Created in onCreate and never placed in a layout. It only holds progress values, and its
	 * maximum stays at the SeekBar default of 100.
	 */
	private SeekBar seekBar;  

	private Timer timer = new Timer();

	/**
	 * Set only when a call paused playback. This way the idle state resumes only what a call
	 * interrupted, not a pause the user chose.
	 */
	private boolean pausedByCall = false;

	private CallStateListener callStateListener;

	TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the timer thread. The SeekBar update itself is handed to progressHandler,
			// which runs on the thread that constructed the service.
			if (player == null)
				return;
			boolean isPlaying = false;
			try {
				// isPlaying throws IllegalStateException on a released or broken player. The catch
				// skips this tick and leaves the player as it is.
				isPlaying = player.isPlaying();
			} catch (IllegalStateException ex) {
				// 播放器状态异常，跳过本次更新
				return;
			}
			if (isPlaying) {
				// Skips the update while the bar is pressed, so a drag is not overwritten.
				if (!seekBar.isPressed())
					progressHandler.sendEmptyMessage(0);
			}
		}
	};

	// 更新进度条
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (player == null)
				return;
			int position = player.getCurrentPosition();
			int duration = player.getDuration();

			// getDuration is not positive when the length is unknown, and this guard avoids
			// dividing by zero.
			if (duration > 0) {
				// Scales the position to the bar range. With max 100, position 30000 ms and
				// duration 120000 ms, 100*30000/120000 gives 25. The product is computed in int
				// arithmetic and then widened to long.
				long pos = seekBar.getMax() * position / duration;
				seekBar.setProgress((int) pos);
			}
		};
	};

	private void initPlayer() {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		// Restarting the same player on completion makes the track loop.
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) { 
				try {
					player.start(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
 
	String phoneTag = "Phone";

	public void onCreate() {
		try {
			app = (BaseApp) getApplication();

			// 注册电话监听
			registerPhoneListener();
			// The LocalBroadcastManager is needed by updateStatus, so it must exist before any
			// command arrives.
			broadcastManager = LocalBroadcastManager.getInstance(this);
			seekBar = new SeekBar(getApplicationContext());
			initPlayer();

			// Commands arrive as Message.what codes. 0 with a MusicInfo in obj loads that song, 1
			// toggles play and pause, and 2 stops. Any other code is ignored, as is code 0 with a
			// null obj.
			commandHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						if (msg.obj != null) {
							currentMusic = (MusicInfo) msg.obj;
							// loading runs on a new thread. loadSong and stopPlayback are
							// synchronized on the service, so a load and a stop take turns.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String songLink = currentMusic.songLink;
									loadSong(songLink);								
								}
							}).start();

						}
						break;
					case 1:
						togglePlayPause();
						break;
					case 2:
						stopPlayback();
						break;
					}

				};
			};
			// Other components send the commands above by fetching the handler from the app under
			// this key.
			app.setDataTable("musicPlayerHandler", commandHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Progress polling starts at once and repeats every 1000 ms until onDestroy cancels the
		// timer.
		timer.schedule(progressTask, 0, 1000);
		super.onCreate();
	}

	/**
	 * Starts the current player when a client binds. Returning null gives clients no binder
	 * interface.
	 */
	public IBinder onBind(Intent t) {
		play();
		return null;
	}

	/**
	 * Unbinding stops and releases the player. A later load builds a new one through initPlayer.
	 */
	public boolean onUnbind(Intent intent) {

		stopPlayback();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Unregisters the call listener with LISTEN_NONE, then stops the timer and drops queued
		// progress messages so nothing reads the player after release.
		if (callStateListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		timer.cancel();
		progressHandler.removeCallbacksAndMessages(null);
		// Uses the same lock as loadSong and stopPlayback, so release cannot run in the middle of
		// a load on the worker thread.
		synchronized (this) {
			if (player != null) {
				player.release();
				player = null;
			}
		}
		super.onDestroy();
	}

	public void play() {
		player.start();
	}

	/**
	 * 加载播放歌曲
	 */
	public synchronized void loadSong(String url) {
		// A null or empty URL does nothing. Any exception is printed and swallowed, and no status
		// is sent.
		try {
			if (url != null && !url.equals("")) {
				if (player == null) {
					initPlayer();
				}
				// reset returns the player to idle so it accepts a new source. prepareAsync
				// returns at once, and onPrepared later starts playback and reports the playing
				// status.
				player.reset();
				player.setDataSource(url);
				player.prepareAsync();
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

	public boolean isPlaying() {
		// A released player counts as not playing.
		if (player == null)
			return false;
		return player.isPlaying();
	}

	/**
	 * 播放和暂停动作
	 */
	public void togglePlayPause() {

		// Exceptions are swallowed. updateStatus runs only after pause or start returns, so a
		// failed call leaves the reported status unchanged.
		try {
			if (player == null) {
				initPlayer();
			}
			if (player.isPlaying()) {
				player.pause();
				updateStatus(MusicPlayerStatus.pause);
			} else {
				player.start();
				updateStatus(MusicPlayerStatus.playing);
			}

		} catch (Exception e) {

		}

	}

	public synchronized void stopPlayback() {
		// The stop status is reported only when a player existed. For stop, updateStatus skips the
		// notification but still broadcasts.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			updateStatus(MusicPlayerStatus.stop);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Reached after prepareAsync in loadSong finishes. Starting here makes loading a song also
		// play it.
		mediaPlayer.start();
		updateStatus(MusicPlayerStatus.playing);

		LogUtils.e("mediaPlayer", "onPrepared");

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		updateStatus(MusicPlayerStatus.pause);
		LogUtils.e("mediaPlayer", "onCompletion");

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is a value from 0 to 100 and is used as-is, which fits the bar's default maximum
		// of 100.
		seekBar.setSecondaryProgress(percent);
		player.getDuration();

	}

	/**
	 * 更新状态并发送本地广播
	 */
	private void updateStatus(MusicPlayerStatus musicPlayerStatus) {

		// The status is stored on the app before the broadcast, so receivers of "music_status" can
		// read it from there.
		app.setMusicPlayerStatus(musicPlayerStatus);
		if (currentMusic != null) {
			currentMusic.musicPlayerStatus = musicPlayerStatus;
		}

		// showNotification reads fields of currentMusic, so a pause or playing status needs a song
		// to have been loaded first.
		if (musicPlayerStatus != MusicPlayerStatus.stop) {
			NotificationManager manager = showNotification(currentMusic);
			BaseApp.getInstance().notificationManager = manager;
		}

		Intent intent = new Intent("music_status");
		broadcastManager.sendBroadcast(intent);
	}

	private NotificationManager showNotification(MusicInfo currentMusic) {

		// 通知
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.dgq_music_notification);
		remoteViews.setTextViewText(R.id.title_title, currentMusic.artistName);
		remoteViews.setTextViewText(R.id.title_music_name,
				currentMusic.songName);
		// The button shows the play icon while paused and the pause icon otherwise, so it always
		// offers the opposite action.
		if (currentMusic.musicPlayerStatus == MusicPlayerStatus.pause)
			remoteViews.setImageViewBitmap(
					R.id.paly_pause_music,
					ImageUtils.drawableToBitmap(getResources().getDrawable(
							R.drawable.notif_play)));
		else
			remoteViews.setImageViewBitmap(
					R.id.paly_pause_music,
					ImageUtils.drawableToBitmap(getResources().getDrawable(
							R.drawable.notif_pause)));

		Intent intentDetail = new Intent(PlayerService.this,
				MainFragmentActivity.class);
		intentDetail.putExtra("tid", currentMusic.tid);
		// Tapping the body of the notification opens the main activity with the song's tid.
		remoteViews.setOnClickPendingIntent(R.id.ll_parent, PendingIntent
				.getActivity(PlayerService.this, 0, intentDetail,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// The play/pause and close buttons share a component and action and differ only in extras.
		// Different request codes, 0 and 1, keep FLAG_UPDATE_CURRENT from merging them into one
		// PendingIntent.
		Intent intent = new Intent(PlayerService.this, BaseReceiver.class);
		intent.putExtra("action", "pause");
		intent.setAction("dgq.base.BaseReceiver");
		remoteViews.setOnClickPendingIntent(R.id.paly_pause_music,
				PendingIntent.getBroadcast(PlayerService.this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));

		Intent intentClose = new Intent(PlayerService.this, BaseReceiver.class);
		intentClose.putExtra("action", "close");
		intentClose.setAction("dgq.base.BaseReceiver");
		remoteViews.setOnClickPendingIntent(R.id.music_close, PendingIntent
				.getBroadcast(PlayerService.this, 1, intentClose,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// 取得一个通知
		Notification notification = null;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext());
		// Ongoing stops the user from swiping the notification away. The ticker shows the song
		// name.
		mBuilder.setContent(remoteViews).setSmallIcon(R.drawable.ic_launcher_dgq) // 设置顶部图标
				.setOngoing(true).setTicker(currentMusic.songName);
		notification = mBuilder.build();
		BaseApp.getInstance().notification = notification;
		NotificationManager ns = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 means each status change replaces the same notification instead of adding
		// a new one.
		ns.notify(1, notification);

		return ns;
	}

	public void registerPhoneListener() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept in a field so onDestroy can unregister it.
		callStateListener = new CallStateListener();
		telephonyManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/** 电话状态监听 **/
	class CallStateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
				try {
					// Resumes only if a call caused the pause, and clears the flag first so a
					// second idle event does not toggle again.
					if (pausedByCall) {
						pausedByCall = false;
						togglePlayPause();
					}
				} catch (Exception e) {

				}

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 通话状态
				try {
					// Pauses only if audio is playing, and marks the pause as caused by the call
					// for the idle branch above.
					if (isPlaying()) {
						pausedByCall = true;
						togglePlayPause();
					}
				} catch (Exception e) {

				}
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 来电状态
				try {
					// Ringing is handled the same way as off-hook. If both fire, the second finds
					// playback already paused and does nothing.
					if (isPlaying()) {
						pausedByCall = true;
						togglePlayPause();
					}
				} catch (Exception e) {

				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}

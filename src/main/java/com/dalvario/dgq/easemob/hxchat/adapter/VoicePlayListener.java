package com.dalvario.dgq.easemob.hxchat.adapter;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvario.dgq.easemob.applib.controller.SdkHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息播放；同一时间只播放一条，再点正在播放的那条则停止。
 */
public class VoicePlayListener implements View.OnClickListener {

	/**
	 * Static and shared by all listeners, so only one voice plays across the app.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayListener currentPlayListener = null;

	private final EMMessage message;
	private final ImageView voiceIcon;
	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayListener(EMMessage message, ImageView voiceIcon, Activity activity) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.activity = activity;
	}

	/**
	 * Can be called more than once; after the first call the player is null.
	 */
	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		voiceIcon.setSelected(false);
		isPlaying = false;
		currentPlayListener = null;
	}

	public void playVoice(String filePath) {
		// A missing local file returns silently, with no toast.
		if (!new File(filePath).exists()) {
			return;
		}
		AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// Speaker on: normal mode through the speaker on the ring stream. Speaker off: in-call
		// mode through the earpiece on the voice-call stream. The stream type must be set before
		// prepare.
		if (SdkHelper.getInstance().getModel().isSpeakerOn()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// State is set before start so a click on another message finds and stops this one.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			voiceIcon.setSelected(true);
		} catch (Exception e) {
			// Releases the player and clears the shared state before reporting failure.
			stopPlayVoice();
			Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying && currentPlayListener != null) {
			// Compared by message id because each row bind creates a new listener. Clicking the
			// playing message only stops it; clicking another message stops the current one and
			// plays the new one.
			boolean same = currentPlayListener.message.getMsgId().equals(message.getMsgId());
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}
}

package com.dalvario.zhaogongzuowang.factorybeauty;

import android.media.MediaPlayer;

/**
 * 播放参赛语音(本地文件或网络地址)，全局只有一个播放器
 */
public class VoicePlayer {
    private static VoicePlayer instance;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;

    private VoicePlayer() {
    }

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Any earlier playback is stopped and released first, so at most one MediaPlayer exists at a
     * time.
     */
    public void play(String path) {
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases before notifying, so isPlaying() is false inside the listener. The
                    // mp passed on has already been released.
                    release();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure the partly built player is released, and the completion
            // listener is never called.
            release();
        }
    }

    public boolean isPlaying() {
        // isPlaying() throws IllegalStateException on a player in a bad state; that counts as not
        // playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() can throw if the player never got prepared; it is released either way.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 语音时长(毫秒)，读不出时为 0
     */
    public int getDuration(String path) {
        // A separate player, so measuring never disturbs the one that is playing. prepare() is
        // synchronous and blocks the caller until the source is read.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
    }
}

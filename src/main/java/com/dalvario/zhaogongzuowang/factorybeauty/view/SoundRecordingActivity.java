/*
 * Lets the user record, play back, discard and return a voice clip of up to about 30 seconds.
 * Holding the record image starts a MediaRecorder that writes an AMR file into a fixed folder on
 * external storage. timerTask then runs each second on volumeHandler to update the elapsed time,
 * refresh both VoiceLineView levels and stop at the limit; lifting the finger stops earlier.
 * filePath, recordSeconds and maxReached are shared by these paths and by the click handler. That
 * handler plays the clip through VoicePlayer, deletes it for a fresh take, or returns it as a
 * BeautyPhoto result. An incoming BeautyPhoto extra opens the screen in playback mode.
 */
package com.dalvario.zhaogongzuowang.factorybeauty.view;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.factorybeauty.VoicePlayer;
import com.dalvario.zhaogongzuowang.factorybeauty.model.BeautyPhoto;
import com.dalvario.zhaogongzuowang.factorybeauty.voiceline.VoiceLineView;

import java.io.File;
import java.io.IOException;

public class SoundRecordingActivity extends CustomBaseActivity implements
        View.OnClickListener {

    /**
     * Path of the clip currently on screen. The empty string means there is none, and
     * discardRecording checks for it before deleting.
     */
    private String filePath = "";
    private TextView tv_desc, timerText;
    private Button btnSendVoice;
    private ImageView recordButton, playButton;
    private String saveDir;
    /**
     * Length of the current clip in whole seconds; it is shown on the timer and returned as
     * durationSeconds.
     */
    private int recordSeconds;
    private BeautyPhoto photo;

    private VoiceLineView voiceLine;

    private VoiceLineView voiceLineSecond;

    /**
     * Set only after recorder.start succeeds; timerTask and ACTION_UP subtract it from the current
     * time to get elapsed seconds.
     */
    private long startTimeMillis;

    private long stopTimeMillis;

    // 达到最长录音时间后已自动停止
    private boolean maxReached;
    private ScaleAnimation scaleInAnim;
    private ScaleAnimation scaleOutAnim;
    private MediaRecorder recorder;
    private VoicePlayer player;

    @Override
    protected int getLayoutID() {
        return R.layout.sound_recording_activity;
    }

    @Override
    protected void initViews() {
        voiceLine = (VoiceLineView) getViewByID(R.id.voicLine);
        voiceLineSecond = (VoiceLineView) getViewByID(R.id.voicLine2);
        playButton = (ImageView) getViewByID(R.id.sound_play);
        recordButton = (ImageView) getViewByID(R.id.sound_strat);
        timerText = (TextView) getViewByID(R.id.timer);
        tv_desc = (TextView) getViewByID(R.id.sound_tv_desc);
        btnSendVoice = (Button) getViewByID(R.id.fac_sound_comp);
        initStorageAndPlayer();
        initAnimations();
    }

    @Override
    protected void initEvents() {
        // The extra is optional. With no extra, or with neither path set, the screen stays in its
        // initial record state.
        photo = (BeautyPhoto) getIntent().getSerializableExtra("SOUNDURL");
        recordButton.setOnTouchListener(new RecordTouchListener());
        playButton.setOnClickListener(this);
        tv_desc.setOnClickListener(this);
        btnSendVoice.setOnClickListener(this);
        if (photo != null) {
            // A local file takes priority over the network path; either way the screen switches to
            // playback mode with the stored duration.
            if (!TextUtils.isEmpty(photo.localPath)) {
                recordButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                recordSeconds = photo.durationSeconds;
                timerText.setText(photo.durationSeconds + "\"");
                filePath = photo.localPath;
                tv_desc.setText("重新录制");
                tv_desc.setBackgroundResource(R.drawable.fac_sound_tv_bg);
                btnSendVoice.setBackgroundColor(Color.parseColor("#E6E6E6"));
                // setOnClickListener above makes the button clickable, so disabling it must come
                // after that call; only a tap on sound_tv_desc re-enables it.
                btnSendVoice.setClickable(false);
                btnSendVoice.setBackgroundResource(R.drawable.btn_no_click_bg);
            } else if (!TextUtils.isEmpty(photo.networkPath)) {
                recordButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                timerText.setText(photo.durationSeconds + "\"");
                recordSeconds = photo.durationSeconds;
                filePath = photo.networkPath;
                tv_desc.setText("重新录制");
                tv_desc.setBackgroundResource(R.drawable.fac_sound_tv_bg);
                btnSendVoice.setBackgroundResource(R.drawable.btn_no_click_bg);
                btnSendVoice.setClickable(false);
            }
        }
    }

    public void initStorageAndPlayer() {
        // Every recording goes to this one folder, which is created here if absent so
        // MediaRecorder can open its output file.
        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/AsRecrod/Sounds/";
        File saveFile = new File(saveDir);
        if (!saveFile.exists())
            saveFile.mkdirs();
        player = VoicePlayer.getInstance();
        // When playback ends, restores the play icon and puts the clip length back on the timer.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                playButton.setImageResource(R.drawable.fac_spund_play);
                timerText.setText(recordSeconds + "\"");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_play:
                // Toggles playback of filePath, which may be a local file or the network path
                // taken from the extra.
                if (player.isPlaying()) {
                    playButton.setImageResource(R.drawable.fac_spund_play);
                    player.stop();
                    timerText.setText(recordSeconds + "\"");
                } else {
                    player.play(filePath);
                    playButton.setImageResource(R.drawable.fac_spund_stop);
                }
                break;
            case R.id.sound_tv_desc:
                // Re-record: stops playback, deletes the current file through discardRecording and
                // resets the screen to its hold-to-talk state. A local file that came in through
                // the extra is deleted too.
                if (VoicePlayer.getInstance().isPlaying()) {
                    VoicePlayer.getInstance().stop();
                }
                btnSendVoice.setClickable(true);
                discardRecording();
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setImageResource(R.drawable.ic_lfac_luyin);
                recordButton.startAnimation(scaleInAnim);
                playButton.clearAnimation();
                playButton.setVisibility(View.GONE);
                tv_desc.setText("你可以发一段语音\n可以帮你获得更多投票");
                timerText.setText("按住说话");
                timerText.setTextColor(Color.parseColor("#666666"));
                btnSendVoice.setBackgroundResource(R.drawable.sound_wancheng_select);
                break;
            case R.id.fac_sound_comp:

                // Only a path that names an existing file can be returned; otherwise a toast is
                // shown and the screen stays open.
                File f = new File(filePath);
                if (!f.exists()) {
                    showShortToast("你还没录制语音呢");
                    return;
                }
                // The result carries the local path and the recorded seconds back to the caller
                // under BEAUTYPHOTO with RESULT_OK.
                BeautyPhoto photo = new BeautyPhoto();
                photo.name = "002";
                photo.durationSeconds = recordSeconds;
                photo.localPath = filePath;
                Intent i = new Intent();
                i.putExtra("BEAUTYPHOTO", photo);
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Created on the thread that builds the activity. It runs timerTask, and on the empty message
     * that timerTask sends each second it turns the recorder's peak amplitude into a level for
     * both voice lines.
     */
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (recorder != null) {
                // Example: a peak of 1000 gives ratio 10 and 20 * log10(10) = 20. Peaks of 100 or
                // less give a ratio of at most 1 and a level of 0, which also keeps log10 away
                // from zero and negative results at silence.
                double ratio = (double) recorder.getMaxAmplitude() / 100;
                double db = 0;// 分贝
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);
                voiceLine.setVolume((int) (db));
                voiceLineSecond.setVolume((int) (db));
            }
        }

    };

    /**
     * Returns true for every event so the button keeps receiving the gesture through to ACTION_UP
     * or ACTION_CANCEL.
     */
    class RecordTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recordButton.setVisibility(View.VISIBLE);
                    playButton.clearAnimation();
                    playButton.setVisibility(View.GONE);
                    voiceLine.setVisibility(View.VISIBLE);
                    voiceLineSecond.setVisibility(View.VISIBLE);
                    recordButton.setImageResource(R.drawable.ic_lfac_luyin_pre);
                    recordButton.startAnimation(scaleOutAnim);
                    maxReached = false;
                            // The file name is fixed, so each new take overwrites the previous
                            // recording in the same folder.
                            filePath = saveDir + getFileTag() + ".amr";
                    // An existing recorder is reset to its initial state before being configured
                    // again. The source, format, output file and encoder calls below must keep
                    // this order, with the encoder set after the output format.
                    if (recorder != null) {
                        recorder.reset();
                    } else {
                        recorder = new MediaRecorder();
                    }
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setOutputFile(filePath);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    try {
                        // A failed prepare is swallowed; start then throws and is caught below, so
                        // no timer is posted and nothing is recorded.
                        recorder.prepare();
                    } catch (IOException e) {
                    }
                    try {
                        recorder.start();
                        // The start time and the first tick are set only after start succeeds;
                        // timerTask first runs about one second later.
                        startTimeMillis = System.currentTimeMillis();
                        timerText.setText(formatDuration(0));
                        volumeHandler.postDelayed(timerTask, 1000);
                    } catch (Exception e) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // When the 30 second limit has already stopped the recorder, lifting the
                    // finger must not stop it again.
                    if (!maxReached) {
                        stopTimeMillis = System.currentTimeMillis();
                        // Integer division truncates, so 1999 ms gives 1 second, and anything
                        // under 1000 ms gives 0, which stopRecording rejects as too short.
                        recordSeconds = (int) ((stopTimeMillis - startTimeMillis) / 1000);
                        stopRecording();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture stops the ticks and releases the recorder without
                    // calling stop; recordSeconds and filePath are left unchanged.
                    volumeHandler.removeCallbacks(timerTask);
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                        System.gc();
                    }

                    recordButton.setImageResource(R.drawable.ic_lfac_luyin);
                    break;
            }
            return true;
        }

    }

    public String getFileTag() {
        return "jjbsound";
    }

    public void initAnimations() {
        // Both scales pivot on the view's centre. fillAfter keeps the final scale, so the button
        // stays at 0.8 after scaleOutAnim until scaleInAnim brings it back to full size.
        scaleInAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnim.setDuration(200);
        scaleInAnim.setFillAfter(true);
        scaleOutAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOutAnim.setDuration(300);
        scaleOutAnim.setFillAfter(true);
    }

    /**
     * Shared end of a take, called from ACTION_UP or from timerTask at the limit. It updates the
     * screen from recordSeconds, then stops and releases the recorder and cancels the ticks.
     */
    public void stopRecording() {
        voiceLine.setVisibility(View.GONE);
        voiceLineSecond.setVisibility(View.GONE);
        // A take under one second is deleted, and the user is told to hold longer.
        if (recordSeconds < 1) {
            recordButton.setImageResource(R.drawable.ic_lfac_luyin);
            recordButton.startAnimation(scaleInAnim);
            discardRecording();
            Toast.makeText(this, "录音时间太短，长按开始录音", Toast.LENGTH_SHORT)
                    .show();
        } else {
            recordButton.setImageResource(R.drawable.ic_lfac_luyin);
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            recordButton.startAnimation(animation);
            recordButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.startAnimation(scaleInAnim);
            timerText.setText(recordSeconds + "\"");
            // Only the label is capped; recordSeconds keeps the real value, e.g. 31, and that is
            // the value returned.
            if (recordSeconds > 30)
                timerText.setText("30\"");
            timerText.setTextColor(Color.parseColor("#F47876"));
            tv_desc.setText("重新录制");
            tv_desc.setBackgroundResource(R.drawable.fac_sound_tv_bg);
        }

        // MediaRecorder.stop throws a RuntimeException when no valid audio was received, for
        // example without microphone permission. The catch then releases the recorder, restores
        // the record button and shows a permission message.
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
            }
            recordButton.startAnimation(scaleInAnim);
            recordButton.setVisibility(View.VISIBLE);
            timerText.setText(formatDuration(0));
            voiceLine.setVisibility(View.GONE);
            voiceLineSecond.setVisibility(View.GONE);
            Toast.makeText(this, "请开启录音权限", Toast.LENGTH_LONG).show();
            recordButton.setImageResource(R.drawable.ic_lfac_luyin);
        }
        volumeHandler.removeCallbacks(timerTask);

        // Dropping the reference makes the next ACTION_DOWN build a fresh MediaRecorder.
        if (recorder != null) {
            recorder = null;
            System.gc();
        }
    }

    public void discardRecording() {
        // Clears the duration and, when a path is set, deletes that file and empties filePath so
        // later checks see no clip.
        recordSeconds = 0;
        if (!"".equals(filePath)) {
            try {
                new File(filePath).delete();
                filePath = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String padTwoDigits(int num) {
        // Pads only 0 to 9, e.g. 7 gives 07; 12 stays 12, and negative numbers are left unpadded.
        return (num >= 0 && num < 10) ? "0" + Integer.toString(num) : ""
                + num;
    }

    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds / 60 < 60) {
            int min = seconds / 60;
            int sec = seconds % 60;
            return padTwoDigits(min) + ":" + padTwoDigits(sec);
        } else if (seconds / (60 * 60) <= 99) {
            int hour = seconds / (60 * 60);
            int min = seconds % (60 * 60) / 60;
            int sec = seconds % (60 * 60) % 60;
            return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":"
                    + padTwoDigits(sec);
        } else {
            return "99:59:59";
        }
    }

    /**
     * Runs about once a second on volumeHandler while recording. Each run refreshes the volume
     * level and elapsed time and reposts itself, until the elapsed time passes 30 seconds.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                int timeSeconds = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
                volumeHandler.sendEmptyMessage(0);
                timerText.setText(formatDuration(timeSeconds));
                // The limit fires at the first tick past 30 seconds, usually at 31. maxReached is
                // set before stopRecording so the later ACTION_UP does nothing.
                if (timeSeconds > 30) {
                    timerText.setText(formatDuration(30));
                    maxReached = true;
                    recordSeconds = timeSeconds;
                    stopRecording();
                    Toast.makeText(SoundRecordingActivity.this, "最长30秒", Toast.LENGTH_SHORT).show();
                } else {
                    volumeHandler.postDelayed(this, 1000);
                    maxReached = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}

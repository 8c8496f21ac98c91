// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// Records a voice message from the microphone into an AMR file under PathUtil's voice folder
// with MediaRecorder. While recording, the handler gets a message every 100 ms whose what is the
// current loudness, 0 to 13.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String fileName;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts a recording for chatTo; baseDir is unused (files go to PathUtil). Returns the file path or null. */
    public String startRecording(String baseDir, String chatTo, Context context) {
        discardRecording();
        fileName = chatTo + System.currentTimeMillis() + ".amr";
        file = new File(PathUtil.getInstance().getVoicePath(), fileName);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            file = null;
            return null;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (current == null) {
                        break;
                    }
                    int level;
                    try {
                        level = current.getMaxAmplitude() * 13 / 0x7FFF;
                    } catch (RuntimeException e) {
                        level = 0;
                    }
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = Math.max(0, Math.min(13, level));
                        handler.sendMessage(msg);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            releaseRecorder();
        }
        recording = false;
        if (file != null && file.exists()) {
            file.delete();
        }
        file = null;
    }

    /** Stops the recording and returns its length in seconds, or 0 when nothing was kept. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            releaseRecorder();
            return 0;
        }
        releaseRecorder();
        if (file == null || !file.exists() || file.length() == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** The file name of the current or last recording for chatTo. */
    public String getVoiceFileName(String chatTo) {
        return fileName != null ? fileName : chatTo + System.currentTimeMillis() + ".amr";
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}

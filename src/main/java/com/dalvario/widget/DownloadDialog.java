/*
 * Shows a dialog the user can't dismiss with the back key that downloads a file from a URL on a
 * background thread and then opens it with the package installer. onCreate inflates the views,
 * sizes the window and starts downloadFile. The worker thread reports through sendProgressMessage
 * to the handler field, which runs on the main thread, updates the bar and calls installApk when
 * the download finishes. The worker and the UI share savedFilePath and the cancelled flag; the
 * cancel text sets that flag, and the loop stops after its next read. A caller-supplied Handler
 * can also receive 800/801/803 status messages through notifyCallback.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.file.FileUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度的App下载对话框
 */

public class DownloadDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView cancelText;
    private TextView titleText;
    private Context context;

    /**
     * External receiver for 800/801/803 status messages; it reaches downloadFile only when
     * showProgress is false.
     */
    private Handler callbackHandler;
    private String callbackTag;
    private String downloadUrl;
    private boolean showProgress;
    private String saveDirectory = "/sdcard";
    /**
     * Assigned by the worker before any byte is written and read by the 1002 branch to install; it
     * stays empty until then.
     */
    private String savedFilePath = "";
    /**
     * Written on the main thread by the cancel click and polled by the worker after every read, so
     * volatile makes the change visible across the two threads.
     */
    private volatile boolean cancelled = false;

    public DownloadDialog(Context context, int theme, String url) {
        super(context, theme);
        this.context = context;
        this.downloadUrl = url;
        showProgress = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set, because window features can't be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.download_app_diaolg_view, null));
        initViews();
        setDialogWidth();
        // With showProgress true, external callbacks are suppressed by passing a null handler.
        // Otherwise status goes only to callbackHandler, since sendProgressMessage then posts
        // nothing to the dialog.
        if (showProgress) {
            downloadFile(downloadUrl, null, "");
        } else {
            downloadFile(downloadUrl, callbackHandler, callbackTag);
        }
    }

    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.down_app_progress);
        titleText = (TextView) findViewById(R.id.down_app_title);
        progressText = (TextView) findViewById(R.id.down_app_tv_progress);
        cancelText = (TextView) findViewById(R.id.down_app_tv_cancle);
        // The back key and outside touches can't close the dialog; the cancel text is the only
        // exit, and it also stops the download.
        this.setCancelable(false);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                cancelled = true;
                dismiss();
            }
        });
    }

    protected void setDialogWidth() {
        Window win = DownloadDialog.this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen the dialog gets 972 pixels.
        lp.width = (int) (dm.widthPixels * 0.9);//设置dialog宽度为屏幕的0.9
        win.setAttributes(lp);
    }

    /**
     * Bound to the looper of the thread that builds the dialog; it turns worker messages into UI
     * changes. 1001 shows the percentage, 1002 shows completion, dismisses and installs, and 1003
     * shows the failure text. Code 1000 and unknown codes fall through the switch. Once cancelled
     * is set nothing is touched, so late messages leave the dismissed dialog alone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!cancelled) {
                Log.i("msg what", String.valueOf(msg.what));
                // obj always holds a boxed int from sendProgressMessage, so the string round trip
                // yields the percentage.
                int progress = Integer.parseInt(msg.obj.toString());
                switch (msg.what) {
                    case 1001:
                        progressBar.setProgress(progress);
                        progressText.setText("已下载：" + progress + "%");
                        break;
                    case 1002:
                        progressBar.setProgress(100);
                        progressText.setText("下载完成");
                        dismiss();
                        installApk(savedFilePath);
                        break;
                    case 1003://下载失败
                        titleText.setText("下载失败");
                        progressText.setText("点击重试");
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each call starts one new worker thread; handler and tag are only forwarded to
     * notifyCallback.
     */
    private void downloadFile(final String downloadUrl, final Handler handler, final String tag) {

        new Thread() {
            @Override
            public void run() {
                int progress = 0;
                String fileName = com.dalvario.app.api.UrlUtils.lastPathSegment(downloadUrl);
                String savePath = "";
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    InputStream is = conn.getInputStream();
                    conn.setReadTimeout(5 * 1000);
                    int total = conn.getContentLength();

                    // savedFilePath is set here, before writing, so the 1002 branch on the main
                    // thread installs this same path.
                    savePath = saveDirectory + "/" + fileName;
                    savedFilePath = savePath;
                    File file = new File(savePath);
                    try {
                        // A failure here is only logged; the FileOutputStream below creates or
                        // truncates the file anyway.
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int numread = 0;
                    int downloadedBytes = 0;
                    int currentProgress = 0;
                    progress = 0;

                    // Code 1000 only marks the start; handleMessage has no case for it.
                    sendProgressMessage(1000, 0);
                    do {
                        numread = is.read(buf);
                        // Checked after each read, so a blocked read delays the stop. The thread
                        // then exits without sending a completion or failure message.
                        if (cancelled) {
                            is.close();
                            fos.close();
                            return;
                        }
                        if (numread == -1) {
                            // 通知下载完成
                            break;
                        }
                        fos.write(buf, 0, numread);
                        downloadedBytes += numread;
                        // The long multiply avoids int overflow past about 21 MB. For example,
                        // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. With
                        // no Content-Length, total is -1 and progress stays 0.
                        progress = total > 0 ? (int) (downloadedBytes * 100L / total) : 0;
                        // A message goes out only when the whole percentage changes, so at most
                        // about 100 updates are sent however many 1 KB chunks arrive.
                        if (progress != currentProgress) {
                            // 通知下载进度
                            sendProgressMessage(1001, progress);
                            if (handler != null) {
                                notifyCallback(handler, 800, progress, tag, savePath);
                            }
                        }
                        currentProgress = progress;
                    } while (true);

                    is.close();
                    fos.close();
                    // Carries the last computed percentage, which the 1002 branch ignores in
                    // favour of 100.
                    sendProgressMessage(1002, progress);
                    if (handler != null) {
                        notifyCallback(handler, 801, progress, tag, savePath);
                    }

                } catch (Exception e) {
                    // Any exception, including a malformed URL or an I/O error, reports 1003 with
                    // the progress reached so far.
                    sendProgressMessage(1003, progress);
                    if (handler != null) {
                        notifyCallback(handler, 803, progress, tag, savePath);
                    }
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts only when showProgress is set, boxing the percentage into obj for handleMessage to
     * parse.
     */
    private void sendProgressMessage(int what, int progress) {
        if (showProgress) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = progress;
            handler.sendMessage(msg);
        }
    }

    /**
     * Puts tag, savePath and progress into the message data under the keys tag, savePath and prog,
     * so the receiver reads them from getData().
     */
    private void notifyCallback(Handler handler, int what, int progress, String tag, String savePath) {
        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("tag", tag);
            data.putString("savePath", savePath);
            data.putInt("prog", progress);
            msg.setData(data);
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Opens the saved file with the APK MIME type via ACTION_VIEW. NEW_TASK is needed because
     * context need not be an Activity.
     */
    private void installApk(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.fileToUir(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

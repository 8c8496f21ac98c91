package com.dalvario.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.base.BaseApp;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.widget.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {

    private final OkHttpClient httpClient = new OkHttpClient();
    private static volatile ApkDownloader instance;

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    private ApkDownloader() {
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public void download(final Context context, final String url, final boolean showNotification) {
        if (showNotification) {
            notificationManager = (NotificationManager) BaseApp.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("download_notify_id", "download_notify_name",
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(BaseApp.getInstance(), "download_notify_id");
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.ic_launcher));
            notificationBuilder.setContentTitle("正在下载");
            notificationBuilder.setContentText("下载进度1%");
            Notification notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        }

        final Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                // 删除下载的文件
                                try {
                                    String savePath = getSavePath("download");
                                    File file = new File(savePath, getFileName(url));
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (showNotification) {
                                    notificationManager.cancel(1);
                                    Toast.makeText(BaseApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = getSavePath("download");
                try {
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();
                    File file = new File(savePath, getFileName(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (showNotification) {
                            notificationBuilder.setContentText("下载进度" + progress + "%");
                            notificationBuilder.setProgress(100, progress, false);
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    }
                    fos.flush();
                    //所有的do操作都放到主线程中去
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (showNotification) {
                                        notificationManager.cancel(1);
                                        Toast.makeText(BaseApp.getAppContext(), "下载完成", Toast.LENGTH_SHORT).show();
                                        installApk(file);
                                    } else {
                                        final CheckAppRev dataTable = (CheckAppRev) BaseApp.getInstance().getDataTable("checkAppRev", false);
                                        UpdateDialog updateDialog = new UpdateDialog(context, dataTable, true);
                                        updateDialog.setListener(new UpdateDialog.UpdateDialogListener() {
                                            @Override
                                            public void onIgnore() {
                                                int time = PreferenceStore.getInstance().get(dataTable.version, 0);
                                                time += 1;
                                                PreferenceStore.getInstance().put(dataTable.version, time);
                                            }

                                            @Override
                                            public void onUpdate() {
                                                BaseApp.showToast("正在安装新版本，请稍后");
                                                installApk(file);
                                            }
                                        }).show();
                                    }
                                }
                            });

                } catch (Exception e) {
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (showNotification) {
                                        notificationManager.cancel(1);
                                        Toast.makeText(BaseApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileUtil.fileToUir(BaseApp.getAppContext(), apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //Android 7.0开始需授予读取这个Uri的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        BaseApp.getInstance().startActivity(intent);
    }

    /**
     * 获取保存文件的地址
     */
    public String getSavePath(String path) throws IOException {
        String savePath = null;
        String sdCardPath = null;
        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdCardPath = Environment.getExternalStorageDirectory().toString();
        } else {
            return null;
        }
        //文件存放目录
        File zfileDir = new File(sdCardPath, path);
        if (zfileDir.mkdirs()) {
        } else {
            zfileDir.createNewFile();
        }
        savePath = zfileDir.getAbsolutePath();
        LogUtils.e("savePath", savePath);
        return savePath;
    }

    public String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}

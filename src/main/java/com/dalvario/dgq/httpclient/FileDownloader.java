/*
 * Singleton that downloads a URL with OkHttp into a folder, optionally returning an already saved
 * copy instead, and reports to a DownloadListener2. Each downloadTo call builds its own Handler
 * wrapping the listener. The OkHttp callback thread posts codes 0 (failure), 1 (progress percent)
 * and 2 (success path) to it, so listener methods run on the looper of the thread that first
 * called getInstance. The body is streamed into a .tmp file that is renamed only once fully
 * written.
 */
package com.dalvario.dgq.httpclient;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FileDownloader instance;
    // Only its looper is used: each download gets its own handler bound to its listener.
    private final Handler handler = new Handler();
    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
    }

    /**
     * @param url      下载链接
     * @param dir      下载的文件保存到哪个文件夹
     * @param useCache 是否使用缓存，已下载过则直接返回本地路径
     */
    public void downloadTo(final String url, final String dir, boolean useCache, DownloadListener2 listener) {
        // A handler per call keeps concurrent downloads from reaching each other's listeners.
        final Handler handler = createHandler(listener);

        // An empty url fails at once with code 0, touching neither disk nor network.
        if (TextUtil.isEmpty(url)) {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
            return;
        }

        if (useCache) {

            try {
                String cdir = ensureDirectory(dir);

                // The cache is matched only by file name, so two URLs ending in the same last
                // segment share one entry.
                File file = new File(cdir, getFileName(url));

                if (file.exists() && file.isFile()) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
                return;
            }
        }
        // Reached when useCache is false or no cached file exists; the result replaces any file of
        // the same name.
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is treated as a download; any other code, such as 206 or 404, is
                // reported as failure.
                if (response.code() == 200) {
                    int len;
                    byte[] buf = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    long sum = 0, total = 0;
                    String cdir = ensureDirectory(dir);
                    try {
                        is = response.body().byteStream();
                        total = response.body().contentLength();
                        File file = new File(cdir, getFileName(url));
                        // Because the data goes to a .tmp sibling, a half-finished download never
                        // has the final name and cannot satisfy the cache check.
                        File tmp = new File(cdir, getFileName(url) + ".tmp");
                        fos = new FileOutputStream(tmp);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            //更新进度
                            Message message1 = Message.obtain();
                            message1.what = 1;
                            // A progress message is posted for every chunk, not only when the
                            // percent changes; 1024 of 4096 bytes gives 0.25 * 100 = 25.
                            message1.obj = (int) (((sum * 1.0f) / total) * 100);
                            handler.sendMessage(message1);
                        }
                        fos.flush();
                        fos.close();
                        // renameTo signals failure by returning false, so it is turned into an
                        // exception to reach the code-0 path.
                        if (!tmp.renameTo(file)) {
                            throw new IOException("rename failed");
                        }
                        Message message1 = Message.obtain();
                        message1.what = 2;
                        message1.obj = file.getAbsolutePath();
                        handler.sendMessage(message1);
                    } catch (Exception e) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 文件下载，如果已经下载过，则获取保存在本地的路径
     *
     * @param url
     */
    public void download(String url, DownloadListener2 listener) {
        downloadWithCache(url, true, listener);
    }

    /**
     * 文件下载，是否使用缓存
     *
     * @param url
     * @param useCache true 是使用缓存
     * @param listener
     */
    public void downloadWithCache(String url, boolean useCache, DownloadListener2 listener) {
        String mDir = null;
        try {
            // If this throws, mDir stays null, a toast shows the path and the listener is never
            // called.
            mDir = Environment.getExternalStorageDirectory() + File.separator + "download";
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtil.isEmpty(mDir)) {
            BaseApp.showToast("路径不存在-->" + mDir);
            return;
        }
        downloadTo(url, mDir, useCache, listener);
    }

    public interface DownloadListener2 {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    private Handler createHandler(final DownloadListener2 listener) {
        // msg.obj is an Integer for code 1 and a String path for code 2, matching what downloadTo
        // posts.
        return new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        listener.onDownloadFailed();
                        //文件下载失败
                        break;
                    case 1:
                        //文件下载中
                        listener.onDownloading((int) msg.obj);
                        break;
                    case 2:
                        //文件下载成功
                        listener.onDownloadSuccess((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1);
    }

    private String ensureDirectory(String dir) throws IOException {
        File f = new File(dir);

        // mkdirs returns false when the directory already exists; createNewFile then finds the
        // path taken and changes nothing.
        if (!f.mkdirs()) {
            f.createNewFile();
        }

        return f.getAbsolutePath();
    }

}

/*
 * Brings an offline resource package up to date, driven by an OfflinePkg passed in the start
 * intent. When the package needs an update, it either copies a cached Res folder to external
 * storage or downloads the package. On download success, a chain on the IO thread prepares the
 * zip, unzips it into the temp path, applies the update, then posts a CDPLOAD event and stops the
 * service. When no update is needed, it only checks local files against MD5 sums from the stored
 * package JSON and stops. The offlinePkg field set in onStartCommand is read later by
 * startDownload and by the download callbacks.
 */
package com.dalvario.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.FileDownloader;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.File2;
import com.dalvario.model.OfflinePkg;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DownloadService extends Service implements FileDownloader.DownloadListener2 {
    private final String TAG = "DownloadService";
    private Context context;
    private Disposable disposable;
    private OfflinePkg offlinePkg;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without storage permission the method returns before reading the intent, so nothing
        // starts; START_REDELIVER_INTENT lets the system redeliver the intent if the process is
        // killed.
        boolean isfullPermission = RxPermissionsUtil.checkStoragePermission(context);
        if (!isfullPermission) {
            return START_REDELIVER_INTENT;
        }
        if (intent != null) {
            // Each start command overwrites this field, so a download callback from an earlier
            // start reads whichever package was delivered last.
            offlinePkg = (OfflinePkg) intent.getSerializableExtra("offlinePkg");
            if (offlinePkg == null) {
                return START_REDELIVER_INTENT;
            }
            if(offlinePkg.need_update) {
                String externalStoragePath = FileHelper.getExternalStoragePath();
                if (!TextUtil.isEmpty(externalStoragePath)) {
                    String resPath = externalStoragePath + File.separator + "dalvario" + File.separator + "Res";
                    String resPath2 = DensityUtil.getCacheDirPath() + File.separator + "Res";
                    File resPathfile = new File(resPath2);
                    // Only when the external Res folder is missing and the cache Res folder exists
                    // is the cache copied over; in that case no download starts.
                    if (!new File(resPath).exists() && resPathfile.exists()) {//SD卡空文件，cache不为空
                        FileUtils.copyDirectory(resPath2, resPath);

                    } else {
                        startDownload();
                    }

                    //sd卡目录下创建.nomedia
                    createNoMediaFile(externalStoragePath);

                } else {//没有sd卡
                    // With no external storage path, the download starts directly.
                    startDownload();
                }
            }else {
                //如果不用更新--就只要做校对工作
                disposable = RxTaskRunner.execute(new AsyncTaskCallback<Object,Object>(null) {
                    @Override
                    public Object doInIOThread(Object o) {
                        LogUtils.vTag(TAG, "开始校对文件");
                        String localPkgJsonStr = FileHelper.getPkgJson(context);
                        if (!TextUtil.isEmpty(localPkgJsonStr)) {
                            try {
                                JSONObject jsonObjectLocal = new JSONObject(localPkgJsonStr);
                                // The file_md5sum object is flattened into a key to MD5-string
                                // map; missing JSON or a missing object skips the check, and a
                                // parse exception is only printed, so the service still stops.
                                JSONObject localObj = jsonObjectLocal.optJSONObject("file_md5sum");
                                if (localObj != null) {
                                    HashMap<String, String> localMd5s = new HashMap<>();
                                    Iterator<String> itera = localObj.keys();
                                    while (itera.hasNext()) {
                                        String key = itera.next();
                                        localMd5s.put(key, localObj.optString(key));
                                    }
                                    FileHelper.verifyFileMd5s(localMd5s, context);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        return null;
                    }

                    @Override
                    public void doInUIThread(Object o) {
                        stopSelf();
                    }
                });

            }
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * 在Sd卡目录创建.nomedia文件
     * @param resPath
     */
    private void createNoMediaFile(String resPath) {
        // The parameter receives the storage root, so a root of /sdcard gives
        // /sdcard/dalvario/.nomedia; a failed create is only printed.
        String resNoMediaPath = resPath + File.separator + "dalvario" + File.separator + ".nomedia";
        File noMediaFile = new File(resNoMediaPath);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void startDownload() {
        // An empty URL starts nothing, so no listener callback follows.
        if(!TextUtil.isEmpty(offlinePkg.download_url)) {
            // This service is the listener, so the outcome arrives in onDownloadSuccess,
            // onDownloading or onDownloadFailed.
            FileDownloader.getInstance().downloadTo(offlinePkg.download_url,FileHelper.getResPath(this), true, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the verification task is held here; the post-download chain is not stored in this
        // field.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDownloadSuccess(String paths) {
        //下载完成 清除offline_pkg_check
        LogUtils.eTag(TAG, "下载成功");
        PreferenceStore.getInstance().remove("offline_pkg_check");
        Observable.just(paths).flatMap(new Function<String, ObservableSource<File2>>() {
            @Override
            public ObservableSource<File2> apply(String s) throws Exception {
                // A full package is first copied to the latest-zip location. The temporary
                // download is deleted only when that copy returns a path. An empty path emits
                // nothing, so the later steps are skipped but onComplete still runs.
                if (offlinePkg.is_full_pkg) {
                    LogUtils.eTag(TAG, "删除lastZip,改为新zip:" + RxTaskRunner.getTaskInfo());
                    String newlastZipPath = FileHelper.copyToLatestZip(s, DownloadService.this);
                    if (!TextUtil.isEmpty(newlastZipPath)) {
                        FileUtils.deleteFile(s);//删除tmp下载文件
                        File2 file2 = new File2();
                        file2.fromFilePath = newlastZipPath;
                        file2.toFilePath = FileHelper.getTempPath(DownloadService.this);
                        return Observable.just(file2);
                    } else {

                        return Observable.empty();

                    }
                } else {
                    // An incremental package is unzipped straight from the downloaded file.
                    File2 file2 = new File2();
                    file2.fromFilePath = s;
                    file2.toFilePath = FileHelper.getTempPath(DownloadService.this);
                    return Observable.just(file2);
                }
            }
        }).flatMap(new Function<File2, Observable<File2>>() {
            @Override
            public Observable<File2> apply(File2 file2) throws Exception {
                LogUtils.eTag(TAG, "解压zip:" + RxTaskRunner.getTaskInfo());
                //文件解压缩
                Long result = ZipUtils.unzip(file2.fromFilePath, file2.toFilePath);
                // Only the source path and the unzip result move on; the target path is not needed
                // by the apply step.
                File2 resultFile2 = new File2();
                resultFile2.fromFilePath = file2.fromFilePath;
                resultFile2.aLong = result;
                return Observable.just(resultFile2);
            }
        }).flatMap(new Function<File2, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(File2 s) throws Exception {
                LogUtils.eTag(TAG, "删除其他文件:" + RxTaskRunner.getTaskInfo());
                // The update is applied only when unzip returned exactly 1. A result of 0 or null
                // emits 0, which is logged as a failure while onComplete still posts the event.
                if (s == null || s.aLong == null || s.aLong != 1) {
                    return Observable.just(0);
                } else {
                    return Observable.just(FileHelper.applyPkgUpdate(s.fromFilePath, offlinePkg.is_full_pkg, DownloadService.this));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            private void handleResult(Integer integer) {
                // A value of 1 from applyPkgUpdate counts as success; any other value is logged as
                // a failure.
                if (integer == 1) {
                    LogUtils.eTag(TAG, "处理成功" + RxTaskRunner.getTaskInfo());
                } else {
                    LogUtils.eTag(TAG, "处理失败" + RxTaskRunner.getTaskInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the chain ends here, so neither the CDPLOAD event nor stopSelf in
                // onComplete runs.
                LogUtils.eTag(TAG, "处理出错" + RxTaskRunner.getTaskInfo() + "--" + e.toString());
            }

            @Override
            public void onComplete() {
                // Sent on every normal completion, including when the copy or unzip step failed.
                EventBusUtil.sendEvent(new Event(EventCode.CDPLOAD));
                LogUtils.eTag(TAG, "关闭服务" + RxTaskRunner.getTaskInfo());
                stopSelf();

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleResult((Integer) o);
            }
        });

    }

    @Override
    public void onDownloading(int progress) {
        LogUtils.eTag(TAG, "下载进度--" + progress);
    }

    @Override
    public void onDownloadFailed() {
        // A failed download is only logged; no event is posted here.
        LogUtils.eTag(TAG, "下载失败");
    }


}

/*
 * Uploads local files to Qiniu with a token from the app's Retrofit API. The token request runs on
 * the io scheduler and its callbacks arrive on the main thread. uploadFile sends one file and
 * reports the name and domain from Qiniu's reply. uploadFiles shares one token across a batch and
 * counts completions in instance fields. It finishes when doneCount reaches totalCount, succeeding
 * if at most two files failed, and sends collected errors to analytics through reportErrors. The
 * counters, domain and errorList belong to the singleton, so batches running at the same time
 * share them.
 */
package com.dalvario.dgq.util;

import com.dalvario.app.base.LogUtil;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.model.QiniuResult;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JjbApiStores;
import com.dalvario.util.SensorsTracker;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {
    /**
     * Created lazily in getInstance without synchronization.
     */
    public static QiniuUploader instance;

    private QiniuUploader() {
        // Same settings as ImageUploader: 256 KiB chunks, a 512 KiB chunk threshold, and 10 s and
        // 60 s timeouts.
        Configuration config = new Configuration.Builder().chunkSize(262144)
                .putThreshhold(524288).connectTimeout(10).
                        responseTimeout(60).recorder(null).recorder(null, null)
                .zone(ServerSetting.SERVER == null ? null : new FixedZone(new String[]{ServerSetting.host("qiniu", "upload.qiniup.com")})).build();
        uploader = new UploadManager(config);
        // errorList is created once and never cleared in the code shown, so each reportErrors call
        // sends every error recorded since the instance was created.
        errorList = new ArrayList<>();
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * 七牛上传工具类
     */
    private UploadManager uploader;


    /**
     * 上传结果回调监听
     */
    public interface UploadCallback {
        /**
         * Gets one key, or comma-joined keys for a batch, with the domain.
         */
        void onUploadSuccess(QiniuResult result);

        void onUploadFailure(String msg);
    }

    //总数
    private int totalCount = 0;
    //上传成功数
    private int successCount = 0;
    //结束数
    private int doneCount = 0;
    //domain
    private String domain = "";
    //错误日志
    private List<String> errorList;

    /**
     * A path that does not exist fails at once with a message, before any token is requested.
     */
    public void uploadFile(String filePath, final UploadCallback callback) {
        if (FileUtils.isPathExists(filePath)) {
            File file = null;
            try {
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                final File uploadFile = file;
                ApiClient.retrofit().create(JjbApiStores.class).getQiniuToken()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback() {
                    @Override
                    public void onSuccess(Object o, Result result) {
                        handleToken((QiniuResult) o, result);
                    }


                    public void handleToken(QiniuResult qiniuResult, Result result) {
                        // The key is null, and the name is read back from Qiniu's JSON reply. If
                        // name or domain is missing, a JSONException is thrown and reported as a
                        // failure.
                        uploader.put(uploadFile, null, qiniuResult.uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo respInfo, JSONObject jsonData) {
                                if (respInfo.isOK()) {
                                    try {
                                        String key = jsonData.getString("name");
                                        String domain = jsonData.getString("domain");
                                        callback.onUploadSuccess(new QiniuResult(key, domain));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callback.onUploadFailure(e.getMessage());
                                    }
                                } else {
                                    callback.onUploadFailure(respInfo.error);
                                }
                            }
                        }, null);
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onUploadFailure(msg);
                    }
                });
            } else {
                callback.onUploadFailure("文件为空");
            }
        } else {
            callback.onUploadFailure("文件不存在");
        }
    }

    /**
     * A null or empty list fails at once. Otherwise one token request covers the whole batch.
     */
    public void uploadFiles(final List<String> filePaths, final UploadCallback callback) {
        if (filePaths != null && filePaths.size() > 0) {
            ApiClient.retrofit().create(JjbApiStores.class).getQiniuToken()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback() {
                @Override
                public void onSuccess(Object o, Result result) {
                    handleToken((QiniuResult) o, result);
                }


                public void handleToken(final QiniuResult qiniuResult, Result result) {
                    // Keys are added as uploads finish, so their order follows completion, not
                    // filePaths.
                    final List<String> keys = new ArrayList<String>();
                    // The counters are reset when the token arrives, not when uploadFiles is
                    // called.
                    totalCount = filePaths.size();//初始化总数
                    successCount = 0;//初始化成功数
                    doneCount = 0;//初始化结束数
                    for (int i = 0; i < filePaths.size(); i++) {
                        String path = filePaths.get(i);
                        if (FileUtils.isPathExists(path)) {
                            File file = new File(path);
                            if (file != null) {
                                uploader.put(file, null, qiniuResult.uptoken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String s, ResponseInfo respInfo, JSONObject jsonData) {
                                        doneCount++;
                                        try {
                                            if (respInfo.isOK()) {
                                                String key = jsonData.getString("name");
                                                // Each success overwrites the shared domain, so the
                                                // result carries the domain of the last file to
                                                // succeed.
                                                domain = jsonData.getString("domain");
                                                keys.add(key);
                                                successCount++;
                                                LogUtil.logError("QINIU", "-->成功");
                                            } else {
                                                if (errorList != null) {
                                                    errorList.add(respInfo.error);
                                                }
                                                LogUtil.logError("QINIU", "-->失败:" + respInfo.error);
                                            }
                                            // The same completion check runs on the success,
                                            // failure, exception and missing-path branches, so the
                                            // batch ends on whichever finishes last. With 5 files,
                                            // 3 successes and 2 failures give errorCount 2, and
                                            // onUploadSuccess gets 3 joined keys.
                                            if (doneCount >= totalCount) {
                                                String joinedKeys = join(keys, ",");
                                                int errorCount = doneCount - successCount;
                                                // The limit is two failures whatever the batch size.
                                                // For a batch of 2 where both fail, errorCount is 2,
                                                // so onUploadSuccess is called with an empty key
                                                // string.
                                                if (errorCount <= 2) {//失败不超过两张
                                                    reportErrors();
                                                    callback.onUploadSuccess(new QiniuResult(joinedKeys, domain));
                                                } else {
                                                    reportErrors();
                                                    callback.onUploadFailure("超过两张图片上传失败，请重试");
                                                }
                                            }
                                        } catch (Exception e) {
                                            if (errorList != null) {
                                                errorList.add(e.getMessage());
                                            }
                                            doneCount++;
                                            e.printStackTrace();
                                            if (doneCount >= totalCount) {
                                                String joinedKeys = join(keys, ",");
                                                int errorCount = doneCount - successCount;
                                                if (errorCount <= 2) {//失败不超过两张
                                                    reportErrors();
                                                    callback.onUploadSuccess(new QiniuResult(joinedKeys, domain));
                                                } else {
                                                    reportErrors();
                                                    callback.onUploadFailure("超过两张图片上传失败，请重试");
                                                }
                                            }
                                        }
                                    }
                                }, null);
                            }
                        } else {
                            // A missing path counts as done and failed without an upload and
                            // without an errorList entry.
                            doneCount++;
                            if (doneCount >= totalCount) {
                                String joinedKeys = join(keys, ",");
                                int errorCount = doneCount - successCount;
                                if (errorCount <= 2) {//失败不超过两张
                                    reportErrors();
                                    callback.onUploadSuccess(new QiniuResult(joinedKeys, domain));
                                } else {
                                    reportErrors();
                                    callback.onUploadFailure("超过两张图片上传失败，请重试");
                                }
                            }

                        }

                    }
                }


                @Override
                public void onFailure(int code, String msg) {
                    // A failed token request fails the whole batch, and the counters are left
                    // untouched.
                    callback.onUploadFailure(msg);
                }
            });
        } else {
            callback.onUploadFailure("集合不能传空");
        }
    }


    /**
     * List内容连接
     *
     * @param array
     * @param separator
     * @return
     */
    public String join(List<String> array, String separator) {
        // Returns null for a null list. Null elements are skipped but keep their separator, so
        // ["a", null, "b"] gives "a,,b". The capacity is estimated from the first element's length
        // plus the separator, times the size (16 if the first is null). For ["ab", "c"] with ","
        // it is (2+1)*2 = 6.
        int size;
        if (array == null) {
            return null;
        }

        //分隔符为空时长度按0计算
        int separatorLen = (separator == null || separator.equals("")) ? 0 : separator.length();

        size = array.size();
        int arraySize = size == 0 ? 0 : ((array.get(0) == null ? 16 : array.get(0).length()) + separatorLen) * size;
        StringBuilder buf = new StringBuilder(arraySize);

        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (array.get(i) != null) {
                buf.append(array.get(i));
            }
        }
        return buf.toString();
    }


    /**
     * Sends one "Qiniu" analytics event whose QiniuError is the single error or all errors joined
     * with commas. Nothing is sent when the list is empty, and any exception is swallowed.
     */
    public void reportErrors() {
        if (errorList != null && errorList.size() > 0) {
            try {
                JSONObject json = new JSONObject();
                if (errorList.size() > 1) {
                    String errors = join(errorList, ",");
                    json.put("QiniuError", errors);
                } else {
                    json.put("QiniuError", errorList.get(0));
                }
                SensorsTracker.trackEvent("Qiniu", json);

            } catch (Exception e) {
            }
        }
    }
}

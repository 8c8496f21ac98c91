/*
 * Uploads images to Qiniu storage and reports their keys to a listener once every file in the
 * batch has a key. uploadFile or uploadFiles resets the batch state, registers each file by its
 * MD5, and then calls checkAndUpload. That method asks the app server for a token and learns
 * whether the file already exists. Existing files are recorded at once; new ones go through
 * uploadToQiniu. Both paths end in onAllUploaded. The shared state is md5Map (file MD5 to key, ""
 * while pending), keyList (MD5s in submission order), the listener and the cancelled flag. The
 * Handler gets 222 for each finished file and 223 for each failure.
 */
package com.dalvario.dgq.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageUploader {

    public ImageUploader() {
        // Chunks are 262144 bytes (256 KiB) and the chunk threshold is 524288 (512 KiB). The
        // connect timeout is 10 s and the response timeout 60 s. A fixed zone built from the
        // configured qiniu host is used only when ServerSetting.SERVER is non-null; otherwise the
        // zone is null.
        Configuration config = new Configuration.Builder().chunkSize(262144)
                .putThreshhold(524288).connectTimeout(10).
                        responseTimeout(60).recorder(null).recorder(null, null)
                .zone(ServerSetting.SERVER == null ? null : new FixedZone(new String[]{ServerSetting.host("qiniu", "upload.qiniup.com")})).build();
        uploader = new UploadManager(config);
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static ImageUploader getInstance() {
        // Created lazily and without synchronization, so the first call should come from one
        // thread.
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * 单例模式
     */
    public static ImageUploader instance;

    /**
     * 七牛上传工具类
     */
    private UploadManager uploader;


    /**
     * 上传成功回调监听
     */
    public interface UploadResultListener {
        /**
         * Gets the keys joined with commas in submission order, plus a domain. It gets "" and ""
         * when scaling fails, and null keys when a key ending in "null" is rejected.
         */
        void onUploadResult(String uploadUrlsStr, String domain);
    }

    /**
     * Resets state for a single-file upload. The scaled copy is saved under
     * /sdcard/uploadpictures.
     */
    public void uploadFile(String path, Handler handler, UploadResultListener callback) {
        // Clearing both collections means only this file counts toward completion. The scaled copy
        // is named by the current milliseconds, and the extension sent to the server comes from
        // the original path.
        this.callback = callback;
        md5Map.clear();
        keyList.clear();
        String type = FileUtils.getFileExtension(path);
        //另存到上传目录
        ImageUtils.createDirectory(new File("/sdcard/uploadpictures").toString());
        File file = ImageUtils.scaleAndSaveFile(path,
                "/sdcard/uploadpictures/" + System.currentTimeMillis());
        if (file == null) {
            // Scaling failed, so the listener gets empty strings and no request is made.
            callback.onUploadResult("", "");
            return;
        }
        // "" marks this MD5 as pending; onAllUploaded waits until no entry is "".
        md5Map.put(ImageUploader.md5(file), "");
        keyList.add(ImageUploader.md5(file));
        checkAndUpload(file, handler, type);

    }

    private boolean cancelled;

    /**
     * The flag is read only when a token response arrives, so uploads already handed to Qiniu keep
     * going. Neither upload method resets it, so it stays set until it is set back to false.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private UploadResultListener callback;

    List<String> paths;

    /**
     * 实现上传文件的方法
     */
    @SuppressLint("SdCardPath")
    public void uploadFiles(List<String> path, Handler handler, String noticce, UploadResultListener callback) {
        // Each file is registered and its token is requested inside the loop, so requests for
        // different files run at the same time. With "noticce" the original file is always used.
        // Otherwise a scaled copy is made only when isSdCardMounted returns false.
        this.callback = callback;
        md5Map.clear();
        keyList.clear();
        paths = path;
        for (int i = 0; i < path.size(); i++) {
            ImageUtils.createDirectory(new File("/sdcard/uploadpictures").toString());
            //压缩并且将压缩图片保存成文件
            String targetPath = "/sdcard/uploadpictures/" + System.currentTimeMillis();
            String type = FileUtils.getFileExtension(path.get(i));
            File file;
            if (noticce.equals("noticce")) {
                file = new File(path.get(i));
            } else if (!ImageUtils.isSdCardMounted()) {//如果没有sd卡
                file = ImageUtils.scaleAndSaveFile(path.get(i), targetPath);
            } else {//如果有sd卡
                file = new File(path.get(i));
            }
            if (file == null) {
                // Files before this one have already been passed to checkAndUpload when the
                // listener gets empty strings here.
                callback.onUploadResult("", "");
                return;
            }
            // Identical files share one MD5, so md5Map holds one entry while keyList holds it
            // twice. For two copies of a file with key k, the joined result is "k,k".
            md5Map.put(ImageUploader.md5(file), "");
            keyList.add(md5(file));
            checkAndUpload(file, handler, type);
        }

    }

    /**
     * Sends the file's MD5, size and type to the token API. The results object gives
     * isFileExistInQiniu, uploadToken, md5 (used as the storage key) and domian.
     */
    public void checkAndUpload(final File file, final Handler handler, final String type) {
        // 1. 获取七牛token
        String key = ImageUploader.md5(file);
        long size = FileUtils.getFileSize(file);
        HttpRequest.request(ApiRequests.getQiniuUploadToken(key, size, type),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int status, String message, Object data) {
                        final JSONObject results = JsonUtil2.getJsonObject(data, "results");
                        if (!JsonUtil2.getBoolean(results,
                                "isFileExistInQiniu")) {// 文件不在七牛上
                            final String uploadToken = JsonUtil2.getString(
                                    results, "uploadToken");
                            String key1 = JsonUtil2.getString(results, "md5");
                            String domain = JsonUtil2.getString(results, "domian");
                            if (!cancelled) {
                                uploadToQiniu(uploadToken, key1, file, domain, handler);
                            } else {
                                Toast.makeText(BaseApp.getAppContext(), "取消上传", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String key1 = JsonUtil2.getString(results, "md5");
                            String domain = JsonUtil2.getString(results, "domian");
                            // The file is already stored, so the server's key marks this entry
                            // done without uploading.
                            md5Map.put(ImageUploader.md5(file), key1);
                            if (!cancelled) {
                                // 222 is sent for each finished file, before the completion check.
                                // onAllUploaded calls the listener only when this was the last
                                // pending entry.
                                Message msg = new Message();
                                msg.what = 222;
                                handler.sendMessage(msg);

                                onAllUploaded(domain, file);
                            } else {
                                Toast.makeText(BaseApp.getAppContext(), "取消上传", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, String message, Object data) {
                        // Only a toast and 223 follow. The entry stays "", so this batch never
                        // reaches the listener.
                        Toast.makeText(BaseApp.getAppContext(), message, Toast.LENGTH_LONG).show();
                        Message msg = new Message();
                        msg.what = 223;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 上传至七牛
     *
     * @param token
     * @param md5
     * @param file
     * @param domain
     */
    private void uploadToQiniu(final String token, final String md5, final File file, final String domain, final Handler handler) {
        // A key whose text ends in "null" is treated as a failure. The listener is called with
        // null keys and no upload starts.
        if (md5.endsWith("null")) {
            Toast.makeText(BaseApp.getAppContext(), "图片上传失败，请重试", Toast.LENGTH_LONG).show();
            Message msg = new Message();
            msg.what = 223;
            handler.sendMessage(msg);
            callback.onUploadResult(null, domain);
        } else {
            // Uploads under the server-provided key with its token. The trailing null leaves the
            // upload options at their defaults.
            uploader.put(file, md5, token, new UpCompletionHandler() {//对文件上传
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {//上传成功
                        if (md5 == null || md5.equals("")) {//md5错误
                            Toast.makeText(BaseApp.getAppContext(), "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                            Message msg = new Message();
                            msg.what = 223;
                            handler.sendMessage(msg);
                        } else {//md5成功
                            // The file's MD5 is recomputed to find its entry, and the stored value
                            // becomes the key used for upload.
                            md5Map.put(ImageUploader.md5(file), md5);
                            Message msg = new Message();
                            msg.what = 222;
                            handler.sendMessage(msg);
                            onAllUploaded(domain, file);
                        }
                    } else {//上传失败
                        // A failed upload sends 223 but does not call the listener, so the batch
                        // stays pending.
                        Toast.makeText(BaseApp.getAppContext(), "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                        Message msg = new Message();
                        msg.what = 223;
                        handler.sendMessage(msg);
                    }
                }
            }, null);
        }
    }


    private StringBuffer joinedKeys = new StringBuffer();

    /**
     * MD5拼接图片数组
     *
     * @param domain
     */
    private void onAllUploaded(String domain, File file) {
        // Runs after each finished file and clears the buffer left from earlier calls. Keys are
        // joined only when no entry is "". For keyList [a, b] and md5Map {a: ka, b: kb}, the
        // result is "ka,kb". The domain passed on is the one from whichever file finished last.
        if (joinedKeys.length() > 0) {
            joinedKeys.delete(0, joinedKeys.length());
        }
        boolean allUploaded = true;
        for (Map.Entry<String, Object> entry : md5Map.entrySet()) {
            if (entry.getValue().equals("")) {
                allUploaded = false;
            }
        }
        if (allUploaded) {
            for (int i = 0; i < keyList.size(); i++) {
                String keyInValue = (String) md5Map.get(keyList.get(i));
                if (joinedKeys.length() > 0) joinedKeys.append(",");
                joinedKeys.append(keyInValue);
            }
            callback.onUploadResult(joinedKeys.toString(), domain);
        }
    }

    /**
     * Maps a file's MD5 to its storage key; "" means that file is not finished yet.
     */
    private Map<String, Object> md5Map = new HashMap<>();

    /**
     * Holds MD5s in submission order, duplicates included, and sets the order of the joined keys.
     */
    private List<String> keyList = new ArrayList<>();

    /**
     * 计算文件的MD5
     *
     * @param file
     * @return
     */
    public static String md5(File file) {
        // Returns null for a path that is not a regular file, and also when reading fails. The
        // file is read in 1024-byte blocks.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A positive BigInteger in base 16 drops leading zeros, so a digest whose first byte is
        // 0x0f gives a string starting with "f" that is shorter than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }
}

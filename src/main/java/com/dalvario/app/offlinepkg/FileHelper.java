/*
 * Works out where the offline package lives on disk: a Res root on external storage holding temp
 * and data folders and the saved latest_full.zip. It applies an update staged in temp over data
 * and checks data files against expected MD5s, re-extracting the saved full zip when a check
 * fails. It also builds looping frame animations from image folders in the package. A staged
 * update is applied by reading temp/pkg.json, deleting the data entries it lists, copying temp
 * over data, then removing temp. verifyFileMd5s and unzipLatestFull depend on copyToLatestZip
 * having saved latest_full.zip first.
 */
package com.dalvario.app.offlinepkg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OfflinePkg;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.dalvario.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线化
 */
public class FileHelper {

    // 离线化包位置
    public static String getResPath(Context context) {
        // The root is the external storage path followed by dalvario/Res, and every other path
        // here is built from it.
        String externalStoragePath = getExternalStoragePath()
                + File.separator + "dalvario" + File.separator
                + "Res";
        if (TextUtil.isEmpty(externalStoragePath)) {
            externalStoragePath = FileUtils.getAppDir(context)
                    + File.separator + "Res";
        }
        return externalStoragePath;
    }

    // 临时文件目录
    public static String getTempPath(Context context) {
        return getResPath(context) + File.separator + "temp";
    }

    // data目录
    public static String getDataPath(Context context) {
        // A null context falls back to the application context, so the data path can be resolved
        // from anywhere.
        return context != null ?  getResPath(context) + "/data" : getResPath(BaseApp.getAppContext()) + "/data";
    }

    // jcbd的index文件
    public static String getIndexHtmlPath(Context context) {
        String dataPath = getResPath(context);
        if (TextUtil.isEmpty(dataPath))
            return "";
        return dataPath + "/data/PKG/jcbd/index.html";
    }

    /**
     * Returns the icon path only when a regular file exists there; otherwise it returns null.
     */
    public static String getSignIconPath(Context context) {
        String dataPath = getResPath(context);
        if (TextUtil.isEmpty(dataPath))
            return null;
        String iconPath = dataPath + "/data/PKG/static/icon/sign.png";
        File file = new File(iconPath);
        if (file.exists() && file.isFile())
            return iconPath;
        return null;
    }

    // 打开帖子详情的地址
    public static String getDetailPagePath(Context context) {
        // The result stops at the detail route segment, so the caller appends whatever identifies
        // the page.
        return getResPath(context) + "/data/PKG/jcbd/index.html?titleHide=true&shareShow=true#/detail/";
    }

    /**
     * Reads the manifest already applied to data, not the staged one in temp that applyPkgUpdate
     * reads.
     */
    public static String getPkgJson(Context context) {
        String dataPath = getDataPath(context);
        if (TextUtil.isEmpty(dataPath))
            return "";
        return FileUtils.readFileToString(dataPath + "/pkg.json");
    }

    /**
     * Applies whatever is staged in temp without deleting any old path; like applyPkgUpdate, it
     * always returns 1.
     */
    public static int cleanOfflinePkg(Context context) {
        return applyPkgUpdate("", false, context);
    }

    /**
     * 应用离线化包
     *
     * @param tempPath   要删除的旧文件路径，可为空
     * @param isTempPath 为true时不删除tempPath
     */
    public static int applyPkgUpdate(String tempPath, boolean isTempPath, Context context) {
        // 删除旧文件
        if (!TextUtil.isEmpty(tempPath) && !isTempPath) {
            // The given path is deleted only when isTempPath is false, and only when it is
            // non-empty.
            FileUtils.deleteFile(tempPath);
        }
        // 获取pkg变更信息，并按此变更信息更新离线包
        String pkgJsonStr = FileUtils.readFileToString(getTempPath(context) + "/pkg.json");
        // Without a staged pkg.json nothing is deleted or copied, and temp is left in place.
        if (!TextUtil.isEmpty(pkgJsonStr)) {
            try {
                // 删除需要删除的文件
                JSONObject pkgObject = new JSONObject(pkgJsonStr);
                JSONArray deleteFileList = pkgObject.optJSONArray("delete_file_list");
                if (deleteFileList != null) {
                    String fileName;
                    for (int i = 0; i < deleteFileList.length(); i++) {
                        fileName = deleteFileList.get(i).toString();
                        // A "#" entry wipes the whole data folder and skips the remaining entries,
                        // since nothing is left to delete.
                        if ("#".equals(fileName)) {
                            // 删除整个data目录
                            FileUtils.deleteFiles(new File(getDataPath(context)), true);
                            break;
                        } else {
                            // 删除data目录中的文件
                            File dataDir = new File(getDataPath(context));
                            File target = new File(dataDir, fileName);
                            // Entries are resolved to canonical paths first, so a name such as
                            // "../x", which resolves outside data, is skipped.
                            if (isInsideDir(dataDir, target)) {
                                FileUtils.deleteFile(getDataPath(context) + File.separator + fileName);
                            }
                        }
                    }
                }

                // 拷贝到源目录
                FileUtils.copyDirectory(getTempPath(context), getDataPath(context));
                // Removing temp after the copy keeps the same update from being applied again on
                // the next call.
                FileUtils.deleteFiles(new File(getTempPath(context)), true);
            } catch (Exception e) {
                e.printStackTrace();
                // If any step throws, the later steps are skipped, so a failed delete leaves data
                // uncopied and temp still staged.
                ErrorReporter.getInstance().reportException(e);
            }
        }
        return 1;
    }

    /**
     * The trailing separator keeps a sibling such as "data2" from matching the prefix "data"; the
     * folder itself does not count as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    // 获取外部存储卡路径
    public static String getExternalStoragePath() {
        // 调用Environment的方法获取外部存储器路径
        return Environment.getExternalStorageDirectory().getPath();
    }

    // 拷贝full包到指定目录
    public static String copyToLatestZip(String path, Context context) {
        // Overwrites any earlier copy; this is the zip that unzipLatestFull extracts again after a
        // failed check.
        String latestZip = getResPath(context) + File.separator + "latest_full.zip";

        FileUtils.deleteFile(latestZip);
        FileUtils.copyFile(path, latestZip);

        return latestZip;
    }

    // 校对文件MD5
    public static void verifyFileMd5s(HashMap<String, String> fileMd5s, Context context) {
        if (fileMd5s == null) {
            return;
        }

        if (fileMd5s.size() == 0) {
            return;
        }

        // Keys are relative paths under data, so the separator is added here once for every key.
        String dataPath = getDataPath(context) + File.separator;
        if (TextUtil.isEmpty(dataPath)) {
            return;
        }

        // Stops at the first missing or mismatched file: it re-extracts the zip, records failure
        // with that key and returns. Success is recorded only after every non-empty key matches.
        for (Map.Entry<String, String> entry : fileMd5s.entrySet()) {
            String key = entry.getKey();
            if (TextUtil.isEmpty(key)) {
                continue;
            }

            File file = new File(dataPath + key);
            LogUtils.vTag("DownloadService", "file-->" + file.getAbsoluteFile());

            // 文件必须存在
            if (!file.exists() || !file.isFile()) {
                unzipLatestFull(context);
                reportCheckResult(false, key);
                return;
            }

            // The file's MD5 from ImageUploader is compared with the expected value using
            // TextUtil.equals.
            String fileMD5 = ImageUploader.md5(file);
            String pkgFileMd5 = fileMd5s.get(key);

            LogUtils.vTag("DownloadService", "fileMD5-->" + fileMD5);
            LogUtils.vTag("DownloadService", "key-->" + key);
            LogUtils.vTag("DownloadService", "pkgFileMd5-->" + pkgFileMd5);
            if (!TextUtil.equals(fileMD5, pkgFileMd5)) {
                // 校对不一致，重新解压zip包
                LogUtils.eTag("DownloadService", "校对失败,重新解压");
                unzipLatestFull(context);
                reportCheckResult(false, key);
                return;
            }
        }

        reportCheckResult(true, "");
        LogUtils.vTag("DownloadService", "校对无误");

    }

    /**
     * Overwrites the previous result with JSON such as
     * {"result":false,"file":"PKG/jcbd/index.html"}; a JSON error is only printed.
     */
    public static void reportCheckResult(boolean result, String file) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", result);
            json.put("file", file);
            PreferenceStore.getInstance().put("offline_pkg_check", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重新解压文件
    public static void unzipLatestFull(Context context) {
        // Extracts into temp and lets cleanOfflinePkg apply it over data. If unzipping throws,
        // nothing is applied and no OfflinePkg event is posted.
        String latestZip = getResPath(context) + File.separator + "latest_full.zip";
        String tempPath = FileHelper.getTempPath(context);

        try {
            ZipUtils.unzip(latestZip, tempPath);
            cleanOfflinePkg(context);
            EventBus.getDefault().post(new OfflinePkg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载frame animation
     */
    public static void loadFrameAnimation(final Context context, final ImageView view, final String animationPath, final int duration, final CheckCallback callback) {
        // The folder is read and decoded on the IO thread, and the finished drawable is handed to
        // the UI thread to show.
        RxTaskRunner.execute(new AsyncTaskCallback(context) {
            @Override
            public Object doInIOThread(Object o) {
                // The IO step casts its argument to Context before resolving the data path.
                return loadAnimation((Context) o);
            }

            @Override
            public void doInUIThread(Object o) {
                showAnimation((AnimationDrawable) o);
            }

            // A non-null drawable is set on the view, started, and reported as true; null hides
            // the view and reports false. The callback must not be null.
            public void showAnimation(AnimationDrawable drawable) {
                if (drawable != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setImageDrawable(drawable);
                    } else {
                        view.setImageDrawable(drawable);
                    }

                    drawable.start();

                    callback.onResult(true);
                } else {
                    view.setVisibility(View.GONE);
                    callback.onResult(false);
                }
            }

            // 加载图片目录
            public AnimationDrawable loadAnimation(Context ctx) {
                String dataPath = getDataPath(ctx);
                if (!TextUtil.isEmpty(dataPath)) {
                    // The frames folder is data/PKG/static/ followed by animationPath.
                    return buildAnimationDrawable(dataPath + File.separator + "PKG/static/" + animationPath, duration);
                }
                return null;
            }
        });
    }

    // 加载图片目录
    private static AnimationDrawable buildAnimationDrawable(String dirPath, int duration) {
        if (TextUtil.isEmpty(dirPath))
            return null;

        File dir = new File(dirPath);
        // A missing folder, or a path that is not a folder, yields null, which hides the view.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return null;
        }

        AnimationDrawable manager = new AnimationDrawable();
        File files[] = dir.listFiles();
        // An empty folder still returns an empty drawable rather than null, so showAnimation
        // reports it as a success.
        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    String x = a.getName();
                    String y = b.getName();
                    // Sorting by name length first, then alphabetically, puts "frame9.png" (10
                    // characters) before "frame10.png" (11), which a plain string sort would
                    // reverse.
                    return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
                }
            });
            for (int i = 0; i < files.length; i++) {
                // Files that do not decode to a drawable are skipped, and every frame gets the
                // same duration.
                Drawable d = ImageLoadUtils.init().setPhotoFilePath(files[i].getAbsolutePath()).getDrawableForlocalPath();
                if (d != null) {
                    manager.addFrame(d, duration);
                }
            }
        }
        // The animation loops until it is stopped.
        manager.setOneShot(false);

        return manager;
    }

    /**
     * Reports whether an animation was shown (true) or the view was hidden (false).
     */
    public interface CheckCallback {
        public void onResult(boolean result);
    }
}

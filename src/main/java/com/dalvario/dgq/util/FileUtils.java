package com.dalvario.dgq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.dalvario.base.BaseApp;
import com.dalvario.common.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件读写、目录与安装包工具
 */
public class FileUtils {

    /**
     * A single thread runs log writes one at a time in submission order, so appends to the same
     * file never interleave.
     */
    private static final ExecutorService LOG_EXECUTOR = Executors.newSingleThreadExecutor();

    public static String getClassName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static boolean isPathExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除单个文件；不存在或是目录时返回 false
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Checking isFile first means a directory is never deleted here, even an empty one.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的全部内容；deleteSelf 为 true 时连目录本身一起删除
     */
    public static void deleteFiles(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null when dir is not a directory or cannot be read. Only deleteSelf
        // then applies.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty directory.
                    // Individual delete failures are ignored.
                    deleteFiles(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 文件大小，目录时为其中全部文件之和；不存在时为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A null listing, such as from an unreadable directory, counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 扩展名（不含点），没有时为空串
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // A dot before the last '/' belongs to a directory name. "a.b/c" gives "", and
        // "a/b.tar.gz" gives "gz".
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1);
    }

    /**
     * 地址最后一个 "/" 之后、"?" 之前的部分
     */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * UTF-8 读取整个文本文件；读取失败时返回 null
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        // A missing path and a directory both return null, the same as a read failure.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * 服务器备份数据下载后暂存的目录（应用私有 files/pulldata）
     */
    public static String getPulldataDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "pulldata";
    }

    /**
     * 写入 pulldata 目录下的 fileName；createDir 为 true 时目录不存在则先创建
     */
    public static boolean writeFile(byte[] data, String fileName, boolean append, boolean createDir) {
        File dir = new File(getPulldataDirPath(BaseApp.getAppContext()));
        // When createDir is false and the directory is missing, opening the stream fails and false
        // is returned.
        if (createDir && !dir.exists()) {
            dir.mkdirs();
        }
        return write(new File(dir, fileName), data, append);
    }

    /**
     * 文本以 UTF-8 写入 dir 下的 fileName（覆盖）
     */
    public static boolean writeTextFile(File dir, String fileName, String content) {
        try {
            return write(new File(dir, fileName), content.getBytes("UTF-8"), false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在后台线程把日志写入文件。dirPath 为 null 时写到外部 files 目录下的 log 文件夹；
     * newLine 为 true 时在内容后加换行
     */
    public static void writeLogAsync(final String content, final String dirPath, final String fileName,
                                     final boolean append, final boolean newLine) {
        LOG_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The directory is created on the executor thread, so the caller never waits on
                // disk I/O.
                File dir = dirPath != null ? new File(dirPath) : getLogDir();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileWriter writer = null;
                try {
                    writer = new FileWriter(new File(dir, fileName), append);
                    writer.write(content);
                    if (newLine) {
                        writer.write("\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(writer);
                }
            }
        });
    }

    private static File getLogDir() {
        Context context = BaseApp.getAppContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. Logs then go
        // under internal files.
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "log");
    }

    /**
     * 发帖图片压缩后的存放目录，以 "/" 结尾
     */
    public static String getPostImageDir() {
        return getAppDir(BaseApp.getAppContext()) + File.separator + "postImage" + File.separator;
    }

    /**
     * 发帖图片目录已存在时返回其路径，否则返回 null
     */
    public static String getPostImageDirIfExists() {
        String dir = getPostImageDir();
        return new File(dir).isDirectory() ? dir : null;
    }

    /**
     * 应用自己的文件目录：外部存储可用时为外部 files 目录，否则为内部 files 目录
     */
    public static String getAppDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 取目录并确保存在。绝对路径原样使用；相对路径放在外部存储根目录下，
     * 没有外部存储时放在应用 files 目录下
     */
    public static File getOrCreateDir(Context context, String path) {
        File dir;
        // Only a leading separator marks a path as absolute. Everything else is resolved against a
        // base directory.
        if (path.startsWith(File.separator)) {
            dir = new File(path);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            dir = new File(context.getFilesDir(), path);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 位图按格式写入 dir/name（质量 100）
     */
    public static boolean saveBitmap(File dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            // The compress result is the return value. PNG ignores the quality argument.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        File parent = to.getParentFile();
        // getParentFile is null for a bare file name, which is then resolved against the working
        // directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // true means every byte was read and written. Close failures in finally do not change
            // it.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 把目录内容（含子目录）复制到目标目录，同名文件被覆盖
     */
    public static boolean copyDirectory(String fromDir, String toDir) {
        File from = new File(fromDir);
        if (!from.isDirectory()) {
            return false;
        }
        File to = new File(toDir);
        if (!to.exists()) {
            to.mkdirs();
        }
        boolean ok = true;
        File[] children = from.listFiles();
        if (children != null) {
            for (File child : children) {
                String target = toDir + File.separator + child.getName();
                if (child.isDirectory()) {
                    // &= keeps copying after a failure, but the overall result becomes false.
                    ok &= copyDirectory(child.getAbsolutePath(), target);
                } else {
                    ok &= copyFile(child.getAbsolutePath(), target);
                }
            }
        }
        return ok;
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context may not be an Activity. The read grant lets the
        // installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileUtil.fileToUir(context, new File(apkPath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static boolean write(File file, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Close failures are swallowed, so they never replace the result the caller already returned.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

package com.dalvario.common.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件转 Uri：Android 7.0 起经 FileProvider（authority 为“包名.fileprovider”）生成 content Uri，
     * 以便交给相机、安装器等其他应用；更早的系统用 file Uri
     */
    public static Uri fileToUir(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under its configured paths, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}

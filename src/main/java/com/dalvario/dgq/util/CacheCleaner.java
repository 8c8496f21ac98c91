/*
 * Deletes the direct entries of a directory and, unless the flag is true, toasts the freed size,
 * which is measured before deleting.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvario.base.BaseActivity;

import java.io.File;

public class CacheCleaner {
    public static void clearCache(File fileOrDir, Context context, boolean b) {
        // A null, missing or non-directory argument returns with no message.
        if (null == fileOrDir || !fileOrDir.exists() || !fileOrDir.isDirectory()) {
            return;
        }
        long fileLength = FileUtils.getFileSize(fileOrDir);
        File[] sunFiles = fileOrDir.listFiles();
        if (sunFiles != null && sunFiles.length > 0) {
            for (File file : fileOrDir.listFiles()) {
                file.delete();
                file.length();
            }
        }
        fileLength /= 1024;
        if (!b) {
            // Over 1024 KB the size shows in whole MB, truncated: 3,500,000 bytes is 3417 KB, then
            // 3 MB. This branch also casts context to BaseActivity.
            if (fileLength > 1024) {
                ((BaseActivity) context).showTopDialog("已清除" + (fileLength / 1024) + "MB缓存");
                Toast.makeText(context, "已清除" + (fileLength / 1024) + "MB缓存", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "已清除" + (fileLength) + "KB缓存", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Extracts a zip archive into a target directory, streaming each file entry to disk in 1024-byte
 * chunks. unzip walks the entries in order and checks every resolved path with isInsideTarget
 * before touching the disk. It returns 1 after reading the archive to the end, and null when the
 * source is not a regular file or extraction throws.
 */
package com.dalvario.util;

import com.dalvario.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static Long unzip(String fromPath, String unzipPath) throws Exception {
        File unzipFile = new File(fromPath);
        if (unzipFile.exists() && unzipFile.isFile()) {
            // Opened outside the try, so a failure here propagates to the caller instead of
            // becoming null.
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(unzipFile));
            try {
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry != null) {
                        String name = nextEntry.getName();
                        if (nextEntry.isDirectory()) {
                            // Directory entry names end in "/", so the last character is dropped:
                            // "img/" becomes "img".
                            String substring = name.substring(0, name.length() - 1);
                            File dir = new File(unzipPath + File.separator + substring);
                            if (isInsideTarget(unzipPath, dir)) {
                                dir.mkdirs();
                            }
                        } else {
                            LogUtils.eTag("ZipUtils", unzipPath + File.separator + name);
                            File file = new File(unzipPath + File.separator + name);
                            if (!isInsideTarget(unzipPath, file)) {
                                continue;
                            }
                            if (!file.exists()) {
                                LogUtils.eTag("ZipUtils", "Create the file:" + unzipPath + File.separator + name);
                                // Parent folders are created because a file entry may come before,
                                // or without, its directory entry.
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }
                            // An existing file is truncated and overwritten.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                                fileOutputStream.flush();
                            }
                            fileOutputStream.close();
                        }
                    } else {
                        zipInputStream.close();
                        return Long.valueOf(1L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    // Entries whose path leads outside the target folder are skipped.
    private static boolean isInsideTarget(String unzipPath, File target) throws IOException {
        // The added separator stops a sibling such as /data/out2 from matching root /data/out.
        // Canonical paths resolve "..", so an entry named "../x" lands outside the root and is
        // rejected.
        String root = new File(unzipPath).getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(root);
    }
}

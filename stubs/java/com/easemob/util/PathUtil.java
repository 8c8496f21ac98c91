// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// Where chat files are kept on external storage: <storage>/easemob/image and /voice.
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private static File dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "easemob"), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

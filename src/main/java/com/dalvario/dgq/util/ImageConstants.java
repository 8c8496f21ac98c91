/*
 * Holds the images folder path under external storage, fixed when the interface is initialized.
 */
package com.dalvario.dgq.util;

import android.os.Environment;

public interface ImageConstants {
    public interface ImageDirs {
        String imageDir=Environment.getExternalStorageDirectory()+"/dgq/images";
    }
}

/*
 * Returns the external storage root when it is mounted, otherwise the app's private files
 * directory, as an absolute path.
 */
package com.dalvario.dgq.customCamera.util;

import android.os.Environment;

import com.dalvario.base.BaseApp;

final public class StorageUtil {
	public static String getStorageDir() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return BaseApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
		}
	}
}

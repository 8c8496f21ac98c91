package com.dalvario.dgq.easemob.hxchat.utils;

import android.os.Environment;

public class CommonUtils {

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isExistSdcard() {
		// True only for a read-write mount; a read-only card reports MEDIA_MOUNTED_READ_ONLY.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

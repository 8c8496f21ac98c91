/*
 * Holds a context and, on construction, makes sure a folder named otherapp exists directly under
 * the external storage root.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.os.Environment;

import com.dalvario.dgq.entity.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkSearchUtils {
	private static int statusFound = 1;
	private static int statusMissing = 2;
	private static int searchStatus;
	private List<MyFile> apkFiles = new ArrayList<MyFile>();
	private Context context;
	File otherAppDir;
	public ApkSearchUtils(Context context) {
		String path = Environment.getExternalStorageDirectory() + "/otherapp";
		otherAppDir = new File(path);
		if (!otherAppDir.exists()) {
			// mkdir creates only that last folder, so the storage root must already exist.
			otherAppDir.mkdir();
		}
		this.context = context;
	}

}

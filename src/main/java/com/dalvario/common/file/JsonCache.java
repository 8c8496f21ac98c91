package com.dalvario.common.file;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.dgq.util.FileUtils;

import java.io.File;

public class JsonCache {
	public static JsonCache jsonCache;
	/**
	 * Resolved when the class loads, so CommonApplication must already hold its application before
	 * JsonCache is first used.
	 */
	private final static String DIR_CACHE = JsonCache.getFilePath();
	/**
	 * 5242880 is 5 * 1024 * 1024 bytes, so the disk cache is capped at 5 MB.
	 */
	private static final long DIR_CACHE_LIMIT = 5242880L;
	private LruCache<String, String> lruCache;
	private File cacheFileDir;
	Context context=CommonApplication.getInstance().getApplication();

	public static JsonCache getInstance() {
		if (jsonCache == null) {
			jsonCache = new JsonCache();
		}
		return jsonCache;
	}

	private JsonCache() {
		int maxMemory=(int)Runtime.getRuntime().maxMemory();
		lruCache = new LruCache<String, String>(maxMemory/8) {
			@Override
			protected int sizeOf(String key, String value) {
				// The size counts bytes at two per char, matching the byte limit above.
				return value.length() * 2;
			}
		};
		cacheFileDir = FileUtils.getOrCreateDir(context, DIR_CACHE);
	}

	/**
	 * Keeps the first value stored for a key; unlike addPostLruCache, it never overwrites.
	 */
	private void addLruCache(String fileName, String fileContent) {
		if (getFileFromMemCache(fileName) == null) {
			if (fileContent != null) {
				lruCache.put(fileName, fileContent);
			}
		}
	}

	/**
	 * 保存缓存Post请求缓存
	 * @param fileName
	 * @param fileContent
	 */
	public void addPostLruCache(String fileName, String fileContent) {
		// Overwrites any entry under the same key; a null content is ignored.
		if (fileContent != null) {
			lruCache.put(fileName, fileContent);
		}
	}

	/**
	 * 从内存缓存中提取文件
	 * 
	 * @param fileName
	 * @return
	 */
	public String getFileFromMemCache(String fileName) {
		return lruCache.get(fileName);
	}

	/**
	 * 存储到文件
	 * @param fileName
	 * @param fileContent
	 */
	public void saveFile2Cache(String fileName, String fileContent) {
		if (fileContent == null) {
			return;
		}
		// Once past the limit, deleteFiles is applied to the whole cache directory, not to single
		// files, before the new file is written.
		if (FileUtils.getFileSize(cacheFileDir) > DIR_CACHE_LIMIT) {
			FileUtils.deleteFiles(cacheFileDir, false);
		}
		FileUtils.writeTextFile(cacheFileDir, fileName, fileContent);
	}

	/**
	 * 删除缓存的文件
	 * @param fileName
	 */
	public void delCacheFile(String fileName) {
		try {
			FileUtils.deleteFile(DIR_CACHE + File.separator + fileName);
		} catch (Exception exception) {
		}
	}

	/**
	 * 获取本地存储文件
	 * @param fileName
	 * @return
	 */
	public String getFileCache(String fileName) {
		String cachePath = DIR_CACHE + File.separator + fileName;
		// A memory hit returns without touching disk.
		if (getFileFromMemCache(fileName) != null) {
			return getFileFromMemCache(fileName);
		}
		boolean isCache = FileUtils.isPathExists(cachePath);
		long cacheSize = FileUtils.getFileSize(new File(DIR_CACHE, fileName));
		// A missing file, or one whose size is zero or less, yields null.
		if (!isCache || cacheSize <= 0) {
			return null;
		}
		return FileUtils.readFileToString(cachePath);
	}

	private static String getFilePath() {
		return CommonApplication.getInstance().getApplication().getFilesDir().getAbsolutePath();
	}

}

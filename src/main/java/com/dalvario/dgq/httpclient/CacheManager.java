/*
 * Caches response text keyed by request path: a read checks an in-memory LRU map first and falls
 * back to a file of the same name in the cache directory, while a write goes to that file. One
 * lazily created instance holds the map and the directory. A write first empties the directory
 * once its contents pass a size limit.
 */
package com.dalvario.dgq.httpclient;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.FileUtils;

import java.io.File;

public class CacheManager {
    private static final String cacheDirName = DensityUtil.getCacheDirPath();
    public static CacheManager instance;
    Context context = BaseApp.getInstance();
    private LruCache<String, String> memCache;
    private File cacheDir;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
        // The LRU budget is an eighth of the heap limit in bytes, and sizeOf counts two bytes per
        // character, so a 1000-character value uses 2000 of it.
        int memClass = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = memClass / 8;
        memCache = new LruCache<String, String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String value) {
                return sizeOfString(key, value);
            }

            protected int sizeOfString(String key, String value) {
                return value.length() * 2;
            }
        };
        cacheDir = FileUtils.getOrCreateDir(context, cacheDirName);
    }

    public String getMemory(String key) {// 内存读取
        return memCache.get(key);
    }

    public void put(String key, String content) {
        // A null content is dropped without touching the directory, so no empty file is ever
        // written for it.
        if (content == null) {
            return;
        }

        int maxSize = 1024 * 1024 * 5;
        // Past 5 MB (5,242,880 bytes) the directory is emptied before the new file is written, so
        // one write can drop every earlier entry.
        if (FileUtils.getFileSize(cacheDir) > maxSize) {
            FileUtils.deleteFiles(cacheDir, false);
        }
        FileUtils.writeTextFile(cacheDir, key, content);
    }

    public void remove(String key) {// 删除缓存文件
        try {
            FileUtils.deleteFile(cacheDirName + File.separator + key);
        } catch (Exception e) {

        }
    }

    public String get(String key) {
        String content = null;
        String filePath = cacheDirName + File.separator + key;
        if (getMemory(key) != null) { // 首先使用内存缓存
            content = getMemory(key);
        } else {
            // A file that exists but is empty counts as a miss, so get returns null for it just as
            // for an absent key.
            boolean exists = FileUtils.isPathExists(filePath);
            long fileSize = FileUtils.getFileSize(new File(cacheDirName, key));
            if (exists && fileSize > 0) {
                content = FileUtils.readFileToString(filePath);
            }
        }
        return content;
    }
}

/*
 * Two-level bitmap cache keyed by an encoded URL: an LRU map in memory sized in kilobytes, then
 * image files in a directory on storage. A read that hits disk decodes the file, refreshes its
 * modified time and puts the bitmap in memory. Each write first trims the directory by deleting
 * the oldest-modified files when it is too large or free space is low. One synchronized, lazily
 * created instance serves all callers.
 */
package com.dalvario.dgq.httpclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class ImageCache {

    private static final String TAG = FileUtils.getClassName(ImageCache.class);
    private static ImageCache instance;
    private int minFreeSpaceMb = 10;
    Context context;
    private LruCache<String, Bitmap> memCache;
    private Hashtable<String, Integer> sizeRecords;
    private File cacheDir;
    BitmapFactory.Options decodeOptions;

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }


    private ImageCache(Context context) {
        this.context = context;
        // Units are kilobytes: the heap limit over 1024, then an eighth. sizeOf uses rowBytes
        // times height over 1024, so a 100×100 ARGB_8888 bitmap gives 400 × 100 = 40000 bytes,
        // counted as 39.
        int memClass = (int) Runtime.getRuntime().maxMemory() / 1024;
        int cacheSize = memClass / 8;
        memCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
        sizeRecords = new Hashtable<>();
        cacheDir = FileUtils.getOrCreateDir(context, "Android/data/com.dalvario.dgq/image");
        decodeOptions = new BitmapFactory.Options();
    }

    private void putMemory(String key, Bitmap bitmap) {// 保存到内存
        // An existing key is kept unchanged, and a null bitmap, such as one from a failed decode,
        // is not cached.
        if (getMemory(key) != null)
            return;
        if (bitmap != null)
            memCache.put(key, bitmap);
    }

    public Bitmap getMemory(String key) {// 内存读取
        return memCache.get(key);
    }

    public void put(String url, Bitmap bitmap, Boolean isPNG) {
        try {
            if (url == null || url.equals(""))
                return;
            String key = CacheKeyUtil.encode(url);
            putMemory(key, bitmap);
            // Trimming runs before the save, so the file written by this call is never among the
            // ones that call deletes.
            trimDiskCache(cacheDir.getPath());
            // PNG is chosen when the URL ends in "png" in any case or isPNG is set; otherwise
            // JPEG. Any error, including running out of memory, is swallowed.
            if (url.toUpperCase().endsWith("PNG") || isPNG) {
                FileUtils.saveBitmap(cacheDir, key, bitmap, Bitmap.CompressFormat.PNG);
            } else {
                FileUtils.saveBitmap(cacheDir, key, bitmap, Bitmap.CompressFormat.JPEG);
            }
        } catch (OutOfMemoryError | Exception e) {
        }
    }

    public Bitmap get(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        Bitmap bitmap;
        try {
            String key = CacheKeyUtil.encode(url);
            if (getMemory(key) != null) {
                bitmap = getMemory(key);
                return bitmap;
            } else if (FileUtils.isPathExists(new File(cacheDir, key).getPath()) && FileUtils.getFileSize(new File(cacheDir, key)) > 0) {
                String filePath = cacheDir.getPath() + File.separator + key;
                bitmap = BitmapFactory.decodeFile(filePath);
                // Touching the file on read updates its modified time, so the oldest-first trim
                // removes the files least recently read or written.
                touch(filePath);
                putMemory(key, bitmap);
                return bitmap;
            }
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * The parameter holds the directory path. The method returns true when the directory cannot be
     * listed and false when external storage is not mounted.
     */
    private boolean trimDiskCache(String maxSize) {
        long maxMemory = 1024 * 1024 * 40;
        int totalSize = 0;

        File[] cachedFiles = new File(maxSize).listFiles();
        if (cachedFiles == null)
            return true;

        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            return false;

        for (int i = 0; i < cachedFiles.length; i++) {
            totalSize += cachedFiles[i].length();
        }

        if (totalSize > maxMemory || minFreeSpaceMb > getAvailableSpaceMb()) {
            // 删除最早修改的约40%的文件
            int removeFactor = (int) ((0.4 * cachedFiles.length) + 1);
            Arrays.sort(cachedFiles, new FileModifiedComparator());

            for (int i = 0; i < removeFactor; i++) {
                cachedFiles[i].delete();
                sizeRecords.clear();
            }
        }

        return getAvailableSpaceMb() > maxMemory;
    }

    /**
     * Sorts by modified time in ascending order, so after sorting the array starts with the oldest
     * files.
     */
    private class FileModifiedComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByModified((File) o1, (File) o2);
        }

        public int compareByModified(File left, File right) {
            if (left.lastModified() > right.lastModified()) {
                return 1;
            } else if (left.lastModified() == right.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private int getAvailableSpaceMb() {
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double) stats.getAvailableBlocks()
                * (double) stats.getBlockSize();
        // One binary megabyte equals 1,048,576 bytes
        // One decimal megabyte equals 1,000,000 bytes
        int avilableSpace = (int) (sdAvailSize / (1024 * 1024));
        return avilableSpace;

    }

    public void touch(String fileName) {// 修改文件最后修改时间
        File file = new File(fileName);
        file.setLastModified(System.currentTimeMillis());
    }


}

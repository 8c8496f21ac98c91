package com.dalvario.dgq.util.select;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取手机相册，按文件夹分组；最新修改的图片在前
 */
public class AlbumManager {

    /**
     * Process-wide single instance. init must run before any load, otherwise resolver is still
     * null and load throws NullPointerException.
     */
    private static AlbumManager instance;

    private ContentResolver resolver;
    /**
     * LinkedHashMap keeps buckets in the order each is first seen. Rows come newest first, so the
     * folder holding the newest image is listed first.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    private final ArrayList<ImageItem> allImages = new ArrayList<>();
    private boolean loaded = false;

    private AlbumManager() {
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /**
     * Only the first context's resolver is kept. Later calls are ignored.
     */
    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * 全部图片（每次重新读取媒体库），返回新列表，调用方可随意增删
     */
    public ArrayList<ImageItem> getAllImages() {
        // Always reloads, which also rebuilds the buckets that getImageBuckets(false) returns.
        load();
        return new ArrayList<>(allImages);
    }

    /**
     * 按文件夹分组的图片；refresh 为 false 时使用上次读取的结果
     */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        if (refresh || !loaded) {
            load();
        }
        // A new list, but the ImageBucket objects inside it are the cached ones.
        return new ArrayList<>(buckets.values());
    }

    private void load() {
        // Clear first so that repeated loads do not duplicate entries.
        buckets.clear();
        allImages.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves both collections empty, and loaded still becomes true.
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // 媒体库里已删除但记录未更新的文件跳过
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    // The same ImageItem instance also goes into its bucket, so changing isChecked
                    // on one shows in the other.
                    allImages.add(item);

                    String bucketId = cursor.getString(bucketIdIndex);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The bucket name is taken from the first, newest row of that bucket.
                        bucket.name = cursor.getString(bucketNameIndex);
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        loaded = true;
    }
}

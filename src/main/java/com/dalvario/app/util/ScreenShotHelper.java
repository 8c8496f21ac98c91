package com.dalvario.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听系统截屏：媒体库新增图片时，取最新一张，文件路径含截屏关键字且是刚生成的，即回调其路径。
 */
public class ScreenShotHelper {

    /**
     * Compared with the lower-cased path, so every keyword must be written in lower case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
            "screen_cap", "screen-cap", "screen cap", "截屏"};
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};
    /** 只认最近 10 秒内加入媒体库的图片 */
    private static final long MAX_AGE_SECONDS = 10;

    public interface ScreenShotListener {
        void onShot(String path);
    }

    private Context context;
    private ScreenShotListener listener;
    /**
     * Observers post onChange to the main looper, so the query, lastPath and the listener all run
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;
    /** 同一张截图可能触发多次变更通知，只回调一次 */
    private String lastPath;

    public static ScreenShotHelper newInstance(Context context) {
        return new ScreenShotHelper(context);
    }

    private ScreenShotHelper(Context context) {
        // Holds the application context, so the helper keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    public void setScreenShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Call stopListen before calling this again: each call replaces the held observers, and only
     * the held ones get unregistered.
     */
    public void startListen() {
        ContentResolver resolver = context.getContentResolver();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public void stopListen() {
        ContentResolver resolver = context.getContentResolver();
        if (internalObserver != null) {
            resolver.unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            resolver.unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted newest first, so the first row is the latest image; only that row is
            // examined.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds, so isScreenShot divides the current time by 1000 before
            // comparing.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // The same path reported twice in a row calls back once; a different path in between
            // makes it count again.
            if (isScreenShot(path, dateAdded) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Any query failure is printed and this change is ignored; the cursor is still closed
            // below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShot(String path, long dateAddedSeconds) {
        if (path == null) {
            return false;
        }
        // Added at 1000 s, checked at 1012 s: 12 > 10, so the image is not treated as a new
        // screenshot.
        if (System.currentTimeMillis() / 1000 - dateAddedSeconds > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer queries only its own collection, internal or external.
            handleMediaChange(contentUri);
        }
    }
}

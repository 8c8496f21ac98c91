/*
 * Lazy singleton that sets up a loop thread with its own Handler, a fixed thread pool, a task
 * queue and a bitmap LRU cache. Each message handled on the loop thread removes one task, from the
 * front or the back depending on Type, hands it to the pool, then takes a permit from a semaphore
 * sized to the pool, blocking the loop once permits run out. loadImage4 does not use this
 * machinery: it delegates to the Universal Image Loader singleton.
 */
package com.dalvario.dgq.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {

    private static ImageLoader instance;


    /**
     * 图片缓存的核心对象
     */private LruCache<String, Bitmap> memoryCache;

    /**
     * 线程池
     */
    private ExecutorService executor;

    /**
     * 队列的调度方式
     */
    private Type type = Type.LIFO;
    /**
     * 任务队列
     */
    private LinkedList<Runnable> taskQueue;

    private Thread loopThread;// 一个线程

    /**
     * Type
     *
     * 队列是先进先出 还是后进先出
     */
    public enum Type {
        FIFO, LIFO
    }

    private Handler threadHandler;

    /**
     * Released once the loop thread has created threadHandler. threadHandler is assigned on that
     * thread after start, so code that posts to it must acquire this first, or the field may still
     * be null.
     */
    private volatile Semaphore initSemaphore = new Semaphore(0);

    private volatile Semaphore threadSemaphore;

    private int threadCount = 1;

    /**
     * 单例获得该实例对象
     *
     * @return image loader
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // The shared instance runs one pool thread and takes the newest task first.
                    instance = new ImageLoader(1, Type.LIFO);
                }
            }
        }

        return instance;
    }

    private ImageLoader(int threadCount, Type type) {
        init(threadCount, type);
    }

    /**
     * 初始化
     */
    @SuppressWarnings("deprecation")
    private void init(int threadCount, Type type) {

        // 轮询线程
        loopThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                threadHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 从任务队列取出一个任务交给线程池执行
                        executor.execute(takeTask());
                        try {
                            // 每一个线程都会把数减一 如果数小于1 就会产生阻塞
                            // 在线程上执行的异步任务，会减少可用的线程数

                            threadSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }

                    }
                };

                initSemaphore.release();// 释放一个信号量
                Looper.loop();
            }
        };
        loopThread.start();

        // 一个cache 实例
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // One eighth of the max heap, in bytes, matching sizeOf: with a 256 MB heap the cache
        // holds 32 MB, about four 1080 × 1920 ARGB_8888 bitmaps of 8,294,400 bytes each.
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key,value);
            }

            protected  int sizeOfBitmap(String key, Bitmap value){
                return value.getRowBytes() * value.getHeight();
            }
        };

        // 创建线程池
        executor = Executors.newFixedThreadPool(threadCount);

        // One permit per pool thread; each dispatch acquires one, so with getInstance's count of 1
        // a second dispatch waits until a permit is released.
        threadSemaphore = new Semaphore(threadCount);

        taskQueue = new LinkedList<Runnable>();

        this.type = type == null ? Type.LIFO : type;

    }

    /**
     * 从任务队列取出一个任务
     *
     * @return runnable
     */
    private synchronized Runnable takeTask() {
        // Runs on the loop thread. LinkedList throws NoSuchElementException when the queue is
        // empty, so a message may only be sent after a task has been queued.
        if (type == Type.FIFO) {
            return taskQueue.removeFirst();
        } else if (type == Type.LIFO) {
            return taskQueue.removeLast();
        }
        return null;
    }


    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    //没有圆角
    public void loadImage4(String url, final ImageLoader.BitmapLoadCallback callback) {

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The callback fires only on a non-null success; failures and cancellations call
                // nothing, so callers get no notice of them.
                if (callback != null) {
                    if (loadedImage != null) {
                        callback.onBitmapLoaded(loadedImage);
                    }

                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}

/*
 * Compresses a batch of image paths in the background and reports each result to registered
 * listeners. The Builder collects settings, fills defaults for the target directory and executor,
 * and its build() creates a Biscuit whose constructor starts compression at once. compressAll
 * hands one CompressWorker per valid image path to the executor and drains the path list. Results
 * come back through the ResultDispatcher, which calls notifySuccess or notifyError on the main
 * thread.
 */
package com.dalvario.util.biscuit;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Biscuit {
    String targetDir;
    boolean keepAlpha;
    boolean deleteOriginal;
    ArrayList<String> paths;
    ArrayList<CompressListener> listeners;
    ResultDispatcher dispatcher;
    TaskExecutor executor;
    int maxWidth;
    int maxHeight;
    long minSize;

    Biscuit(ArrayList<String> paths, String targetDir,
            boolean keepAlpha, int maxWidth, int maxHeight,
            boolean deleteOriginal, boolean ignoreInvalid,
            long minSize, CompressListener listener, TaskExecutor executor) {

        // ignoreInvalid is stored in a static field on ImageHelper, so the last Biscuit built sets
        // it for every instance.
        ImageHelper.ignoreInvalid = ignoreInvalid;
        this.dispatcher = new ResultDispatcher();
        this.executor = executor;

        this.listeners = new ArrayList<>();
        addListener(listener);

        this.paths = new ArrayList<>();
        // Copied into a fresh list because compressAll removes entries as it goes.
        this.paths.addAll(paths);
        this.targetDir = targetDir;
        this.keepAlpha = keepAlpha;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.deleteOriginal = deleteOriginal;
        this.minSize = minSize;

        // Compression starts during construction, so build() alone queues the work.
        compressAll();
    }

    /**
     * Each path is removed once it is handled, whether it was queued or rejected. Paths added
     * later with addPaths run only on the next call.
     */
    public void compressAll() {
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            // A path that fails the image check gets no worker and no listener callback, only a
            // toast.
            if (ImageHelper.isImage(path)) {
                CompressWorker worker = new CompressWorker(path, targetDir,
                        maxWidth, maxHeight, keepAlpha, deleteOriginal, minSize, this);
                executor.execute(worker);
            } else {
                try {
                    BaseApp.showToast("图片不合法");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            iterator.remove();
        }
    }

    public void addListener(CompressListener listener) {
        listeners.add(listener);
    }

    /**
     * Null or empty input is ignored, and added paths wait for the next compressAll call.
     */
    public void addPaths(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            this.paths.addAll(paths);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;

        private int maxWidth;
        private int maxHeight;
        private boolean ignoreInvalid;

        private String targetDir;
        private boolean keepAlpha;
        private boolean deleteOriginal;
        private long minSize;

        private ArrayList<String> paths;
        private CompressListener listener;
        private TaskExecutor executor;

        public Builder(Context context) {
            // Holds the application context so the builder does not keep a caller's Activity
            // alive.
            this.context = context.getApplicationContext();
            this.maxWidth = ImageHelper.getMaxWidth(context);
            this.paths = new ArrayList<>();
            // Defaults: maxHeight 0, no alpha, original kept, invalid input ignored, and minSize
            // -1.
            this.maxHeight = 0;
            this.keepAlpha = false;
            this.deleteOriginal = false;
            this.ignoreInvalid = true;
            this.minSize = -1L;
        }

        public Builder setTargetDir(String targetDir) {
            if (!TextUtil.isEmpty(targetDir)) {
                // Null or empty values skip this check and later fall back to the default
                // directory in build(). For "/sdcard/out" the last character is "t", so an
                // IllegalArgumentException is thrown. "/sdcard/out/" is accepted.
                String lastChar = targetDir.substring(targetDir.length() - 1, targetDir.length());
                if (!lastChar.equals("/")) {
                    throw new IllegalArgumentException("targetDir must be end with \"/\"");
                }
            }
            this.targetDir = targetDir;
            return this;
        }

        public Builder setKeepAlpha(boolean keepAlpha) {
            this.keepAlpha = keepAlpha;
            return this;
        }

        public Builder setMinSize(long minSize) {
            this.minSize = minSize;
            return this;
        }

        public Builder setIgnoreInvalid(boolean ignoreInvalid) {
            this.ignoreInvalid = ignoreInvalid;
            return this;
        }

        public Builder setListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addPaths(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public Biscuit build() {
            if (TextUtil.isEmpty(targetDir)) {
                targetDir = ImageHelper.getDefaultTargetDir(context);
            }

            // No builder method sets the executor, so this always yields the serial AsyncTask
            // executor.
            if (executor == null) {
                executor = new AsyncTaskExecutor();
            }

            return new Biscuit(paths, targetDir, keepAlpha,
                    maxWidth, maxHeight, deleteOriginal, ignoreInvalid, minSize, listener, executor);
        }
    }

    /**
     * The index passed is the listener's position in the list, not the image's. With two
     * listeners, they receive 0 and 1 for the same path.
     */
    public void notifySuccess(String newPath) {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onSuccess(newPath, i);
        }
    }

    public void notifyError(CompressException exception) {
        for (CompressListener listener : listeners) {
            listener.onError(exception);
        }
    }
}

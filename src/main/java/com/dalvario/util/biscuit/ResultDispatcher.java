/*
 * Moves compression results from worker threads to the main thread. postSuccess and postError wrap
 * the worker in a Handler message. The handler then reads the worker's biscuit, resultPath or
 * exception and calls that Biscuit's notify method, so listeners run on the main thread.
 */
package com.dalvario.util.biscuit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResultDispatcher {
    private final Handler handler;
    private static final int WHAT_ON_SUCCESS = 1;
    private static final int WHAT_ON_ERROR = 2;

    public ResultDispatcher() {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread
        // in the order they were sent.
        handler = new ResultHandler(Looper.getMainLooper());
    }

    void postSuccess(CompressWorker worker) {
        handler.obtainMessage(WHAT_ON_SUCCESS, worker).sendToTarget();
    }

    void postError(CompressWorker worker) {
        handler.obtainMessage(WHAT_ON_ERROR, worker).sendToTarget();
    }

    /**
     * Static, so it keeps no reference to the dispatcher that created it.
     */
    private static class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            CompressWorker worker = (CompressWorker) msg.obj;
            switch (msg.what) {
                case WHAT_ON_SUCCESS:
                    worker.biscuit.notifySuccess(worker.resultPath);
                    break;
                case WHAT_ON_ERROR:
                    worker.biscuit.notifyError(worker.exception);
                    break;
                // Unknown message codes are ignored.
                default:
                    break;
            }
        }
    }
}

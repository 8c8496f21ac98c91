/*
 * Runs each task on AsyncTask's shared serial executor, one after another in submission order.
 */
package com.dalvario.util.biscuit;

import android.os.AsyncTask;

public class AsyncTaskExecutor implements TaskExecutor {

    @Override
    public void execute(Runnable task) {
        AsyncTask.SERIAL_EXECUTOR.execute(task);
    }

}

/*
 * Decides where and how Biscuit runs each compression worker.
 */
package com.dalvario.util.biscuit;

public interface TaskExecutor {
    void execute(Runnable runnable);
}

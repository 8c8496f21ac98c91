/*
 * Turns throwables into RxException, using a custom handler once one is installed.
 */
package com.dalvario.common.rxutil2.exception;

import android.support.annotation.NonNull;

/**
 * <p>功能描述：RxException 处理类</p>
 */
public final class RxExceptionHandler {

    //自定义的异常处理类，为空时使用默认处理
        private static IExceptionHandler sIExceptionHandler;

        /**
         * A later call replaces the handler that was set before.
         */
        public static void setExceptionHandler(@NonNull IExceptionHandler iExceptionHandler) {
            sIExceptionHandler = iExceptionHandler;
        }

        public static RxException handleException(Throwable throwable) {
            if (sIExceptionHandler != null) {
                return sIExceptionHandler.handleException(throwable);
            } else {
                // With no handler installed, the throwable is wrapped with code -1.
                return new RxException(throwable, -1);
            }
        }
    }

/*
 * Contract for turning any Throwable into an RxException.
 */
package com.dalvario.common.rxutil2.exception;

/**
 * <p>功能描述：异常转换为RxException 接口</p>
 */
public interface IExceptionHandler {

    RxException handleException(Throwable throwable);
}

package com.dalvario.common.rxutil2.exception;

/**
 * 带错误码的异常，由 {@link RxExceptionHandler} 从任意 Throwable 转换而来
 */
public class RxException extends Exception {

    private final int code;

    public RxException(Throwable cause, int code) {
        // getMessage comes from the cause's toString.
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

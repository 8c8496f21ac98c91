package com.dalvario.retrofit;

/**
 * 服务器返回 errorCode != 0 时抛出的异常，携带错误码和错误信息
 */
public class ResultException extends RuntimeException {

    private final int errorCode;
    private final String errorStr;

    public ResultException(int errorCode, String errorStr) {
        // errorStr is also the exception message, so getMessage returns the same text as
        // getErrorStr.
        super(errorStr);
        this.errorCode = errorCode;
        this.errorStr = errorStr;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorStr() {
        return errorStr;
    }
}

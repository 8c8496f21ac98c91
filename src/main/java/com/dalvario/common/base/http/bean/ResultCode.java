/*
 * Error code and message pair that the response converter posts on the event bus.
 */
package com.dalvario.common.base.http.bean;

public class ResultCode {
    public int errorCode;
    public String errorMsg;
    public ResultCode(int errocode, String result){
        this.errorCode=errocode;
        this.errorMsg=result;
    }
}

/*
 * Receives Result<T> responses from an Rx stream and turns every outcome into a call to either
 * onSuccess or onFailure(code, message). onNext treats a non-zero error code as a failure. On
 * success it also saves the raw JSON under the cache key, if setKey supplied one. onError maps
 * exceptions to codes: timeouts give -500, and HTTP errors give their status code, with
 * replacement text for 504, 502 and 404. A ResultException passes its own code and text, and Gson
 * parse errors give -501. Any other error gives -502 with its message, or -503 when it has no
 * message.
 */
package com.dalvario.common.base.http;

import com.google.gson.JsonSyntaxException;
import com.dalvario.common.file.JsonCache;
import com.dalvario.common.utils.TextUtil;

import io.reactivex.observers.b;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class OnRequestCallback<T> extends b<Result<T>> {
    private String cacheKey;

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            onFailure(-500, "请求超时，请稍后再试");
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String msg = httpException.getMessage();
            if (code == 504) {
                msg = "网络不给力,请稍后重试";
            } else if (code == 502) {
                msg = "请求超时，请稍后再试";
            } else if (code == 404) {
                msg = "服务器异常，请稍后再试";
            }
            onFailure(code, msg);
        } else if (e instanceof ResultException) {
            ResultException exception = (ResultException) e;
            onFailure(exception.getErrorCode(), exception.getErrorStr());
        } else if (e instanceof JsonSyntaxException) {//Gson解析错误
            onFailure(-501, "数据解析错误");
        } else if (e == null || TextUtil.isEmpty(e.getMessage())) {//未知错误
            onFailure(-503, "未知异常");
        } else {//其他错误
            onFailure(-502, e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Result<T> result) {
        if (result.getErrorCode() != 0) {
            if (result != null) {
                onFailure(result.getErrorCode(), result.getErrorStr());
            } else {
                onFailure(-504, "数据解析失败，tResult不可为null");
            }
        } else {
            if (result != null) {
                // onSuccess runs before the cache write, so an exception thrown inside onSuccess
                // means the JSON is never cached.
                onSuccess(result.getResults(), result);

                if (!TextUtil.isEmpty(cacheKey)) {
                    JsonCache.getInstance().saveFile2Cache(cacheKey, result.getJson());
                }

            } else {
                onFailure(-503, "数据解析失败,tResult不可为null");
            }
        }
    }

    public abstract void onFailure(int errorCode, String msg);


    public abstract void onSuccess(T t, Result result);

    /**
     * Empty default hook; this class never calls it.
     */
    public void onLineCache(String msg) {
    }


    public void setKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

}

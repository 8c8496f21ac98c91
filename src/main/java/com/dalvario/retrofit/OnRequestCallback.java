package com.dalvario.retrofit;

import com.google.gson.JsonSyntaxException;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.CacheManager;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * Base RxJava observer for Result-wrapped responses, which reduces every outcome to onSuccess or
 * onFailure. Errors become a numeric code and a message. A zero errorCode passes the typed results
 * and the whole Result to onSuccess, then stores the raw JSON in CacheManager if setKey supplied a
 * key. Subclasses implement the two abstract callbacks; onComplete and onLineCache do nothing.
 */
public abstract class OnRequestCallback<T> extends DisposableObserver<Result<T>> {

    private String cacheKey;

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Either timeout type is reported as -500.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            onFailure(-500, "请求超时，请稍后再试");
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code = exception.code();
            String msg = exception.getMessage();
            // Only 504, 502 and 404 get fixed messages; any other HTTP code, such as 500, keeps
            // the exception's own message.
            if (code == 504) {
                msg = "网络不给力,请稍后重试";
            } else if (code == 502) {
                msg = "请求超时，请稍后再试";
            } else if (code == 404) {
                msg = "服务器异常，请稍后再试";
            }
            onFailure(code, msg);
        } else if (e instanceof ResultException) {
            // A ResultException passes its own code and text straight through.
            ResultException resultException = (ResultException) e;
            onFailure(resultException.getErrorCode(), resultException.getErrorStr());
        } else if (e instanceof JsonSyntaxException) {
            onFailure(-501, "数据解析错误");
        } else if (e != null && !TextUtil.isEmpty(e.getMessage())) {
            onFailure(-502, e.getMessage());
        } else {
            onFailure(-503, "未知异常");
        }

    }

    @Override
    public void onNext(Result<T> tResult) {
        // Any non-zero errorCode is a failure; for example, errorCode 3 becomes onFailure(3,
        // errorStr).
        if (tResult.getErrorCode() != 0) {
            if (tResult != null) {
                onFailure(tResult.getErrorCode(), tResult.getErrorStr());
            } else {
                onFailure(-504, "数据解析失败，tResult不可为null");
            }
        } else {
            if (tResult != null) {
                onSuccess(tResult.getResults(), tResult);
                // The cache is written only after onSuccess returns, and only for a non-empty key.
                if (!TextUtil.isEmpty(cacheKey)) {
                    //缓存对象
                    CacheManager.getInstance().put(cacheKey, tResult.getJson());
                }
            } else {
                onFailure(-503, "数据解析失败,tResult不可为null");
            }
        }
    }

    /**
     * Must be called before the response arrives, because onNext reads the key then.
     */
    public void setKey(String key) {
        this.cacheKey = key;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onLineCache(String result) {
    }

    public abstract void onSuccess(T response, Result unifiedResult);

    public abstract void onFailure(int errCode, String errMsg);
}

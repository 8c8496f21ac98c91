/*
 * Converts a Retrofit response body into the declared type T after checking a shared envelope. The
 * body is read once as a string and parsed as a raw Result to get the token and error code. Only
 * when the error code is zero is the same string parsed again into the full type. Any non-empty
 * token replaces the app-wide token held by BaseApp. A nonzero code becomes a ResultException, and
 * codes 1401 and 1402 are also posted on the default EventBus as a ResultCode.
 */
package com.dalvario.retrofit.converter;

import com.google.gson.Gson;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.ResultCode;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

public class ResponseGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public ResponseGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A ResponseBody can be consumed only once, so the text is kept and parsed twice below.
        String response = value.string();
        Result httpResponse = gson.fromJson(response, Result.class);

        if (httpResponse == null) {
            throw new ResultException(-501, "response为空:" + response);
        }

        //同步token
        String token = httpResponse.getToken();
        if (!TextUtil.isEmpty(token)) {
            BaseApp.getInstance().setToken(token);
        }

        if (httpResponse.getErrorCode() == 0) {
            // The full type is parsed from the same text, so a Result subtype also gets the raw
            // JSON through setJson.
            Object object = gson.fromJson(response, type);
            if (object instanceof Result) {
                ((Result) object).setJson(response);
            }
            return (T) object;
        } else {
            if (httpResponse.getErrorCode() == 1401 || httpResponse.getErrorCode() == 1402) {
                ResultCode rc = new ResultCode(httpResponse.getErrorCode(), httpResponse.getErrorStr());
                EventBus.getDefault().post(rc);
            }
            throw new ResultException(httpResponse.getErrorCode(), httpResponse.getErrorStr());
        }
    }
}

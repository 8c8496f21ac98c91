/*
 * Turns a Retrofit response body into the requested type by parsing it with Gson twice. The first
 * pass reads it as Result to get the token and error code; only when the code is 0 does a second
 * pass read it as the target type. Any non-empty token is posted as a sticky event, and a nonzero
 * code becomes a ResultException.
 */
package com.dalvario.common.base.http.converter;

import com.google.gson.Gson;
import com.dalvario.common.base.http.Result;
import com.dalvario.common.base.http.ResultException;
import com.dalvario.common.base.http.bean.ResultCode;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.common.utils.TextUtil;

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
    public T convert(ResponseBody body) throws IOException {
            // The body is read once into a string so the same text can be parsed twice.
            String json = body.string();
            Result result = gson.fromJson(json, Result.class);
            if (result == null){
                // A null parse, for example from an empty body, ends as error -501 carrying the
                // raw text.
                throw new ResultException(-501, "response为空:" + json);
            } else {
                String token = result.getToken();
                if (!TextUtil.isEmpty(token)) {
                    EventBusUtil.sendStickyEvent(new Event<>(EventCode.TOKEN, token));
                }
                if (result.getErrorCode() == 0 ) {
                    Object object = gson.fromJson(json, type);
                    // Targets that are themselves a Result also keep the raw JSON text.
                    if(object instanceof Result){
                        ((Result) object).setJson(json);
                    }
                    return (T) object;
                } else {
                    // Codes 1401 and 1402 are also posted as a ResultCode before the exception is
                    // thrown.
                    if(result.getErrorCode()==1401||result.getErrorCode()==1402){
                        ResultCode resultCode=new ResultCode(result.getErrorCode(),result.getErrorStr());
                        EventBus.getDefault().post(resultCode);
                    }
                        throw new ResultException(result.getErrorCode(), result.getErrorStr());
                }
            }
        
    }
}

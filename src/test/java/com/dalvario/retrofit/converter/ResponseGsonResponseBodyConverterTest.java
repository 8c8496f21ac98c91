package com.dalvario.retrofit.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvario.model.ResultCode;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.ResultException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * The envelope rules of the Retrofit layer: errorCode 0 gives the parsed Result, any other code a
 * ResultException, and 1401/1402 are also posted on the EventBus as ResultCode.
 */
public class ResponseGsonResponseBodyConverterTest {

    /**
     * Results type with a public field that Gson fills by reflection.
     */
    public static class Item {
        public int id;
    }

    private final List<ResultCode> posted = new ArrayList<ResultCode>();
    private ResponseGsonResponseBodyConverter<Result<Item>> converter;

    /**
     * Collects every ResultCode the converter posts, so a test can check which codes reached the
     * bus and in what order.
     */
    @Subscribe
    public void onResultCode(ResultCode code) {
        posted.add(code);
    }

    @Before
    public void setUp() {
        // The test registers itself as a subscriber and unregisters in tearDown, so no stale
        // subscriber stays on the shared bus.
        EventBus.getDefault().register(this);
        // The anonymous TypeToken subclass keeps the generic type Result<Item>, which a plain
        // class literal would lose.
        converter = new ResponseGsonResponseBodyConverter<Result<Item>>(new Gson(), new TypeToken<Result<Item>>() {
        }.getType());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void successGivesResultsAndRawJson() throws Exception {
        String json = "{\"errorCode\":0,\"errorStr\":\"\",\"results\":{\"id\":5},\"endMark\":1,\"extraInfo\":{\"a\":1}}";
        Result<Item> result = converter.convert(body(json));
        assertEquals(5, result.getResults().id);
        assertEquals(1, result.getEndMark());
        // getJson gives back the raw body text unchanged.
        assertEquals(json, result.getJson());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void errorCodesThrowAndLoginCodesArePosted() throws Exception {
        // Code 5 stands for an ordinary error that only throws. Posts come in conversion order, so
        // 1401 comes before 1402.
        int[] codes = {5, 1401, 1402};
        for (int code : codes) {
            try {
                converter.convert(body("{\"errorCode\":" + code + ",\"errorStr\":\"msg" + code + "\",\"results\":[]}"));
                fail("errorCode " + code + " must throw");
            } catch (ResultException e) {
                assertEquals(code, e.getErrorCode());
                assertEquals("msg" + code, e.getErrorStr());
            }
        }
        // only 1401 and 1402 reach the EventBus
        assertEquals(2, posted.size());
        assertEquals(1401, posted.get(0).errorCode);
        assertEquals("msg1401", posted.get(0).errorMsg);
        assertEquals(1402, posted.get(1).errorCode);
        // an empty body is a ResultException with -501
        try {
            // An empty body throws with code -501 and posts nothing.
            converter.convert(body(""));
            fail("empty body must throw");
        } catch (ResultException e) {
            assertEquals(-501, e.getErrorCode());
        }
    }
}

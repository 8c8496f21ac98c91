package com.dalvario.retrofit.urlmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Request signing of the Retrofit layer: every "key=value" and the bare secret are sorted as
 * strings, joined without separator and MD5-hashed (lower-case hex) into the Signature header.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUrlManagerTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String sign(Map<String, Object> params, String secret) throws Exception {
        Method method = RetrofitUrlManager.class.getDeclaredMethod("getSignature", Map.class, String.class);
        method.setAccessible(true);
        return (String) method.invoke(null, params, secret);
    }

    @Test
    public void signatureIsMd5OfSortedPairsAndSecret() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b", 2);
        params.put("a", "1");
        params.put("link", "jjbapi.corp.example/user/user_info");
        // "K" < "a=1" < "b=2" < "link=..."
        assertEquals(md5("Ka=1b=2link=jjbapi.corp.example/user/user_info"), sign(params, "K"));
        // the secret sorts among the pairs, and every value is covered
        params.put("b", 3);
        assertNotEquals(md5("Ka=1b=2link=jjbapi.corp.example/user/user_info"), sign(params, "K"));
        assertEquals(md5("a=1b=3link=jjbapi.corp.example/user/user_infosecret=S"), sign(params, "secret=S"));
    }

    /** A JSON body (as the factory guide's salary share sends it) goes out as a form with its numbers as written. */
    @Test
    public void jsonBodyNumbersAreSentAsWritten() throws Exception {
        Request sent = RetrofitUrlManager.getInstance().processRequest(new Request.Builder()
                .url("http://backend.example/jcbd/salary_add").header("Domain-Name", "jijiaban")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"month_salary\":4600,\"rate\":1.5}")).build());
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        String form = "&" + body.readUtf8() + "&";
        assertTrue(form, form.contains("&month_salary=4600&") && form.contains("&rate=1.5&"));
    }
}

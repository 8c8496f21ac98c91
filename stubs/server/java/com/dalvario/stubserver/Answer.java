// Back-end stand-in (stubs/server): not the real platform. One answer and the envelopes it is sent in.
package com.dalvario.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * What a handler answers: a code (0 = success), a message, the payload and the extras of the
 * envelope. The envelope of the route (see {@link Envelope}) turns it into the body.
 */
public final class Answer {
    static final Gson GSON = new Gson();

    /** errorCode the app's own code treats as "login no longer valid" (both Retrofit converters, HttpRequest). */
    public static final int LOGIN_INVALID = 1401;
    /** errorCode for "logged in on another device" (the app opens LogoutActivity). */
    public static final int LOGIN_ELSEWHERE = 1402;
    /** errorCode for a refusal or a missing record; the app shows errorStr. */
    public static final int FAILED = 1;

    int code;
    String msg = "";
    JsonElement results;
    JsonElement extra;
    Integer endMark;
    Integer count;
    String token;
    JsonObject top;
    String html;
    byte[] file;
    int http = 200;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    private Answer() {
    }

    public static Answer ok(Object results) {
        Answer a = new Answer();
        a.results = toJson(results);
        return a;
    }

    public static Answer error(int code, String msg) {
        Answer a = new Answer();
        a.code = code;
        a.msg = msg;
        return a;
    }

    /** A plain HTML page (H5 tabs and web screens). */
    public static Answer page(String html) {
        Answer a = new Answer();
        a.html = html;
        return a;
    }

    /** A file sent as it is (the offline page package's zip). */
    public static Answer file(byte[] data) {
        Answer a = new Answer();
        a.file = data;
        return a;
    }

    /** Path unknown to the stand-in: HTTP 404, which the app reports as a server error. */
    static Answer notFound(String what) {
        Answer a = error(404, "no route: " + what);
        a.http = 404;
        return a;
    }

    public Answer extra(Object extraInfo) {
        this.extra = toJson(extraInfo);
        return this;
    }

    public Answer endMark(int endMark) {
        this.endMark = endMark;
        return this;
    }

    public Answer count(int resultCount) {
        this.count = resultCount;
        return this;
    }

    /** A member of the envelope beside results (screens that read keys at the envelope's first level). */
    public Answer top(String key, Object value) {
        if (top == null) {
            top = new JsonObject();
        }
        top.add(key, toJson(value));
        return this;
    }

    /** A token sent in the envelope; the app stores it (BaseApp.setToken / the TOKEN event). */
    public Answer token(String token) {
        this.token = token;
        return this;
    }

    /** A header sent with the answer (Qiniu's X-Reqid). */
    public Answer header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public boolean ok() {
        return code == 0;
    }

    static JsonElement toJson(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        if (o instanceof String) {
            return new JsonPrimitive((String) o);
        }
        return GSON.toJsonTree(o);
    }

    /** How a route's answers are written. */
    public enum Envelope {
        /**
         * retrofit.Result / common.base.http.Result, and the loopj builders that set the keys
         * errorCode/errorStr/results (ApiRequests, LcUrls, UserApi).
         */
        RESULT,
        /** dgq.httpclient.ApiConfig's default keys status/msg/data/token. */
        STATUS,
        /** The payload itself (third-party formats: news feed, analytics). */
        RAW;

        String render(Answer a) {
            JsonObject o = new JsonObject();
            switch (this) {
                case RESULT:
                    o.addProperty("errorCode", a.code);
                    o.addProperty("errorStr", a.msg);
                    // A success always carries results (HttpRequest reads the key with getString).
                    o.add("results", a.results != null ? a.results : a.ok() ? new JsonObject() : new JsonPrimitive(""));
                    if (a.extra != null) {
                        o.add("extraInfo", a.extra);
                    }
                    if (a.endMark != null) {
                        o.addProperty("endMark", a.endMark);
                    }
                    if (a.count != null) {
                        o.addProperty("resultCount", a.count);
                    }
                    if (a.token != null) {
                        o.addProperty("token", a.token);
                    }
                    if (a.top != null) {
                        for (java.util.Map.Entry<String, JsonElement> e : a.top.entrySet()) {
                            o.add(e.getKey(), e.getValue());
                        }
                    }
                    return GSON.toJson(o);
                case STATUS:
                    o.addProperty("status", a.code);
                    o.addProperty("msg", a.msg);
                    o.add("data", a.results != null ? a.results : new JsonPrimitive(""));
                    if (a.token != null) {
                        o.addProperty("token", a.token);
                    }
                    return GSON.toJson(o);
                default:
                    if (!a.ok()) {
                        o.addProperty("code", a.code);
                        o.addProperty("msg", a.msg);
                        return GSON.toJson(o);
                    }
                    return GSON.toJson(a.results != null ? a.results : JsonNull.INSTANCE);
            }
        }
    }
}

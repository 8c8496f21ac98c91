// Back-end stand-in (stubs/server): not the real platform. One request as the stand-in reads it.
package com.dalvario.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request: its mount (the server it was sent to, the first path segment), the path under the
 * mount, and its params from the query string and the form, JSON or multipart body (a later value
 * of the same name wins, so the app's own field wins over the common fields the url managers add).
 */
public final class Req {
    public final String method;
    public final String mount;
    public final String path;
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The contents of the multipart file parts, by part name (their params hold the file names). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Headers headers;

    Req(String method, String mount, String path, String query, Headers headers, String contentType, byte[] body) {
        this.method = method;
        this.mount = mount;
        this.path = path;
        this.query = query == null ? "" : query;
        this.headers = headers;
        parseForm(this.query);
        parseBody(contentType == null ? "" : contentType.toLowerCase(), body);
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The first of the names that the request carries, or "". */
    public String param(String... names) {
        for (String n : names) {
            if (params.containsKey(n) && !params.get(n).isEmpty()) {
                return params.get(n);
            }
        }
        return "";
    }

    public int intParam(String name, int otherwise) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** The URL of a path of this server, at the host the app reached it by. */
    public String url(String path) {
        return "http://" + header("Host") + "/" + path;
    }

    /** The token of an "Authorization: Bearer ..." header, or "". */
    public String bearer() {
        String a = header("Authorization");
        return a.startsWith("Bearer ") ? a.substring(7).trim() : "";
    }

    private void parseForm(String text) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private void parseBody(String contentType, byte[] body) {
        if (body == null || body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        } else if (contentType.contains("json") || text.trim().startsWith("{")) {
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                        JsonElement v = en.getValue();
                        params.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: nothing to read
            }
        } else {
            parseForm(text);
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so part bodies can be cut out and decoded as UTF-8.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            String file = attr(head, "filename");
            if (file != null) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name, file != null ? file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    @Override
    public String toString() {
        return method + " /" + (mount.isEmpty() ? "" : mount + "/") + path;
    }
}

// Back-end stand-in (stubs/server): not the real platform. Photo uploads: the upload tokens and Qiniu's form upload.
package com.dalvario.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Photo uploads through the Qiniu SDK. The app's servers hand out tokens: the forum's
 * qiniu/getUploadTokenForQiniu (dgq.util.ImageUploader, by the file's md5: isFileExistInQiniu,
 * uploadToken, md5 = the key to upload under, "domian" as the app spells it) and jijiaban's
 * qiniu/get_uptoken (QiniuUploader: uptoken). A token is Qiniu's accessKey:sign:policy, the policy
 * urlsafe-base64 JSON {scope, deadline, returnBody}, sign the urlsafe-base64 HMAC-SHA1 of it.
 * Qiniu's upload server is the mount "qiniu" (the uploaders' FixedZone when dalvario.server is set):
 * a form upload (multipart token, key, file, crc32) is kept in "qiniu_files" {key, hash and etag (Qiniu's), md5 (hex
 * as ImageUploader.md5 writes it), fsize, fname, data (base64)} and answered with the
 * returnBody, its $(var) filled in, and an X-Reqid header (the SDK's ResponseInfo.isOK needs it).
 */
final class QiniuRoutes {
    static final String FILES = "qiniu_files";
    private static final String ACCESS_KEY = "stand-in";
    private static final String SECRET_KEY = "stand-in-secret";
    private static final String BUCKET = "dalvario";

    private QiniuRoutes() {
    }

    static void register(final Routes r) {
        r.on(Routes.DGQ, "qiniu/getUploadTokenForQiniu", q -> {
            String md5 = q.param("md5");
            JsonObject o = new JsonObject();
            o.addProperty("isFileExistInQiniu", r.store.first(FILES, "md5", md5) != null);
            o.addProperty("uploadToken", token(BUCKET + ":" + md5, domain(q)));
            o.addProperty("md5", md5);
            o.addProperty("domian", domain(q));
            return Answer.ok(o);
        });
        r.on(Routes.JJB, "qiniu/get_uptoken", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("uptoken", token(BUCKET, domain(q)));
            return Answer.ok(o);
        });
        r.on(Routes.QINIU, "", q -> upload(r.store, q));
    }

    /** Where the files are read: the stand-in's qiniu mount. */
    private static String domain(Req q) {
        return q.url(Routes.QINIU + "/");
    }

    private static String token(String scope, String domain) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.addProperty("returnBody", "{\"key\":$(key),\"hash\":$(etag),\"name\":$(key),\"domain\":\"" + domain + "\"}");
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static Answer upload(Store store, Req q) {
        String[] t = q.param("token").split(":");
        // Only the sign is checked here; the access key before the first colon is ignored. Qiniu
        // finds the signing secret by that access key and refuses a token with an unknown one.
        if (t.length != 3 || !t[1].equals(sign(t[2]))) {
            return refusal(401, "bad token");
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] data = q.files.get("file");
        String hash = data == null ? "" : etag(data);
        String key = q.params.containsKey("key") ? q.param("key") : hash;
        String scope = policy.get("scope").getAsString();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return refusal(401, "token out of date");
        } else if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) {
            return refusal(403, "key doesn't match with scope");
        } else if (data == null) {
            return refusal(400, "file not specified");
        } else if (!q.param("crc32").isEmpty() && !q.param("crc32").equals(String.valueOf(crc32(data)))) {
            return refusal(406, "crc32 not match");
        }
        JsonObject f = new JsonObject();
        f.addProperty("key", key);
        f.addProperty("etag", hash);
        f.addProperty("hash", hash);
        f.addProperty("md5", md5(data));
        f.addProperty("fsize", data.length);
        f.addProperty("fname", q.param("file"));
        f.addProperty("data", Base64.getEncoder().encodeToString(data));
        // This stub always replaces a file already stored under the key. Qiniu does that only when
        // the scope names the key. With a scope of the bucket alone, it refuses a different file
        // under an existing key.
        store.remove(FILES, "key", key);
        JsonObject kept = store.add(FILES, f);
        // $(var) of the returnBody: the value as a JSON string
        Matcher m = Pattern.compile("\\$\\((\\w+)\\)").matcher(policy.get("returnBody").getAsString());
        StringBuffer body = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(body, Matcher.quoteReplacement(f.has(m.group(1)) ? f.get(m.group(1)).toString() : "null"));
        }
        m.appendTail(body);
        return Answer.ok(new JsonParser().parse(body.toString())).header("X-Reqid", "stand-in-" + kept.get("id"));
    }

    /** Qiniu's error answer: an HTTP status and {error}. */
    private static Answer refusal(int http, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        Answer a = Answer.ok(o).header("X-Reqid", "stand-in-refused");
        a.http = http;
        return a;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag of a file up to one 4 MB block (form uploads): urlsafe-base64(0x16, sha1). */
    private static String etag(byte[] data) {
        byte[] sha1 = digest("SHA-1", data);
        byte[] out = new byte[sha1.length + 1];
        out[0] = 0x16;
        System.arraycopy(sha1, 0, out, 1, sha1.length);
        return base64(out);
    }

    static String md5(byte[] data) {
        return new BigInteger(1, digest("MD5", data)).toString(16);
    }

    private static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}

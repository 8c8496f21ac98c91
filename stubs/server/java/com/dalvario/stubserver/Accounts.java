// Back-end stand-in (stubs/server): not the real platform. Logins, sessions, tokens and SMS codes it issues.
package com.dalvario.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * The logins the stand-in issues, kept in the store:
 * - "sessions" {Userid, Logintime, Checkcode, uid[, state]}: what the jjb/dgq/dgd/licai request code
 *   sends back as the headers Userid/Logintime/Checkcode (prefs jjbuserid... set from extraInfo.authInfo);
 * - "tokens" {token, uid}: the Bearer tokens of the zhaogongzuo API;
 * - "sms_codes" {mobile, code, time}: codes issued and not yet used.
 * A run's data file may hold sessions and tokens, so a run can start logged in.
 */
public final class Accounts {
    public static final String SESSIONS = "sessions";
    public static final String TOKENS = "tokens";
    public static final String SMS_CODES = "sms_codes";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        this.store = store;
    }

    /** The session the request's login headers name, or null (no headers, or none that match). */
    public JsonObject session(Req r) {
        String userid = r.header("Userid");
        if (isNone(userid)) {
            return null;
        }
        return store.first(SESSIONS, "Userid", userid, "Checkcode", r.header("Checkcode"));
    }

    /**
     * The refusal for the request's login headers, or null: 1401 when no session of the store
     * matches them or the session's "state" is "expired"; 1402 when its state is "replaced" (the
     * account logged in on another device).
     */
    Answer loginRefusal(Req r) {
        if (isNone(r.header("Userid"))) {
            return null;
        }
        JsonObject s = session(r);
        String state = s != null && s.has("state") ? s.get("state").getAsString() : "";
        if (s == null || "expired".equals(state)) {
            return Answer.error(Answer.LOGIN_INVALID, "登录信息已失效，请重新登录");
        }
        return "replaced".equals(state) ? Answer.error(Answer.LOGIN_ELSEWHERE, "您的账号已在其他设备登录") : null;
    }

    /** The uid of the request's session or token, or "". */
    public String uid(Req r) {
        JsonObject s = session(r);
        if (s == null && !r.bearer().isEmpty()) {
            s = store.first(TOKENS, "token", r.bearer());
        }
        return s != null && s.has("uid") ? s.get("uid").getAsString() : "";
    }

    /** Issues a session for a uid: the authInfo object the app stores (Userid, Logintime, Checkcode). */
    public JsonObject issueSession(String uid) {
        JsonObject s = new JsonObject();
        s.addProperty("Userid", uid);
        s.addProperty("Logintime", String.valueOf(System.currentTimeMillis() / 1000));
        s.addProperty("Checkcode", hex(16));
        store.add(SESSIONS, withUid(s, uid));
        return s;
    }

    /** Issues a Bearer token for a uid. */
    public String issueToken(String uid) {
        String token = hex(24);
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        store.add(TOKENS, withUid(t, uid));
        return token;
    }

    /** Issues a 6-digit code for a mobile, replacing an earlier one; the stand-in sends no SMS, it logs the code. */
    public String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.remove(SMS_CODES, "mobile", mobile);
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("code", code);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        store.add(SMS_CODES, c);
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the one issued for the mobile; a code is used once. */
    public boolean checkSmsCode(String mobile, String code) {
        if (mobile.isEmpty() || code.isEmpty()) {
            return false;
        }
        return store.remove(SMS_CODES, "mobile", mobile, "code", code) > 0;
    }

    private static JsonObject withUid(JsonObject o, String uid) {
        JsonObject r = o.deepCopy();
        r.add("uid", Store.value(uid));
        return r;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static boolean isNone(String id) {
        return id.isEmpty() || "0".equals(id) || "null".equals(id);
    }
}

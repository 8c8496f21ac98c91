// Back-end stand-in (stubs/server): not the real platform. Routes and the generic handlers areas build them from.
package com.dalvario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each server the app names is a mount: the first path segment on the stand-in (the setting
 * dalvario.server maps every host of the code to SERVER/mount, see common.utils.ServerSetting).
 * A route is a mount plus the path the app's request code uses (the @GET/@POST path of a Retrofit
 * store, or the path a loopj builder appends). Areas add routes in their own XxxRoutes class with
 * one line each, mostly a line of a {@link #table} naming a generic handler below; records read
 * through them get the fields derived from the store ({@link #derive}); every answer comes from
 * the {@link Store} or from what the app sent.
 */
public final class Routes {
    /** JjbApiStores ("jijiaban"), AppConfig.jjbHost. */
    public static final String JJB = "jijiaban";
    /** DgqApiStores and business_dgq's Retrofit ("dagongquan"), AppConfig.dgqHost, ApiHost2, ApiRequests. */
    public static final String DGQ = "dagongquan";
    /** "dagongdai" (JrApiStores), AppConfig.dgdHost. */
    public static final String DGD = "dagongdai";
    /** RoApiStores ("ro"), AppConfig.roHost. */
    public static final String RO = "ro";
    /** AppConfig.apiUrl / apiHost: loopj ApiConfig default (BaseConstants), LcUrls, UserApi, LoanApi. */
    public static final String API = "api";
    /** AppConfig.lcHost / financHost, LicaiConfig.baseUrl. */
    public static final String LICAI = "licai";
    /** zhaogongzuo_base.ApiConfig.BASE_URL: ZhaogongzuoApiStores (the "" domain of common.base.http). */
    public static final String ZGZ = "zhaogongzuo";
    /** H5 pages: WebConfig, AppConfig.h5Host / webHost and the pages the screens open. */
    public static final String H5 = "h5";
    /** business_dgq.flow's news feed. */
    public static final String NEWS = "news";
    /** SensorsData's receiving URL. */
    public static final String SENSORS = "sensors";
    /** dgq.base.CrashService's crash report webhook. */
    public static final String DINGTALK = "dingtalk";
    /** Qiniu's upload server (the FixedZone of dgq.util.ImageUploader and QiniuUploader), see QiniuRoutes. */
    public static final String QINIU = "qiniu";

    static final int DEFAULT_PAGE_SIZE = 30;

    /** Params that the url managers and builders add to every request; not stored with records. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("device", "system_version", "channel", "jid",
            "version", "signatureCode", "device_token", "imsi", "brand", "resolution", "mac", "imei", "device_id",
            "os_version", "model", "platform", "current_ver", "is_jjb"));

    /** A route's work: read the request and the store, answer. */
    public interface Handler {
        Answer handle(Req r);
    }

    /** A mounted handler. */
    public static final class Route {
        final Handler handler;
        Answer.Envelope envelope;
        boolean open;

        Route(Handler handler, Answer.Envelope envelope) {
            this.handler = handler;
            this.envelope = envelope;
        }

        /** Answered without looking at the login headers (logins, guest, SMS codes). */
        public Route open() {
            this.open = true;
            return this;
        }

        public Route envelope(Answer.Envelope envelope) {
            this.envelope = envelope;
            return this;
        }
    }

    public final Store store;
    public final Accounts accounts;
    private final Map<String, Answer.Envelope> mounts = new LinkedHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();

    Routes(Store store) {
        this.store = store;
        this.accounts = new Accounts(store);
        for (String m : new String[]{JJB, DGQ, DGD, RO, API, LICAI, ZGZ}) {
            mounts.put(m, Answer.Envelope.RESULT);
        }
        mounts.put(H5, null);
        mounts.put(NEWS, Answer.Envelope.RAW);
        mounts.put(SENSORS, Answer.Envelope.RAW);
        mounts.put(DINGTALK, Answer.Envelope.RAW);
        mounts.put(QINIU, Answer.Envelope.RAW);
    }

    public Route on(String mount, String path, Handler handler) {
        if (!mounts.containsKey(mount)) {
            throw new IllegalArgumentException("unknown mount " + mount);
        }
        Route r = new Route(handler, mounts.get(mount));
        routes.put(mount + "/" + trim(path), r);
        return r;
    }

    boolean isMount(String name) {
        return mounts.containsKey(name);
    }

    /** Mounts whose requests carry the Userid/Logintime/Checkcode headers of the app's login. */
    boolean checksLogin(String mount) {
        return mounts.get(mount) == Answer.Envelope.RESULT && !ZGZ.equals(mount);
    }

    /**
     * The route for a mount and path. A request that reached the stand-in's root (a path whose
     * first segment is no mount) is matched by its path on any mount.
     */
    Route find(String mount, String path) {
        if (!mount.isEmpty()) {
            return routes.get(mount + "/" + path);
        }
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (e.getKey().substring(e.getKey().indexOf('/') + 1).equals(path)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The mount a root request was matched on (see {@link #find}). */
    String mountOf(String path) {
        for (String key : routes.keySet()) {
            if (key.substring(key.indexOf('/') + 1).equals(path)) {
                return key.substring(0, key.indexOf('/'));
            }
        }
        return "";
    }

    static String trim(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    // ---------------------------------------------------------------- generic handlers

    /**
     * A page of a collection, as the app asks: "page" (from 1; also "pgnum") or a cursor (see
     * {@link #page}), and "size" (also "pagesize", "page_size", "pageSize", "limit"; 30 when not
     * asked). Without a page param the whole list is answered. endMark is 1 on the last page, else 0. Filters: see
     * {@link #matching}.
     */
    public Handler list(final String collection, final String... filters) {
        return r -> page(r, collection, matching(r, collection, filters));
    }

    /** A page of the records (see {@link #list}), with their derived fields. */
    public Answer page(Req r, String collection, List<JsonObject> records) {
        int page = r.intParam(r.params.containsKey("page") ? "page" : "pgnum", 0);
        String sizeParam = r.param("size", "pagesize", "page_size", "pageSize", "limit");
        int size = sizeParam.isEmpty() ? DEFAULT_PAGE_SIZE : (int) Double.parseDouble(sizeParam);
        // A cursor ("xid", "lastid" or "last_id" = that field, else the id, of the last record the
        // app holds; 0 = from the start): the page after that record.
        for (String cursor : new String[]{"xid", "lastid", "last_id"}) {
            String last = r.param(cursor);
            if (!last.isEmpty() && !"0".equals(last) && page <= 0) {
                int at = 0;
                while (at < records.size()
                        && !Store.same(records.get(at).get(records.get(at).has(cursor) ? cursor : "id"), last)) {
                    at++;
                }
                records = at < records.size() ? records.subList(at + 1, records.size()) : records.subList(0, 0);
                page = 1;
                break;
            }
        }
        if (page <= 0 && sizeParam.isEmpty()) {
            return Answer.ok(array(decorate(r, collection, records))).endMark(1).count(records.size());
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        int to = Math.min(records.size(), from + size);
        List<JsonObject> slice = from < to ? records.subList(from, to) : records.subList(0, 0);
        return Answer.ok(array(decorate(r, collection, slice))).endMark(to >= records.size() ? 1 : 0).count(slice.size());
    }

    /** The first matching record (see {@link #matching}); an empty object when there is none. */
    public Handler first(final String collection, final String... filters) {
        return r -> {
            List<JsonObject> records = matching(r, collection, filters);
            return Answer.ok(records.isEmpty() ? new JsonObject() : decorate(r, collection, records.get(0)));
        };
    }

    /** The first matching record, or results "" when there is none (screens that test for an object). */
    public Handler maybe(final String collection, final String... filters) {
        return r -> {
            List<JsonObject> records = matching(r, collection, filters);
            return Answer.ok(records.isEmpty() ? "" : decorate(r, collection, records.get(0)));
        };
    }

    /** The record whose field equals the param ("field" or "field=param"); a failure when there is none. */
    public Handler get(final String collection, final String key) {
        return r -> {
            JsonObject rec = store.first(collection, field(key), value(r, key));
            return rec != null ? Answer.ok(decorate(r, collection, rec)) : Answer.error(Answer.FAILED, "数据不存在");
        };
    }

    /**
     * Stores what the app sends as a new record (its params without the common ones), with the
     * sender's uid when it is logged in and the time ("create_time"); answers the stored record.
     * Options name the record's fields as the app's beans read them (see {@link #options}).
     */
    public Handler add(final String collection, final String... opts) {
        return r -> {
            JsonObject rec = fields(r);
            String uid = accounts.uid(r);
            if (!uid.isEmpty() && !rec.has("uid")) {
                rec.add("uid", Store.value(uid));
            }
            rec.addProperty("create_time", System.currentTimeMillis() / 1000);
            options(rec, store.nextId(collection), opts);
            return Answer.ok(decorate(r, collection, store.add(collection, rec)));
        };
    }

    /**
     * Applies the options of add, update and save to a record: "param>field" stores a param under
     * another name, "#field" sets the id (when given) there and as "id", "@field" the time,
     * "field:text" a fixed value.
     */
    static void options(JsonObject rec, long id, String... opts) {
        for (String o : opts) {
            if (o.contains(">")) {
                String[] ab = o.split(">", 2);
                JsonElement v = rec.remove(ab[0]);
                if (v != null) {
                    rec.add(ab[1], v);
                }
            } else if (o.startsWith("#") && id > 0) {
                rec.addProperty("id", id);
                rec.addProperty(o.substring(1), id);
            } else if (o.startsWith("@")) {
                rec.addProperty(o.substring(1), System.currentTimeMillis() / 1000);
            } else if (o.contains(":")) {
                rec.add(field(o), Store.value(o.substring(o.indexOf(':') + 1)));
            }
        }
    }

    /**
     * Sets what the app sends on the record whose field equals the param ("field" or "field=param");
     * options: see {@link #options}.
     */
    public Handler update(final String collection, final String key, final String... opts) {
        return r -> {
            JsonObject f = fields(r);
            f.remove(param(key));
            options(f, 0, opts);
            JsonObject rec = store.update(collection, f, field(key), value(r, key));
            return rec != null ? Answer.ok(decorate(r, collection, rec)) : Answer.error(Answer.FAILED, "数据不存在");
        };
    }

    /** The other records whose field equals the sender's own record's (uid = the sender), paged. */
    public Handler same(final String collection, final String field) {
        return r -> {
            JsonObject me = store.first(collection, "uid", accounts.uid(r));
            if (me == null || !me.has(field)) {
                return page(r, collection, new java.util.ArrayList<>());
            }
            List<JsonObject> out = store.where(collection, field, me.get(field).getAsString());
            out.removeIf(o -> Store.same(o.get("uid"), accounts.uid(r)));
            return page(r, collection, out);
        };
    }

    /** Removes the record whose field equals the param ("field" or "field=param"). */
    public Handler delete(final String collection, final String key) {
        return r -> {
            int n = store.remove(collection, field(key), value(r, key));
            return n > 0 ? Answer.ok(new JsonObject()) : Answer.error(Answer.FAILED, "数据不存在");
        };
    }

    /** Issues an SMS code for the mobile param (the stand-in delivers no SMS: it logs the code). */
    public Handler smsSend(final String mobileParam) {
        return r -> {
            String mobile = r.param(mobileParam);
            if (mobile.isEmpty()) {
                return Answer.error(Answer.FAILED, "请输入手机号");
            }
            accounts.issueSmsCode(mobile);
            return Answer.ok(new JsonObject());
        };
    }

    /** Checks the code the app sends against the one issued for the mobile. */
    public Handler smsCheck(final String mobileParam, final String codeParam) {
        return r -> accounts.checkSmsCode(r.param(mobileParam), r.param(codeParam))
                ? Answer.ok(new JsonObject()) : Answer.error(Answer.FAILED, "验证码错误");
    }

    /**
     * What only the real platform decides (loan review, payment, face check, licence): the
     * stand-in refuses, with the message given.
     */
    public Handler refuse(final String msg) {
        return r -> Answer.error(Answer.FAILED, msg);
    }

    /**
     * The sender's record of a toggle (like, follow, pin, join): {uid, fields...}, the fields from
     * the params ("field" or "field=param"); made when missing, answered as stored.
     */
    public Handler turnOn(final String collection, final String... fields) {
        return r -> {
            String[] fv = mark(r, fields);
            if (fv == null) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            JsonObject rec = store.first(collection, fv);
            if (rec == null) {
                JsonObject o = new JsonObject();
                for (int i = 0; i < fv.length; i += 2) {
                    o.add(fv[i], Store.value(fv[i + 1]));
                }
                o.addProperty("create_time", System.currentTimeMillis() / 1000);
                rec = store.add(collection, o);
            }
            return Answer.ok(rec);
        };
    }

    /** Removes the sender's record of a toggle (see {@link #turnOn}). */
    public Handler turnOff(final String collection, final String... fields) {
        return r -> {
            String[] fv = mark(r, fields);
            if (fv == null) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            store.remove(collection, fv);
            return Answer.ok(new JsonObject());
        };
    }

    /** Makes the sender's record of a toggle when missing, else removes it; answers {status: 1 or 0}. */
    public Handler toggle(final String collection, final String... fields) {
        return r -> {
            String[] fv = mark(r, fields);
            if (fv == null) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            boolean had = store.remove(collection, fv) > 0;
            if (!had) {
                turnOn(collection, fields).handle(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", had ? 0 : 1);
            return Answer.ok(o);
        };
    }

    /** The uid and the fields of the sender's toggle record, or null when nobody is logged in. */
    private String[] mark(Req r, String... fields) {
        String uid = accounts.uid(r);
        if (uid.isEmpty()) {
            return null;
        }
        String[] fv = new String[fields.length * 2 + 2];
        fv[0] = "uid";
        fv[1] = uid;
        for (int i = 0; i < fields.length; i++) {
            fv[2 + 2 * i] = field(fields[i]);
            fv[3 + 2 * i] = value(r, fields[i]);
        }
        return fv;
    }

    /**
     * The sender's own record (uid = the sender): what the app sends is set on it (options: see
     * {@link #options}), made when missing.
     */
    public Handler save(final String collection, final String... opts) {
        return r -> {
            String uid = accounts.uid(r);
            if (uid.isEmpty()) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            JsonObject f = fields(r);
            options(f, 0, opts);
            f.add("uid", Store.value(uid));
            JsonObject rec = store.update(collection, f, "uid", uid);
            return Answer.ok(decorate(r, collection, rec != null ? rec : store.add(collection, f)));
        };
    }

    /** 1 when a record matches (see {@link #matching}), else 0. */
    public Handler exists(final String collection, final String... filters) {
        return r -> Answer.ok(matching(r, collection, filters).isEmpty() ? 0 : 1);
    }

    /**
     * The records of a collection that another one links to: for the records of "via" that match
     * the owner filter, the records whose field b equals their field a ("a=b"), paged as {@link #list}.
     * E.g. link("user_center", "follows", "fid=uid", "uid=@uid"): the users the sender follows.
     */
    public Handler link(final String collection, final String via, final String ab, final String... owner) {
        final String a = field(ab);
        final String b = param(ab);
        return r -> {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject l : matching(r, via, owner)) {
                if (l.has(a)) {
                    out.addAll(store.where(collection, b, l.get(a).getAsString()));
                }
            }
            return page(r, collection, out);
        };
    }

    /** The matching records grouped by a field: {value: [records], ...}. */
    public Handler group(final String collection, final String by, final String... filters) {
        return r -> {
            JsonObject o = new JsonObject();
            for (JsonObject rec : decorate(r, collection, matching(r, collection, filters))) {
                String k = rec.has(by) ? rec.get(by).getAsString() : "";
                if (!o.has(k)) {
                    o.add(k, new JsonArray());
                }
                o.getAsJsonArray(k).add(rec);
            }
            return Answer.ok(o);
        };
    }

    // ---------------------------------------------------------------- derived fields

    private final Map<String, List<String[]>> derived = new LinkedHashMap<>();

    /**
     * A field of a collection's records computed from the store each time they are read:
     * how = "count" (the number of records of source whose field a equals the record's field b,
     * "a=b"), "mine" (1 when one of them is the sender's, else 0) or "join" (the first of them,
     * as an object). E.g. derive("posts", "good", "count", "post_goods", "thid=thid").
     */
    public void derive(String collection, String field, String how, String source, String ab) {
        derived.computeIfAbsent(collection, k -> new java.util.ArrayList<>()).add(new String[]{field, how, source, ab});
    }

    /** The record with its derived fields set. */
    public JsonObject decorate(Req r, String collection, JsonObject rec) {
        List<String[]> ds = derived.get(collection);
        if (ds == null || rec == null) {
            return rec;
        }
        for (String[] d : ds) {
            String b = param(d[3]);
            if (!rec.has(b) || rec.get(b).isJsonNull()) {
                continue;
            }
            String key = rec.get(b).getAsString();
            String a = field(d[3]);
            if ("join".equals(d[1])) {
                JsonObject o = store.first(d[2], a, key);
                rec.add(d[0], o != null ? o : new JsonObject());
            } else if ("mine".equals(d[1])) {
                String uid = accounts.uid(r);
                rec.addProperty(d[0], !uid.isEmpty() && store.first(d[2], a, key, "uid", uid) != null ? 1 : 0);
            } else {
                rec.addProperty(d[0], store.where(d[2], a, key).size());
            }
        }
        return rec;
    }

    public List<JsonObject> decorate(Req r, String collection, List<JsonObject> recs) {
        for (JsonObject o : recs) {
            decorate(r, collection, o);
        }
        return recs;
    }

    // ---------------------------------------------------------------- tables

    /**
     * Registers a table of routes on a mount, one line each: "kind path collection args...";
     * a kind starting with "!" is answered without a login. Kinds and their args:
     * list/first/maybe C filters, get/update/delete C key, add C options, on/off/toggle C fields, save C options,
     * exists C filters, link C via a=b owner, group C field filters, same C field (the generic handlers
     * above; update also takes the options "param>field" and "field:text");
     * sms mobile, check mobile code (SMS codes); refuse message... (what only the real platform decides).
     * A line "derive C field how source a=b" (path left out) adds a derived field.
     */
    public void table(String mount, String... lines) {
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            boolean open = w[0].startsWith("!");
            String kind = open ? w[0].substring(1) : w[0];
            if ("derive".equals(kind)) {
                derive(w[1], w[2], w[3], w[4], w[5]);
                continue;
            }
            String c = w.length > 2 ? w[2] : "";
            String[] args = w.length > 3 ? Arrays.copyOfRange(w, 3, w.length) : new String[0];
            String a0 = args.length > 0 ? args[0] : "";
            Handler h;
            switch (kind) {
                case "list": h = list(c, args); break;
                case "first": h = first(c, args); break;
                case "maybe": h = maybe(c, args); break;
                case "get": h = get(c, a0); break;
                case "add": h = add(c, args); break;
                case "update": h = update(c, a0, Arrays.copyOfRange(args, 1, args.length)); break;
                case "same": h = same(c, a0); break;
                case "delete": h = delete(c, a0); break;
                case "on": h = turnOn(c, args); break;
                case "off": h = turnOff(c, args); break;
                case "toggle": h = toggle(c, args); break;
                case "save": h = save(c, args); break;
                case "exists": h = exists(c, args); break;
                case "link": h = link(c, a0, args[1], Arrays.copyOfRange(args, 2, args.length)); break;
                case "group": h = group(c, a0, Arrays.copyOfRange(args, 1, args.length)); break;
                case "sms": h = smsSend(c); break;
                case "check": h = smsCheck(c, a0); break;
                case "refuse": h = refuse(line.trim().split("\\s+", 3)[2]); break;
                default: throw new IllegalArgumentException("unknown kind: " + line);
            }
            Route route = on(mount, w[1], h);
            if (open) {
                route.open();
            }
        }
    }

    // ---------------------------------------------------------------- helpers for area handlers

    /**
     * The records of a collection that match the request: each filter "name" (or "field=param")
     * that the request carries non-empty keeps the records whose field equals it.
     */
    public List<JsonObject> matching(Req r, String collection, String... filters) {
        String[] fv = new String[filters.length * 2];
        int n = 0;
        List<String> contains = new java.util.ArrayList<>();
        for (String f : filters) {
            if (f.contains("~")) {
                contains.add(f);
                continue;
            }
            String v = value(r, f);
            if (!v.isEmpty()) {
                fv[n++] = field(f);
                fv[n++] = v;
            }
        }
        List<JsonObject> out = store.where(collection, Arrays.copyOf(fv, n));
        for (String f : contains) {
            String[] fp = f.split("~", 2);
            String v = r.param(fp[1]);
            out.removeIf(o -> !v.isEmpty() && !(o.has(fp[0]) && o.get(fp[0]).toString().contains(v)));
        }
        return out;
    }

    /** The params the app sent, without the common ones, as a record. */
    public static JsonObject fields(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!COMMON.contains(e.getKey())) {
                o.add(e.getKey(), json(e.getValue()));
            }
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject o : records) {
            a.add(o);
        }
        return a;
    }

    /** A param's text as a record's value; JSON objects and arrays the app sends as text are kept as JSON. */
    static JsonElement json(String text) {
        String t = text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return new com.google.gson.JsonParser().parse(t);
            } catch (RuntimeException notJson) {
                // text after all
            }
        }
        return Store.value(text);
    }

    /**
     * The value a filter or key asks for: the param it names ("field" or "field=param"), the
     * sender's uid for "field=@uid" (a value no record has when nobody is logged in), or the
     * fixed text of "field:text".
     */
    String value(Req r, String key) {
        if (key.contains(":") && !key.contains("=")) {
            return key.substring(key.indexOf(':') + 1);
        }
        if (param(key).equals("@uid")) {
            String uid = accounts.uid(r);
            return uid.isEmpty() ? "(nobody)" : uid;
        }
        return r.param(param(key));
    }

    private static String field(String key) {
        int eq = key.indexOf('=');
        int colon = key.indexOf(':');
        int end = eq >= 0 ? eq : colon >= 0 ? colon : key.indexOf('~');
        return end < 0 ? key : key.substring(0, end);
    }

    private static String param(String key) {
        int eq = key.indexOf('=');
        return eq < 0 ? key : key.substring(eq + 1);
    }
}

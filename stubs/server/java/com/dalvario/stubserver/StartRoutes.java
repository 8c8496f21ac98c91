// Back-end stand-in (stubs/server): not the real platform. The endpoints the start path calls.
package com.dalvario.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dalvario.stubserver.Routes.DGQ;
import static com.dalvario.stubserver.Routes.JJB;
import static com.dalvario.stubserver.Routes.ZGZ;

/**
 * Start path: guest login and user info (jijiaban), splash data, the "Me" tab (switch items,
 * user centre), and the zhaogongzuo API that FrontCoverPresenter / LoginPresenter call.
 * Collections: "jjb_users" (app.userManage.model.JjbUser fields, plus "device"), "splash"
 * (FrontCover, with "is_login"), "mine_items" (dgq.main.model.MyItem), "user_center" (the
 * results of jll_users/get_user_center_info, with "uid"), "zgz_users" (user.bean.JjbUser, plus "id"),
 * "init_config" (the start's configuration; its "offline_pkg" names the folder of the offline page package);
 * what SensorsData and CrashService send is kept in "sensors_events" and "crash_reports".
 */
final class StartRoutes {
    static final String JJB_USERS = "jjb_users";
    static final String ZGZ_USERS = "zgz_users";
    /** FrontCoverPresenter.UserInfoCallback logs the user out on this code: no valid token. */
    static final int TOKEN_INVALID = 19315;

    private StartRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        final Accounts accounts = r.accounts;

        // GuestLoginBiz: results = the user (UserManager.saveUserInfo), extraInfo.authInfo = the
        // login headers it stores as jjbuserid/jjblogintime/jjbcheckcode. One guest per device.
        r.on(JJB, "user/guest", q -> {
            String device = q.param("device", "device_token", "device_id");
            JsonObject user = device.isEmpty() ? null : store.first(JJB_USERS, "device", device, "isReg", "0");
            if (user == null) {
                JsonObject u = new JsonObject();
                long id = store.nextId(JJB_USERS);
                u.addProperty("id", String.valueOf(id));
                u.addProperty("jjbUid", String.valueOf(id));
                u.addProperty("dgqUid", "");
                u.addProperty("mobile", "");
                u.addProperty("nickname", "");
                u.addProperty("sex", 0);
                u.addProperty("isReg", 0);
                u.addProperty("userType", 0);
                u.addProperty("device", device);
                u.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
                user = store.add(JJB_USERS, u);
            }
            JsonObject extra = new JsonObject();
            extra.add("authInfo", accounts.issueSession(user.get("jjbUid").getAsString()));
            return Answer.ok(user).extra(extra);
        }).open();

        // JjbApiStores.getJjbUser: the user of the session the login headers name.
        r.on(JJB, "user/user_info", q -> {
            JsonObject user = store.first(JJB_USERS, "jjbUid", accounts.uid(q));
            return user != null ? Answer.ok(user) : Answer.error(Answer.LOGIN_INVALID, "请先登录");
        });

        // JjbApiStores.getSplashData(uid, version, used_day, is_login): a FrontCover.
        r.on(JJB, "splash_screen/jjb_splash_screen_v2", r.first("splash", "is_login"));

        // "Me" tab: UserCenterBiz.loadMineSwitch and loadUserCenter(uid).
        // A row's page on the stand-in ("h5/...") is answered as a URL of this server.
        r.on(JJB, "invite_share_v2/switch_my", q -> {
            Answer a = r.list("mine_items").handle(q);
            for (com.google.gson.JsonElement e : a.results.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("action_value").getAsString().startsWith(Routes.H5 + "/")) {
                    item.addProperty("action_value", q.url(item.get("action_value").getAsString()));
                }
            }
            return a;
        });
        r.on(DGQ, "jll_users/get_user_center_info", r.get("user_center", "uid"));

        // ZhaogongzuoApiStores: sendCode, login (SMS code), getUserInfo (uid 0: the user of the Bearer token).
        r.on(ZGZ, "user/send_code", r.smsSend("mobile")).open();
        r.on(ZGZ, "user/sms_login", q -> {
            String mobile = q.param("mobile");
            // The code stays for the jijiaban login (user/verify_code_login) that LoginPresenter
            // sends next with it, which uses it up.
            if (mobile.isEmpty() || store.first(Accounts.SMS_CODES, "mobile", mobile, "code", q.param("sms_code")) == null) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            JsonObject login = new JsonObject();
            login.addProperty("login_at", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject user = store.update(ZGZ_USERS, login, "phone", mobile);
            if (user == null) {
                login.addProperty("phone", mobile);
                login.addProperty("name", "");
                user = store.add(ZGZ_USERS, login);
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", accounts.issueToken(user.get("id").getAsString()));
            return Answer.ok(token);
        }).open();
        r.on(ZGZ, "user/user_info", q -> {
            if (q.intParam("uid", 0) != 0) {
                return r.get(ZGZ_USERS, "id=uid").handle(q);
            }
            JsonObject user = store.first(ZGZ_USERS, "id", accounts.uid(q));
            return user != null ? Answer.ok(user) : Answer.error(TOKEN_INVALID, "请先登录");
        });

        // JjbApiStores.initConfig (FrontCoverActivity): the configuration, its pages ("h5/...") as URLs of this
        // server; offline_pkg (model.OfflinePkg) is the package of the folder it names, the version of that
        // folder's pkg.json, need_update when the app's offline_pkg_version is older.
        r.on(JJB, "switch/init_config", q -> {
            JsonObject config = store.first("init_config");
            for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                if (e.getValue().getAsString().startsWith(Routes.H5 + "/")) {
                    e.setValue(new JsonPrimitive(q.url(e.getValue().getAsString())));
                }
            }
            String version = pkgJson(packageFolder(store)).get("version").getAsString();
            JsonObject pkg = new JsonObject();
            pkg.addProperty("latest_version", version);
            pkg.addProperty("is_full_pkg", true);
            pkg.addProperty("need_update", AccountRoutes.newer(version, q.param("offline_pkg_version")));
            pkg.addProperty("download_url", q.url(JJB + "/switch/offline_pkg.zip"));
            config.add("offline_pkg", pkg);
            return Answer.ok(config);
        }).open();
        // The whole package (DownloadService, ZipUtils, FileHelper.applyPkgUpdate): the folder's files and its
        // pkg.json, with each file's MD5 (as ImageUploader.md5 writes it) under file_md5sum.
        r.on(JJB, "switch/offline_pkg.zip", q -> Answer.file(zip(packageFolder(store)))).open();

        // Sent from the start on by what BaseApp sets up: SensorsData events, CrashService reports.
        r.on(Routes.SENSORS, "sa", r.add("sensors_events")).open();
        r.on(Routes.DINGTALK, "robot/send", r.add("crash_reports")).open();
    }

    /** The folder of the offline page package, as the configuration names it. */
    private static Path packageFolder(Store store) {
        return Paths.get(store.first("init_config").get("offline_pkg").getAsString());
    }

    private static JsonObject pkgJson(Path folder) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(folder.resolve("pkg.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] zip(Path folder) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonObject pkg = pkgJson(folder);
        JsonObject md5s = new JsonObject();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(folder)) {
            for (Iterator<Path> it = files.filter(Files::isRegularFile).iterator(); it.hasNext(); ) {
                Path f = it.next();
                String name = folder.relativize(f).toString().replace('\\', '/');
                if (!"pkg.json".equals(name)) {
                    byte[] data = Files.readAllBytes(f);
                    md5s.addProperty(name, QiniuRoutes.md5(data));
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(data);
                }
            }
            pkg.add("file_md5sum", md5s);
            zip.putNextEntry(new ZipEntry("pkg.json"));
            zip.write(pkg.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

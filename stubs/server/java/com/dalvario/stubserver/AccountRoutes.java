// Back-end stand-in (stubs/server): not the real platform. The account endpoints of the jijiaban server.
package com.dalvario.stubserver;

import com.google.gson.JsonObject;

import static com.dalvario.stubserver.Routes.JJB;
import static com.dalvario.stubserver.StartRoutes.JJB_USERS;

/**
 * Account (JjbApiStores, UserApi): sign-in by SMS code or password, register, bind or change the
 * phone, passwords, plus version check, feedback, help articles, invitation share and switches.
 * A sign-in answers results {jjbResults: the jjb user, dgqResults: the forum user of
 * "user_center"} and extraInfo {authInfo and jjbAuthInfo: the jijiaban login, dgqAuthInfo: the
 * forum login}. Passwords are kept apart in "passwords" {jjbUid, password}. Third-party
 * sign-in (QQ, WeChat, Alipay, one-key) and money (red packs, withdrawals) are the platform's:
 * refused.
 */
final class AccountRoutes {
    static final String USER_CENTER = "user_center";
    static final String PASSWORDS = "passwords";

    private AccountRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.table(JJB,
                "!sms user_sms_verify_log/sendsms mobile",
                "!exists user/mobile_is_exists jjb_users mobile isReg:1",
                "add feedback/add feedback",
                "list feedback/feedback_reply_list feedback uid=@uid",
                "list article/hot_list articles isHot:1",
                "list article_classify/article_classify_list article_classes",
                "list article/article_list articles classify_id",
                "list share_menu/list1 share_items group",
                "list invite_share_v2/share_menu share_items group",
                "add share_menu/eggs_share share_logs",
                "list invite_share_v2/get_drawed_info withdrawals",
                "list invite_share_v2/exchange_log withdrawals uid=@uid",
                "get invite_share_v2/single_page single_pages id",
                "list invite_share_v2/invite_detail invitations inviter=@uid type",
                "save invite_share_v2/bind_inviter inviters",
                "add invite_share_v2/report_yidun yidun_reports",
                "refuse invite_share_v2/open_first_red_pack 红包活动未开放",
                "refuse invite_share_v2/open_first_share_red_pack 红包活动未开放",
                "refuse invite_share_v2/exchange 暂不支持提现",
                "refuse ot_red_pack/open_ot_red_pack 红包活动未开放",
                "first activity_popup/popup_info popups",
                "first splash_screen/get_picture splash_pictures type",
                "first star_user/info star_users uid=@uid",
                "list area/area_list areas parent_id",
                "save getui/bind_cid_with_device push_bindings",
                "save getui/report_user_switch push_switches",
                "first switch_index/index switches",
                "first switch/user_config user_switches uid=@uid",
                "first ab_test/get_rule ab_rules",
                "save user/open_days open_days",
                "first user/last_login_type_v3 last_logins uid=@uid",
                "add diagnose/app_debug_logs crash_logs",
                "refuse user/alipay_oauth_token 支付宝授权不可用",
                "refuse user/alipay_get_sign 支付宝授权不可用",
                "refuse user/binding_wx 微信绑定不可用",
                "refuse user/upload_qq_avatar QQ 授权不可用",
                "!refuse user/weixin_login 微信登录不可用",
                "!refuse user/qq_reg QQ 登录不可用",
                "!refuse user/qq_reg_new QQ 登录不可用",
                "!refuse user/qq_login QQ 登录不可用",
                "!refuse user/qq_openid_login QQ 登录不可用",
                "!refuse user/mobile_oauth_union_login 一键登录不可用");

        // Version check: the newest stored release above the version the app sends, else "already newest".
        r.on(JJB, "version_management/version_upgrade", q -> {
            JsonObject newest = null;
            for (JsonObject v : store.all("app_versions")) {
                if (newer(v.get("version").getAsString(), newest != null ? newest.get("version").getAsString() : q.param("version"))) {
                    newest = v;
                }
            }
            return newest != null ? Answer.ok(newest) : Answer.error(Answer.FAILED, "已是最新版本");
        });
        // The wallet of the user (0 when none is stored); the withdraw page (BaseWebView.toAppCash, draw_type
        // wx_pay or ali_pay) answers 2000 with no bound phone, 2001 / 2003 with no bound WeChat / Alipay (the
        // user's "wx_openid" / "alipay_user_id", which only the data file gives: binding is refused).
        // The invitation page's answer also carries the user's share link (the invite page with the user's id
        // as the invite_code that invite_share_v2/bind_inviter takes) and the rule page, pages of this server.
        r.on(JJB, "invite_share_v2/index", q -> {
            JsonObject w = wallet(r, q);
            String page = q.url(Routes.H5 + "/hongbao/");
            w.addProperty("qrcode_share_url", page + "invite.html?invite_code=" + r.accounts.uid(q));
            w.addProperty("rule_url", page + "rule.html");
            return Answer.ok(w);
        });
        r.on(JJB, "invite_share_v2/money_total", q -> Answer.ok(wallet(r, q)));
        r.on(JJB, "invite_share_v2/withdraw_deposit_page", q -> {
            JsonObject u = store.first(JJB_USERS, "jjbUid", r.accounts.uid(q));
            boolean wx = "wx_pay".equals(q.param("draw_type"));
            if (u == null || !u.has("mobile") || u.get("mobile").getAsString().isEmpty()) {
                return Answer.error(2000, "请先绑定手机号");
            }
            if (!u.has(wx ? "wx_openid" : "alipay_user_id")) {
                return Answer.error(wx ? 2001 : 2003, wx ? "请先绑定微信" : "请先绑定支付宝");
            }
            return Answer.ok(wallet(r, q));
        });

        // Mobile check of the forum user (JudgeAuthentication isVerify), by an SMS code.
        r.table(Routes.DGQ,
                "first jll_verify_mobile/is_verify_mobile user_center uid=@uid",
                "save getui/bind_cid_with_device push_bindings");
        // 厂花资料 (add, update): the app sends the pictures joined by commas; star_user/info answers a list.
        final Routes.Handler saveStar = r.save("star_users");
        for (String action : new String[]{"add", "update"}) {
            r.on(JJB, "star_user/" + action, q -> {
                Answer saved = saveStar.handle(q);
                JsonObject rec = store.first("star_users", "uid", r.accounts.uid(q));
                if (rec == null || !rec.has("picture") || !rec.get("picture").isJsonPrimitive()) {
                    return saved;
                }
                com.google.gson.JsonArray pictures = new com.google.gson.JsonArray();
                for (String p : rec.get("picture").getAsString().split(",")) {
                    if (!p.isEmpty()) {
                        pictures.add(p);
                    }
                }
                JsonObject f = new JsonObject();
                f.add("picture", pictures);
                return Answer.ok(store.update("star_users", f, "uid", r.accounts.uid(q)));
            });
        }
        r.on(Routes.DGQ, "jll_verify_mobile/verify_mobile", q -> {
            if (!r.accounts.checkSmsCode(q.param("mobile"), q.param("code"))) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            JsonObject f = new JsonObject();
            f.addProperty("mobile", q.param("mobile"));
            f.addProperty("isVerify", 1);
            JsonObject u = store.update(USER_CENTER, f, "uid", r.accounts.uid(q));
            return u != null ? Answer.ok(u) : Answer.error(Answer.LOGIN_INVALID, "请先登录");
        });

        // Sign-in by SMS code: the user of the mobile, made when new.
        r.on(JJB, "user/verify_code_login", q -> {
            String mobile = q.param("mobile");
            if (!r.accounts.checkSmsCode(mobile, q.param("sms_code"))) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            JsonObject u = store.first(JJB_USERS, "mobile", mobile, "isReg", "1");
            return login(r, u != null ? u : newUser(store, mobile));
        }).open();

        r.on(JJB, "user/mobile_login", q -> {
            JsonObject u = store.first(JJB_USERS, "mobile", q.param("mobile"), "isReg", "1");
            if (u == null || !passwordOk(store, u, q.param("password"))) {
                return Answer.error(Answer.FAILED, "手机号或密码错误");
            }
            return login(r, u);
        }).open();

        r.on(JJB, "user/mobile_reg", q -> {
            String mobile = q.param("mobile");
            if (store.first(JJB_USERS, "mobile", mobile, "isReg", "1") != null) {
                return Answer.error(Answer.FAILED, "该手机号已注册");
            }
            if (!r.accounts.checkSmsCode(mobile, q.param("smscode"))) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            JsonObject u = newUser(store, mobile);
            setPassword(store, u, q.param("password"));
            return login(r, u);
        }).open();

        // The guest of the session takes the mobile (binding_mobile_v2 answers the user itself).
        r.on(JJB, "user/binding_mobile_v2", q -> {
            Answer a = bind(r, q, q.param("sms_code"));
            return a.ok() ? Answer.ok(a.results.getAsJsonObject().get("jjbResults")) : a;
        });
        r.on(JJB, "user/binding_mobile", q -> {
            Answer a = bind(r, q, q.param("smscode"));
            if (a.ok()) {
                setPassword(store, a.results.getAsJsonObject().getAsJsonObject("jjbResults"), q.param("password"));
            }
            return a;
        });
        r.on(JJB, "user/change_mobile", q -> bind(r, q, q.param("code")));

        r.on(JJB, "user/change_password", q -> {
            JsonObject u = store.first(JJB_USERS, "jjbUid", r.accounts.uid(q));
            if (u == null) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            if (!passwordOk(store, u, q.param("password_old"))) {
                return Answer.error(Answer.FAILED, "原密码错误");
            }
            if (!q.param("password_new").equals(q.param("password_confirm"))) {
                return Answer.error(Answer.FAILED, "两次输入的密码不一致");
            }
            setPassword(store, u, q.param("password_new"));
            return Answer.ok("修改成功");
        });
        r.on(JJB, "user/reset_password", q -> {
            JsonObject u = store.first(JJB_USERS, "mobile", q.param("mobile"), "isReg", "1");
            if (u == null) {
                return Answer.error(Answer.FAILED, "您还不是注册用户");
            }
            if (!r.accounts.checkSmsCode(q.param("mobile"), q.param("code"))) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            setPassword(store, u, q.param("password"));
            return Answer.ok(new JsonObject());
        }).open();
        r.on(JJB, "user/verify_password", q -> {
            JsonObject u = store.first(JJB_USERS, "jjbUid", r.accounts.uid(q));
            return u != null && passwordOk(store, u, q.param("password"))
                    ? Answer.ok(new JsonObject()) : Answer.error(Answer.FAILED, "密码错误");
        });
    }

    /** The stored wallet of the session's user, or one with nothing in it. */
    private static JsonObject wallet(Routes r, Req q) {
        String uid = r.accounts.uid(q);
        JsonObject w = r.store.first("invite_wallets", "uid", uid);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("uid", uid);
            w.addProperty("balance_amount_yuan", "0.00");
            w.addProperty("totalMoney", 0);
            w.addProperty("lastMoney", 0);
        }
        return w;
    }

    /** Whether version a ("1.2.10") is above b, compared number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Checks the SMS code and sets the mobile on the session's jjb user; answers {jjbResults}. */
    private static Answer bind(Routes r, Req q, String code) {
        String mobile = q.param("mobile");
        JsonObject u = r.store.first(JJB_USERS, "jjbUid", r.accounts.uid(q));
        if (u == null) {
            return Answer.error(Answer.LOGIN_INVALID, "请先登录");
        }
        JsonObject other = r.store.first(JJB_USERS, "mobile", mobile, "isReg", "1");
        if (other != null && !other.get("jjbUid").equals(u.get("jjbUid"))) {
            return Answer.error(Answer.FAILED, "该手机号已绑定其他账号");
        }
        if (!r.accounts.checkSmsCode(mobile, code)) {
            return Answer.error(Answer.FAILED, "验证码错误");
        }
        JsonObject f = new JsonObject();
        f.addProperty("mobile", mobile);
        f.addProperty("isReg", 1);
        JsonObject results = new JsonObject();
        results.add("jjbResults", r.store.update(JJB_USERS, f, "jjbUid", u.get("jjbUid").getAsString()));
        return Answer.ok(results);
    }

    /** The answer of a sign-in: both users of the account and a fresh login for each server. */
    static Answer login(Routes r, JsonObject jjbUser) {
        Store store = r.store;
        String dgqUid = jjbUser.has("dgqUid") ? jjbUser.get("dgqUid").getAsString() : "";
        JsonObject dgqUser = dgqUid.isEmpty() ? null : store.first(USER_CENTER, "uid", dgqUid);
        if (dgqUser == null) {
            JsonObject d = new JsonObject();
            long id = Math.max(store.nextId(USER_CENTER), 1001);
            String mobile = jjbUser.has("mobile") ? jjbUser.get("mobile").getAsString() : "";
            d.addProperty("uid", id);
            d.addProperty("id", id);
            d.addProperty("nickname", "工友" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : id));
            d.addProperty("sex", 0);
            d.addProperty("mobile", mobile);
            d.addProperty("fullAvatar", "");
            d.addProperty("isVerify", 0);
            // UserBaseInfos.loadUserInfo needs userInfo.rankInfo to count the user as logged in
            JsonObject rankInfo = new JsonObject();
            rankInfo.addProperty("rank", 0);
            JsonObject info = new JsonObject();
            info.add("rankInfo", rankInfo);
            info.addProperty("rank", 0);
            info.addProperty("friendNum", 0);
            info.addProperty("payPoints", 0);
            // the profile fields SetIEditorialTwoActivity reads and sends back: "" when unknown
            for (String field : new String[]{"birthprovince", "birthcity", "resideprovince", "residecity", "hometown", "affectivestatus", "signature"}) {
                info.addProperty(field, "");
            }
            d.add("userInfo", info);
            dgqUser = store.add(USER_CENTER, d);
            JsonObject f = new JsonObject();
            f.addProperty("dgqUid", String.valueOf(id));
            jjbUser = store.update(JJB_USERS, f, "jjbUid", jjbUser.get("jjbUid").getAsString());
        }
        JsonObject results = new JsonObject();
        String jjbUid = jjbUser.get("jjbUid").getAsString();
        jjbUser = jjbUser.deepCopy();
        jjbUser.addProperty("hasPassword", store.first(PASSWORDS, "jjbUid", jjbUid) != null);
        results.add("jjbResults", jjbUser);
        results.add("dgqResults", dgqUser);
        JsonObject jjbAuth = r.accounts.issueSession(jjbUid);
        JsonObject extra = new JsonObject();
        extra.add("authInfo", jjbAuth);
        extra.add("jjbAuthInfo", jjbAuth);
        extra.add("dgqAuthInfo", r.accounts.issueSession(dgqUser.get("uid").getAsString()));
        // the token the web bridge hands the H5 pages (jjb_token)
        return Answer.ok(results).extra(extra).token(r.accounts.issueToken(jjbUid));
    }

    private static JsonObject newUser(Store store, String mobile) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(store.nextId(JJB_USERS));
        u.addProperty("id", id);
        u.addProperty("jjbUid", id);
        u.addProperty("dgqUid", "");
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "");
        u.addProperty("sex", 0);
        u.addProperty("isReg", 1);
        u.addProperty("userType", 0);
        u.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        return store.add(JJB_USERS, u);
    }

    private static boolean passwordOk(Store store, JsonObject u, String password) {
        return !password.isEmpty() && store.first(PASSWORDS, "jjbUid", u.get("jjbUid").getAsString(), "password", password) != null;
    }

    private static void setPassword(Store store, JsonObject u, String password) {
        String uid = u.get("jjbUid").getAsString();
        store.remove(PASSWORDS, "jjbUid", uid);
        JsonObject p = new JsonObject();
        p.addProperty("jjbUid", uid);
        p.addProperty("password", password);
        store.add(PASSWORDS, p);
    }
}

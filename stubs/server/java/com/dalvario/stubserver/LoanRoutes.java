// Back-end stand-in (stubs/server): not the real platform. The worker loan endpoints (dagongdai, ro).
package com.dalvario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static com.dalvario.stubserver.Routes.DGD;
import static com.dalvario.stubserver.Routes.JJB;
import static com.dalvario.stubserver.Routes.RO;

/**
 * Worker loans (JrApiStores, LoanApi, RoApiStores). The entrance logs the jjb user into the loan
 * server ("dgd_users" {id, jjb_uid, user_id}); entrance_data routes by the open order: its parts
 * are small envelopes {errorCode, errorStr, results} (openOrder: 0 with the order, 4 and no results without one;
 * rejectedUser: the user's "dgd_refusals" record as DgdRefuse (see {@link #refusal}), results "" when there is none).
 * <p>
 * "dgd_orders" are OrderNumber records (id, uid, pid, status, orderStatus, principal, loanDays...).
 * An application is reviewed by the platform; the stand-in does not approve: the order is stored
 * refused (status 3, 订单拒绝) with a refusal (DgdRefuse) for the user. Every pay, repay and
 * renewal channel answers unpaid; face, credit (Zhima), carrier and bank-card checks are refused;
 * SMS codes are the stand-in's own. The user's details (DGDInfoModel) are one "dgd_infos" record
 * (an application's name and ID go there too).
 * Check-in (ro): "sign_records" {order_id, create_time, status, sign_address, date} of a
 * "dgd_orders" record whose factory_name the check-in page shows.
 */
final class LoanRoutes {
    static final String ORDERS = "dgd_orders";
    static final String INFOS = "dgd_infos";
    static final int REFUSED = 3;
    /** Days after a refusal until the user may apply again. */
    static final int REAPPLY_DAYS = 30;

    private LoanRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.table(DGD,
                "!sms dgd_sms/send_code mobile",
                "first dgd_user/user_info dgd_infos uid=@uid",
                "first dgd_user/company_info dgd_infos uid=@uid",
                "first dgd_user/contacts_info dgd_infos uid=@uid",
                "first dgd_user/user_data dgd_infos uid=@uid",
                "first dgd_order/update_company_info dgd_infos uid=@uid",
                "save dgd_user/user_update dgd_infos name>realName id_card>idCard",
                "save dgd_user/company_update dgd_infos company_name>companyName company_address>companyAddress",
                "save dgd_user/contacts_update dgd_infos relation1>contacts1TypeId name1>contacts1Name mobile1>contacts1Num"
                        + " relation2>contacts2TypeId name2>contacts2Name mobile2>contacts2Num",
                "list dgd_order/my_order_list dgd_orders uid=@uid",
                "list dgd_order/select_money loan_products",
                "list dgd_order/loan_types loan_products",
                "first dgd_order/order_part dgd_order_parts order_id=ed_goods_id",
                "first dgd_order/td_info dgd_td_infos order_id=ed_goods_id",
                "update dgd_order/update_bankinfo dgd_orders id=ed_goods_id bank_card>bankCard bank_name>bankName",
                "update dgd_order/update_empcardimage dgd_orders id=ed_goods_id",
                "update dgd_order/close_order dgd_orders id=order_id closed:1 orderStatus:已关闭",
                "add dgd_urge/add dgd_urges order_id>loanOrderId level>part data>labelIds isUrge:1 @createTime",
                "list dgd_ticket/hold_tickets dgd_tickets uid=@uid",
                "list dgd_message/list dgd_messages uid=@uid",
                "list dgd_question/list dgd_questions category_id",
                "maybe dgd_question/questionnaire dgd_questionnaires",
                "add dgd_share/share_result share_logs",
                "list help/category help_categories",
                "list help/hot_question help_questions title~keyword",
                "list help/category_list help_questions categoryId=type",
                "add dgd_user_log/backup dgd_user_logs",
                "list dgd_bank/user_bank_list dgd_bank_cards uid=@uid",
                "list dgd_bank/bind_card_list dgd_bank_cards uid=@uid",
                "list dgd_bank/support_card_list banks",
                "list dgd_bank/bank_name_list banks",
                "list dgd_bank/province_citys areas parent_id=city_id",
                "refuse dgd_bank/query_bank_bin 银行卡校验不可用",
                "refuse dgd_bank/bind_card_bin 银行卡校验不可用",
                "refuse dgd_bank/bind_card_sms 银行卡认证不可用",
                "refuse dgd_bank/bind_card 银行卡认证不可用",
                "list dgd_pay/pay_type pay_channels",
                "list dgd_pay/payment_channel pay_channels",
                "refuse dgd_pay/open_account 未支付",
                "refuse dgd_pay/check_withhold 未支付",
                "refuse dgd_pay/pay_status 未支付",
                "refuse dgd_pay/query_pay_result 未支付",
                "refuse dgd_pay/wap_pay 未支付",
                "refuse dgd_pay/quick_sms_code 未支付",
                "refuse dgd_pay/quick_pay 未支付",
                "refuse dgd_pay/quick_pay_result 未支付",
                "refuse dgd_pay/lianlian_pay_statue 未支付",
                "refuse dgd_pay/lianlian_pay_result 未支付",
                "refuse dgd_pay/yibao_pay 未支付",
                "refuse dgd_pay/yibao_pay_confirm 未支付",
                "refuse dgd_pay/create_wx_pay_order 未支付",
                "refuse dgd_pay/wx_order 未支付",
                "refuse dgd_pay/alipay_info 未支付",
                "refuse dgd_pay/alipay_result 未支付",
                "refuse dgd_pay/helipay_sms_code 未支付",
                "refuse dgd_pay/helipay_pay 未支付",
                "refuse dgd_pay/helipay_result 未支付",
                "refuse dgd_credit/re_credit 审核未通过",
                "refuse dgd_credit/zhima 芝麻信用授权不可用",
                "refuse dgd_credit/query_zhima 芝麻信用授权不可用",
                "refuse dgd_credit/credit_data 认证未通过",
                "refuse dgd_credit/submit_face 人脸识别未通过",
                "refuse dgd_carrier/submit_password 运营商认证不可用",
                "refuse dgd_carrier/resend_captcha 运营商认证不可用",
                "refuse dgd_carrier/submit_captcha 运营商认证不可用");

        // The user's cards and the channel the order is repaid or renewed through (extraInfo.channel
        // .payment_channel: the order's "payment_channel", lianlian / chinapnr / helipay / yee_pay).
        r.on(DGD, "dgd_bank/user_bind_card", q -> {
            JsonObject order = orEmpty(store.first(ORDERS, "id", q.param("order_id")));
            JsonObject extra = new JsonObject();
            if (order.has("payment_channel")) {
                JsonObject channel = new JsonObject();
                channel.add("payment_channel", order.get("payment_channel"));
                extra.add("channel", channel);
            }
            return Answer.ok(Routes.array(store.where("dgd_bank_cards", "uid", r.accounts.uid(q)))).extra(extra);
        });

        // The repayment screen's switches (UserApi.getSwitchList, kept as "switch_dgd" and read as
        // SwitchMy): the "Me" rows ("mine_items") of the asked group, under SwitchMy's names.
        r.on(JJB, "switch_my/switch_list", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject item : r.matching(q, "mine_items", "group")) {
                Routes.options(item, 0, "is_show>isShow", "tips_color>tipsColor", "action_key>actionKey", "action_value>actionValue");
                a.add(item);
            }
            return Answer.ok(a);
        });

        // Entrance login: the loan user of the jjb user, made when new; extraInfo.authInfo = its login.
        r.on(DGD, "dgd_entrance/login_entrance", q -> {
            String jjbUid = q.param("jjb_uid");
            if (jjbUid.isEmpty()) {
                return Answer.error(Answer.FAILED, "请先登录");
            }
            JsonObject u = store.first("dgd_users", "jjb_uid", jjbUid);
            if (u == null) {
                JsonObject n = new JsonObject();
                n.add("jjb_uid", Store.value(jjbUid));
                n.add("user_id", Store.value(q.param("user_id")));
                n.add("invite_code", Store.value(q.param("invite_code")));
                u = store.add("dgd_users", n);
            }
            String uid = u.get("id").getAsString();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("errorCode", 0);
            ticket.add("results", Routes.array(store.where("dgd_tickets", "uid", uid)));
            JsonObject results = new JsonObject();
            results.add("ticket", ticket);
            // minVersionLimit: the first stored limit ("dgd_version_limits" {min_version, msg,
            // downloadApkUrl}) above the version the app sends; none by default
            for (JsonObject limit : store.all("dgd_version_limits")) {
                if (AccountRoutes.newer(limit.get("min_version").getAsString(), q.param("current_ver", "version"))) {
                    results.add("minVersionLimit", part(limit, ""));
                    break;
                }
            }
            JsonObject extra = new JsonObject();
            extra.add("authInfo", r.accounts.issueSession(uid));
            return Answer.ok(results).extra(extra);
        }).open();

        r.on(DGD, "dgd_entrance/entrance_data", q -> {
            String uid = r.accounts.uid(q);
            JsonObject order = openOrder(store, uid);
            JsonObject refusal = store.first("dgd_refusals", "uid", uid);
            JsonObject results = new JsonObject();
            results.add("rejectedUser", part(refusal != null ? refusal(refusal) : "", ""));
            results.add("openOrder", order != null ? part(order, "") : part(null, "没有借款订单", 4));
            // HaveOldOpenOrder.results: the open order is one the older loan server keeps ("old": true).
            boolean old = order != null && order.has("old") && order.get("old").getAsBoolean();
            results.add("haveOldOpenOrder", part(old ? Boolean.TRUE : null, ""));
            results.add("loanTypeModel", part(Routes.array(store.all("loan_products")), ""));
            return Answer.ok(results);
        });
        r.on(DGD, "dgd_order/refuse_check", q -> Answer.ok(refusal(orEmpty(store.first("dgd_refusals", "uid", r.accounts.uid(q))))));
        // The payout of an approved order and the renewal fee are the platform's: unpaid; other orders are not approved.
        r.on(DGD, "dgd_order/cash", q -> approved(store.first(ORDERS, "id", q.param("order_no"), "uid", r.accounts.uid(q)))
                ? Answer.error(Answer.FAILED, "未放款") : Answer.error(Answer.FAILED, "订单未通过审核，不能提现"));
        r.on(DGD, "dgd_order/renewal_info", q -> approved(openOrder(store, r.accounts.uid(q)))
                ? Answer.error(Answer.FAILED, "未支付") : Answer.error(Answer.FAILED, "订单未通过审核，不能续期"));
        r.on(DGD, "dgd_order/get_order", q -> Answer.ok(orEmpty(openOrder(store, r.accounts.uid(q)))));
        r.on(DGD, "dgd_order/my_order_info", q -> Answer.ok(orEmpty(openOrder(store, r.accounts.uid(q)))));
        r.on(DGD, "dgd_order/open_order", q -> Answer.ok(orEmpty(openOrder(store, r.accounts.uid(q)))));
        r.on(DGD, "dgd_order/order_status", q -> Answer.ok(orEmpty(openOrder(store, r.accounts.uid(q)))));
        r.on(DGD, "dgd_order/can_create_order", q -> openOrder(store, r.accounts.uid(q)) == null
                ? Answer.ok(new JsonObject()) : Answer.error(Answer.FAILED, "您已有借款订单"));
        r.on(DGD, "dgd_entrance/jjb_label", q -> {
            JsonObject u = store.first("dgd_users", "jjb_uid", q.param("jjb_uid"));
            JsonObject order = u == null ? null : openOrder(store, u.get("id").getAsString());
            JsonObject label = new JsonObject();
            label.addProperty("word", order != null ? order.get("orderStatus").getAsString() : "");
            label.addProperty("color", "");
            label.addProperty("haveOldOpenOrder", false);
            label.addProperty("isHaveOrder", order != null);
            label.addProperty("isRefresh", false);
            label.addProperty("haveWaitPaymentOrder", false);
            return Answer.ok(label);
        });
        // Which of the user's details are filled in (UserStatusModel).
        r.on(DGD, "dgd_user/edit_status", q -> {
            JsonObject i = orEmpty(store.first(INFOS, "uid", r.accounts.uid(q)));
            JsonObject s = new JsonObject();
            status(s, "idCard", i.has("idCard"));
            status(s, "company", i.has("companyName"));
            status(s, "contacts", i.has("contacts1Num"));
            status(s, "mobile", i.has("mobile"));
            return Answer.ok(s);
        });
        r.on(DGD, "dgd_user/change_mobile", q -> {
            if (!r.accounts.checkSmsCode(q.param("mobile"), q.param("code"))) {
                return Answer.error(Answer.FAILED, "验证码错误");
            }
            return r.save(INFOS).handle(q);
        });

        // An application: stored as the user's order, refused by the stand-in's review.
        r.on(DGD, "dgd_order/create_order", q -> apply(r, q, 4));
        r.on(RO, "recruit_order/create_order", q -> apply(r, q, 5));

        // Check-in of an order (CheckInInfoBean, CheckInHistoryBean).
        r.on(RO, "sign_index", q -> Answer.ok(checkIn(store, q.param("order_id"))));
        r.on(RO, "sign_action", q -> {
            JsonObject order = store.first(ORDERS, "id", q.param("order_id"), "uid", r.accounts.uid(q));
            if (order == null || order.get("status").getAsInt() == REFUSED) {
                return Answer.error(Answer.FAILED, "订单未通过审核，不能打卡");
            }
            JsonObject s = new JsonObject();
            s.add("order_id", Store.value(q.param("order_id")));
            s.addProperty("sign_address", q.param("sign_address"));
            s.add("sign_lon", Store.value(q.param("sign_lon")));
            s.add("sign_lat", Store.value(q.param("sign_lat")));
            s.addProperty("status", "NORMAL");
            s.addProperty("date", day(new Date()));
            s.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            store.add("sign_records", s);
            return Answer.ok(checkIn(store, q.param("order_id")));
        });
        r.on(RO, "sign_records_app_history", q -> {
            JsonObject h = new JsonObject();
            JsonObject order = orEmpty(store.first(ORDERS, "id", q.param("order_id")));
            h.addProperty("in_factory_time", order.has("in_factory_time") ? order.get("in_factory_time").getAsString() : "");
            h.add("sign_records", Routes.array(store.where("sign_records", "order_id", q.param("order_id"))));
            // sign_result: the status of each day with a check-in (yyyy-MM-dd -> NORMAL)
            JsonObject result = new JsonObject();
            for (JsonObject s : store.where("sign_records", "order_id", q.param("order_id"))) {
                result.add(s.get("date").getAsString(), s.get("status"));
            }
            h.add("sign_result", result);
            return Answer.ok(h);
        });
        // the app asks for a day as year-month-day without zero padding ("2026-1-5")
        r.on(RO, "sign_records_app_history_one_day", q -> r.page(q, "sign_records",
                store.where("sign_records", "order_id", q.param("order_id"), "date", paddedDay(q.param("date")))));
    }

    /** Stores the application as the user's order and the review's refusal. */
    private static Answer apply(Routes r, Req q, int pid) {
        String uid = r.accounts.uid(q);
        if (uid.isEmpty()) {
            return Answer.error(Answer.LOGIN_INVALID, "请先登录");
        }
        if (openOrder(r.store, uid) != null) {
            return Answer.error(Answer.FAILED, "您已有借款订单");
        }
        JsonObject o = Routes.fields(q);
        o.remove("id");
        Routes.options(o, 0, "loan_days>loanDays", "id_card>idCard", "apply_factory_names>factory_name");
        o.add("uid", Store.value(uid));
        o.addProperty("pid", pid);
        o.addProperty("status", REFUSED);
        o.addProperty("orderStatus", "订单拒绝");
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        JsonObject order = r.store.add(ORDERS, o);
        // the applicant's name and ID are the user's details (dgd_user/user_info, edit_status)
        JsonObject info = new JsonObject();
        info.addProperty("realName", q.param("name"));
        info.addProperty("idCard", q.param("id_card"));
        info.add("uid", Store.value(uid));
        if (r.store.update(INFOS, info, "uid", uid) == null) {
            r.store.add(INFOS, info);
        }
        JsonObject refusal = new JsonObject();
        refusal.add("uid", Store.value(uid));
        refusal.add("order_id", order.get("id"));
        refusal.addProperty("type", 1);
        refusal.addProperty("date", day(new Date()));
        refusal.addProperty("time", "");
        refusal.addProperty("timeStr", System.currentTimeMillis() / 1000);
        r.store.remove("dgd_refusals", "uid", uid);
        r.store.add("dgd_refusals", refusal);
        return Answer.ok(order);
    }

    /** The user's order that is not closed, newest first; null when there is none. */
    static JsonObject openOrder(Store store, String uid) {
        for (JsonObject o : store.where(ORDERS, "uid", uid)) {
            if (!o.has("closed") || o.get("closed").getAsInt() == 0) {
                return o;
            }
        }
        return null;
    }

    /**
     * A "dgd_refusals" record as the app reads it (DgdRefuse): dateArr holds the wait until a new
     * application (REAPPLY_DAYS from the refusal's timeStr, in seconds) as time "D天H小时M分", its
     * largest unit as date and timeType, and timeStr the end of the wait (ms).
     */
    private static JsonObject refusal(JsonObject r) {
        if (!r.has("timeStr")) {
            return r;
        }
        long end = r.get("timeStr").getAsLong() * 1000 + REAPPLY_DAYS * 86400000L;
        long left = Math.max(0, end - System.currentTimeMillis()) / 60000;
        long d = left / 1440;
        long h = left / 60 % 24;
        long m = left % 60;
        JsonObject wait = new JsonObject();
        wait.addProperty("time", d + "天" + h + "小时" + m + "分");
        wait.addProperty("date", String.valueOf(d > 0 ? d : h > 0 ? h : m));
        wait.addProperty("timeType", d > 0 ? "天" : h > 0 ? "小时" : "分钟");
        wait.addProperty("timeStr", end);
        r.add("dateArr", wait);
        return r;
    }

    /** An order the platform's review passed: out for payout (pid 2, status 132 or 139) or lent (pid 3 on), not refused. */
    private static boolean approved(JsonObject o) {
        int pid = o == null || !o.has("pid") ? 0 : o.get("pid").getAsInt();
        int status = o == null || !o.has("status") ? REFUSED : o.get("status").getAsInt();
        return status != REFUSED && (pid >= 3 || pid == 2 && (status == 132 || status == 139));
    }

    /** A part of entrance_data: {errorCode, errorStr, results}; no results when null. */
    private static JsonObject part(Object results, String msg, int... code) {
        JsonObject p = new JsonObject();
        p.addProperty("errorCode", code.length > 0 ? code[0] : 0);
        p.addProperty("errorStr", msg);
        if (results != null) {
            p.add("results", Answer.toJson(results));
        }
        return p;
    }

    private static JsonObject checkIn(Store store, String orderId) {
        JsonObject order = orEmpty(store.first(ORDERS, "id", orderId));
        JsonObject c = new JsonObject();
        c.addProperty("factory_name", order.has("factory_name") ? order.get("factory_name").getAsString() : "");
        c.addProperty("status", order.has("orderStatus") ? order.get("orderStatus").getAsString() : "");
        // NORMAL / WARNING / VIOLATE: the stand-in keeps no missed days, the order is NORMAL
        c.addProperty("sign_status", "NORMAL");
        c.add("today_last_sign_record", Routes.array(store.where("sign_records", "order_id", orderId, "date", day(new Date()))));
        // the days of this week with a check-in
        Calendar week = Calendar.getInstance();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        Set<String> days = new HashSet<>();
        for (JsonObject s : store.where("sign_records", "order_id", orderId)) {
            if (s.get("date").getAsString().compareTo(day(week.getTime())) >= 0) {
                days.add(s.get("date").getAsString());
            }
        }
        c.addProperty("this_week_day_count", days.size());
        return c;
    }

    private static void status(JsonObject s, String part, boolean done) {
        s.addProperty(part + "Status", done ? 1 : 0);
        s.addProperty(part + "StatusLabel", done ? "已完善" : "未完善");
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o != null ? o : new JsonObject();
    }

    /** A day the app sends as year-month-day, in the records' yyyy-MM-dd; as sent when it is not a date. */
    private static String paddedDay(String ymd) {
        try {
            return day(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(ymd));
        } catch (java.text.ParseException e) {
            return ymd;
        }
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }
}

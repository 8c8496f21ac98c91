// Back-end stand-in (stubs/server): not the real platform. The wealth product endpoints (licai).
package com.dalvario.stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static com.dalvario.stubserver.Routes.LICAI;

/**
 * Wealth products (LcUrls, the licai server). The union login logs the jjb user in ("lc_users"
 * {id, jjb_id, telephone}, LcUserInfo fields; extraInfo.authInfo = its login). "lc_products"
 * (MainWyPrj: prdId, prdName, profit = yearly rate in %, timeLong = days, isNewHand) are
 * seeded; a purchase is stored in "lc_orders" {uid, prdId, amount, buy_status 0 = unpaid} and
 * never paid: payment, cash-out, account opening (9F, FuYou), real-name and bank-card checks and
 * the BaiRong check are the platform's and refused (an account the store holds as opened goes on
 * to the order). Counts and the account preview are counted
 * from the store. jobs.json seeds a buyer (2001, with its session): its certification and card
 * ("lc_certifications"), a paid and an ended order with their "lc_investments", a sum to take out
 * ("lc_cashes", state 0 = not taken), its buys ("lc_amount_logs"); and "lc_messages".
 */
final class WealthRoutes {
    private WealthRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.table(LICAI,
                "list product/list lc_products",
                "get product/detail lc_products id",
                "list product/get_new_hand_list lc_products isNewHand:1",
                "first realname_authentication/mine lc_certifications uid=@uid",
                "first user/get_my_authenticate_detail lc_certifications uid=@uid",
                "refuse realname_authentication/add 实名认证未通过",
                "refuse bank_card_authentication/add 银行卡认证未通过",
                "refuse order_items/check_bai_rong 信息校验未通过",
                "refuse user/registerTo9F 开户未完成",
                "list bank/list banks",
                "refuse order_items/buy_payment 未支付",
                "refuse order_items/cash 提现未完成",
                "refuse fbank_callback_log/query_info 未支付",
                "update order_items/change_continue_status lc_orders orderNo",
                "first order_items/zq lc_orders orderNo uid=@uid",
                "list order_items/investment lc_investments uid=@uid orderNo",
                "list order_items/new_query_cash lc_cashes uid=@uid",
                "list order_items/tips_list lc_tips",
                "!sms sms_verify/send_verify_code telephone",
                "!check sms_verify/check_verify_code telephone verify_code",
                "list amount_log/list lc_amount_logs uid=@uid action_type",
                "list credit/list lc_credits uid=@uid",
                "update finance_gold_receive_log/update lc_gold_logs id",
                "get finance_gold_receive_log/detail lc_gold_logs id",
                "list finance_gold_receive_log/list lc_gold_logs uid=@uid",
                "first finance_gold_receive_log/my_experience_gold lc_gold_logs uid=@uid",
                "list sys_message/list lc_messages");

        r.on(LICAI, "user/union_login", q -> {
            String jjbId = q.param("jjb_id");
            if (jjbId.isEmpty()) {
                return Answer.error(Answer.FAILED, "请先登录");
            }
            JsonObject u = store.first("lc_users", "jjb_id", jjbId);
            if (u == null) {
                JsonObject n = new JsonObject();
                n.add("jjb_id", Store.value(jjbId));
                n.addProperty("telephone", q.param("telephone"));
                n.addProperty("isRealnameAuthenticated", false);
                n.addProperty("isBankAuthenticated", false);
                n.addProperty("is9FUser", 0);
                u = store.add("lc_users", n);
            }
            JsonObject extra = new JsonObject();
            extra.add("authInfo", r.accounts.issueSession(u.get("id").getAsString()));
            return Answer.ok(u).extra(extra);
        }).open();

        // The custody account (FuYou) before an order: one the store holds as opened (is9FUser 1) goes on
        // to the order (extraInfo.isOpen "1", as ConfirmInfoActivity.getFYUserInfo reads it); one not opened is refused.
        r.on(LICAI, "user/regist_fuYou_account", q -> {
            JsonObject u = store.first("lc_users", "id", r.accounts.uid(q), "is9FUser", "1");
            if (u == null) {
                return Answer.error(Answer.FAILED, "开户未完成");
            }
            u.addProperty("isOpen", "1");
            return Answer.ok(u).extra(u);
        });
        // An order (ConfirmInfoEntity), stored unpaid: its number, the buyer's 9F member id, the
        // product's 9F id and the amount, which the payment that follows sends (refused: 未支付).
        r.on(LICAI, "order_items/add", q -> {
            JsonObject o = Routes.fields(q);
            o.add("uid", Store.value(r.accounts.uid(q)));
            Routes.options(o, store.nextId("lc_orders"), "buy_status:0", "orderStatus:未支付", "#orderNo", "#orderNumber", "@create_time");
            JsonObject u = store.first("lc_users", "id", r.accounts.uid(q));
            JsonObject p = store.first("lc_products", "prdId", q.param("prdId"));
            o.add("memberID9F", u == null ? null : u.get("memberID9F"));
            o.add("productIDIn9F", p == null ? null : p.get("productIDIn9F"));
            o.addProperty("assets", q.param("amount"));
            return Answer.ok(store.add("lc_orders", o));
        });
        // The yield of an amount over the product's term: amount * rate% * days / 365.
        r.on(LICAI, "product/get_expect_profits", q -> {
            JsonObject p = store.first("lc_products", "prdId", q.param("prdId"));
            double profits = 0;
            try {
                profits = Double.parseDouble(q.param("amount")) * Double.parseDouble(p.get("profit").getAsString())
                        / 100 * Double.parseDouble(p.get("timeLong").getAsString()) / 365;
            } catch (RuntimeException noNumbers) {
                // no product, or no figures to count with
            }
            JsonObject o = new JsonObject();
            o.addProperty("profits", String.format("%.2f", profits));
            return Answer.ok(o);
        });
        // The sender's orders whose buy_status is one of those asked for ("1,2,3,6").
        r.on(LICAI, "order_items/list", q -> {
            List<String> statuses = Arrays.asList(q.param("buy_status").split(","));
            List<JsonObject> orders = store.where("lc_orders", "uid", r.accounts.uid(q));
            orders.removeIf(o -> !statuses.contains(o.get("buy_status").getAsString()));
            return r.page(q, "lc_orders", orders);
        });
        r.on(LICAI, "order_items/count_buy_order", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderItemsCount", store.where("lc_orders", "uid", r.accounts.uid(q)).size());
            return Answer.ok(o);
        });
        // results.isSuccessBuyer and extraInfo (MineMoneyEntity): from the paid orders (buy_status 1)
        // (capital; earnings = their profits; yesterday's = amount * the product's rate% / 365) and
        // from the cash-outs ("lc_cashes": cashCount = repayMoney of those not taken, state 0;
        // haveEarninged = the profitMoney of all).
        r.on(LICAI, "user/account_preview", q -> {
            double capital = 0;
            double earnings = 0;
            double yesterday = 0;
            for (JsonObject o : store.where("lc_orders", "uid", r.accounts.uid(q), "buy_status", "1")) {
                capital += o.get("amount").getAsDouble();
                earnings += o.has("profits") ? o.get("profits").getAsDouble() : 0;
                JsonObject p = store.first("lc_products", "prdId", o.get("prdId").getAsString());
                yesterday += p == null ? 0 : o.get("amount").getAsDouble() * p.get("profit").getAsDouble() / 100 / 365;
            }
            double cash = 0;
            double earned = 0;
            for (JsonObject c : store.where("lc_cashes", "uid", r.accounts.uid(q))) {
                cash += c.get("state").getAsInt() == 0 ? c.get("repayMoney").getAsDouble() : 0;
                earned += c.get("profitMoney").getAsDouble();
            }
            JsonObject results = new JsonObject();
            results.addProperty("isSuccessBuyer", capital > 0 ? 1 : 0);
            JsonObject money = new JsonObject();
            money.addProperty("capital", String.format("%.2f", capital));
            money.addProperty("earnings", String.format("%.2f", earnings));
            money.addProperty("yesterdayCapitalSum", String.format("%.2f", yesterday));
            money.addProperty("cashCount", String.format("%.2f", cash));
            money.addProperty("haveEarninged", String.format("%.2f", earned));
            money.addProperty("isSuccessBuyer", capital > 0 ? 1 : 0);
            money.addProperty("countOrderItemIng", String.valueOf(store.where("lc_orders", "uid", r.accounts.uid(q), "buy_status", "1").size()));
            return Answer.ok(results).extra(money);
        });
    }
}

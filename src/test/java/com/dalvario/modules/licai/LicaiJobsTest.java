package com.dalvario.modules.licai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumUser;
import com.dalvario.modules.Toasts;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.BindInfo.view.BindBankCardActivity;
import com.dalvario.modules.licai.BindInfo.view.BindCertificationActivity;
import com.dalvario.modules.licai.BindInfo.view.ChooseBankActivity;
import com.dalvario.modules.licai.CashPostal.CPChooseBankActivity;
import com.dalvario.modules.licai.CashPostal.CashPostalActivity;
import com.dalvario.modules.licai.CashPostal.CashPostalCommActivity;
import com.dalvario.modules.licai.Common.Base.LcUserBaseInfo;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.dalvario.modules.licai.LianLianAndProtocol.BuyingResultActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.XieYiWenBenActivity;
import com.dalvario.modules.licai.Main.LcRecommentActivity;
import com.dalvario.modules.licai.Main.MineActivity;
import com.dalvario.modules.licai.Main.SysMessageActivity;
import com.dalvario.modules.licai.NewsOrder.MyBBinActivity;
import com.dalvario.modules.licai.Transaction.BuyingCommActivity;
import com.dalvario.modules.licai.Transaction.TransactionListActivity;
import com.dalvario.modules.licai.lcComments.ConfirmInfoActivity;
import com.dalvario.modules.licai.lcComments.ConfirmPhoneActivity;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Common.helper.LcPrefs;
import com.dalvario.modules.licai.lcComments.CommentsActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wealth products (licai) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LicaiJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** LcPrefs keeps the first test's preferences for the process; each case starts the app anew. */
    @After
    public void releaseLcPrefs() throws ReflectiveOperationException {
        Field instance = LcPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The product row of the list opens the detail with "Id" and "prdName" (TopicListAdapter); it shows what ¥2,000 earns. */
    @Test
    public void productDetailShowsTheServersProduct() {
        CommentsActivity detail = openDetail();
        assertEquals("稳赢30天", ((TextView) detail.findViewById(R.id.tv_center_txt)).getText().toString());
        assertTrue(ForumUser.shows(detail, "到期可赚 ¥10.68"));
        assertTrue(ForumUser.shows(detail, "银行活期利息为0.49"));
        assertEquals(30, LicaiState.totalCount);
        assertEquals("6.5", LicaiState.channelCode);
    }

    /** The tips under the product turn every 3 s; once the page is left, none is left waiting. */
    @Test
    public void leavingTheDetailStopsTheTips() throws ReflectiveOperationException {
        JsonObject tip = new JsonObject();
        tip.addProperty("tipsTitle", "工友小李刚刚投资了2000元");
        server.store().add("lc_tips", tip);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
            intent.putExtra("Id", 1);
            intent.putExtra("prdName", "稳赢30天");
            ActivityController<CommentsActivity> page = Robolectric.buildActivity(CommentsActivity.class, intent).setup();
            Field field = CommentsActivity.class.getDeclaredField("tipsHandler");
            field.setAccessible(true);
            Handler tips = (Handler) field.get(page.get());
            ForumUser.await(() -> ForumUser.shown(page.get(), "工友小李刚刚投资了2000元") && tips.hasMessages(1));
            page.pause().stop().destroy();
            assertFalse(tips.hasMessages(1));
        } finally {
            server.store().remove("lc_tips", "tipsTitle", "工友小李刚刚投资了2000元");
        }
    }

    /** "立即投资" logs the jjb user into the wealth account (union login) and opens identity certification first. */
    @Test
    public void investLogsInAndAsksForCertification() {
        ForumUser.login();
        PreferenceStore.getInstance().put("loginInfonew", "{\"uid\":1001,\"id\":1001,\"nickname\":\"工友小王\","
                + "\"mobile\":\"13800138000\",\"userInfo\":{\"rank\":3,\"rankInfo\":{\"rank\":3}}}");
        BaseApp.userBaseInfos.loadUserInfo();
        CommentsActivity detail = openDetail();
        detail.findViewById(R.id.tv_right_away_invest).performClick();
        List<String> started = new ArrayList<>();
        ForumUser.await(() -> {
            for (Intent i; (i = shadowOf(detail).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(BindCertificationActivity.class.getName());
        });
        JsonObject user = server.store().first("lc_users", "telephone", "13800138000");
        assertEquals(false, user.get("isRealnameAuthenticated").getAsBoolean());

        // the real-name check is the platform's: the stand-in refuses it and the account stays uncertified
        BindCertificationActivity cert = Robolectric.buildActivity(BindCertificationActivity.class).setup().get();
        ((EditText) cert.findViewById(R.id.et_idName)).setText("王小明");
        ((EditText) cert.findViewById(R.id.et_idCard)).setText("11010519491231002X");
        cert.findViewById(R.id.btn_bindcert_sure).performClick();
        ForumUser.await(() -> "实名认证未通过".equals(Toasts.latest()));
        assertEquals(false, BaseApp.lcuserBaseInfos.realNameAuthenticated);
    }

    /** The amount to buy: 100 or more in hundreds, at most 6 digits; the expected interest is shown. */
    @Test
    public void purchaseAmountLimits() {
        openDetail();
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        EditText amount = (EditText) confirm.findViewById(R.id.et_confirm_number);
        TextView result = (TextView) confirm.findViewById(R.id.tv_input_result);
        amount.setText("50");
        assertEquals("投资金额不能小于起购金额", result.getText().toString());
        amount.setText("250");
        assertEquals("请输入100的倍数", result.getText().toString());
        amount.setText("1000000");
        assertEquals("金额超出,投资金额应在0-999999之间", result.getText().toString());
        amount.setText("2000");
        assertEquals("到期预期收益：10.68元", result.getText().toString());
    }

    private static CommentsActivity openDetail() {
        LicaiState.searchKeyword = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("Id", 1);
        intent.putExtra("prdName", "稳赢30天");
        CommentsActivity detail = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        ForumUser.await(() -> "稳赢30天".equals(LicaiState.searchKeyword));
        return detail;
    }

    /** Interest to maturity: amount * rate% * days / 365, two decimals; no figures, no sum. */
    @Test
    public void interestToMaturity() {
        assertEquals("100.00", LcAccountHelper.calculateInterest("10000", "5", "73"));
        assertEquals("10.68", LcAccountHelper.calculateInterest("2000", "6.5", "30"));
        assertEquals("", LcAccountHelper.calculateInterest("", "6.5", "30"));
    }

    // ---------------------------------------------------------------- the wealth account 2001 (jobs.json)

    /** The app user, logged in to the wealth account 2001 (a buyer: certified, card bound, 9F account). */
    private static void lcLogin() {
        ForumUser.login();
        LcUserBaseInfo lc = BaseApp.lcuserBaseInfos;
        lc.saveLoginInfo("1700000000", "5e551012001", 2001);
        lc.putString("telephone", "13800000002");
        lc.putInt("isRegister9F", 1);
        lc.putBoolean("isLogin", true);
    }

    /** The home list shows the new-hand products and the account's earnings; a row opens the product. */
    @Test
    public void recommendedListShowsProducts() {
        lcLogin();
        LcRecommentActivity home = Robolectric.buildActivity(LcRecommentActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shown(home, "6.5%") && ForumUser.shows(home, "当前收益10.68元"));
        assertTrue(ForumUser.shows(home, "30天"));
        home.findViewById(R.id.iv_right_image).performClick();
        assertEquals(SysMessageActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.ll_wylc_item).performClick();
        Intent detail = next(home);
        assertEquals(com.dalvario.modules.licai.lcComments.CommentsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("Id", 0));
        assertEquals("稳赢30天", detail.getStringExtra("prdName"));
    }

    /** A six-figure capital on the home header is grouped by thousands (RiseNumberTextView). */
    @Test
    public void largeCapitalIsGroupedByThousands() {
        lcLogin();
        JsonObject big = new com.google.gson.JsonParser().parse("{uid:2001,prdId:1,amount:120000,profits:'0.00',"
                + "buy_status:1,buyStatus:1,orderNo:'LC201612010001',productName:'稳赢30天'}").getAsJsonObject();
        server.store().add("lc_orders", big);
        try {
            LcRecommentActivity home = Robolectric.buildActivity(LcRecommentActivity.class).setup().get();
            ForumUser.await(() -> ForumUser.shown(home, "122,010.68"));
        } finally {
            server.store().remove("lc_orders", "orderNo", "LC201612010001");
        }
    }

    /**
     * 立即支付: the opened custody account goes on to the order, stored unpaid, and paying is the
     * platform's (未支付); an account not opened is refused. The result shows a paid order.
     */
    @Test
    public void purchaseAndItsResult() {
        lcLogin();
        openDetail();
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.et_confirm_number)).setText("2000");
        JsonObject closed = new JsonObject();
        closed.addProperty("is9FUser", 0);
        try {
            confirm.findViewById(R.id.btn_away_purchase).performClick();
            ForumUser.await(() -> "未支付".equals(Toasts.latest()));
            assertEquals(2000, server.store().first("lc_orders", "uid", "2001", "buy_status", "0").get("amount").getAsInt());
            assertTrue(requested("/licai/order_items/buy_payment"));

            server.store().update("lc_users", closed, "id", "2001");
            confirm.findViewById(R.id.btn_away_purchase).performClick();
            ForumUser.await(() -> "开户未完成".equals(Toasts.latest()));
        } finally {
            server.store().remove("lc_orders", "buy_status", "0");
            closed.addProperty("is9FUser", 1);
            server.store().update("lc_users", closed, "id", "2001");
        }

        // ConfirmInfoActivity.queryPayResult opens the result of a paid order
        LicaiState.pageNumber = 1;
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), BuyingResultActivity.class);
        paid.putExtra("fromwhere", "Pay");
        paid.putExtra("orderNo", "LC201611010001");
        BuyingResultActivity result = Robolectric.buildActivity(BuyingResultActivity.class, paid).setup().get();
        ForumUser.await(() -> "10.68元".equals(text(result, R.id.tv_result_profit)));
        assertEquals("稳赢30天", text(result, R.id.tv_result_productName));
        assertEquals("2000元", text(result, R.id.tv_result_amount));
        assertEquals("2016-11-01", text(result, R.id.tv_result_transtime));
        assertEquals("2016-12-01", text(result, R.id.tv_result_endtime));
        assertEquals("到期兑付", text(result, R.id.tv_result_continueStatue));
        result.findViewById(R.id.btn_return_main).performClick();
        assertTrue(started(result).contains(MineActivity.class.getName()));
    }

    /** My assets: the figures counted from the orders and cash-outs; "我的投资" lists the holdings. */
    @Test
    public void myAssetsAndInvestments() {
        lcLogin();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ForumUser.await(() -> "2010.68".equals(text(mine, R.id.tv_capital)));
        assertEquals("10.68", text(mine, R.id.tv_main_qitou));
        assertEquals("5.34", text(mine, R.id.tv_main_yizuan));
        assertEquals("1", text(mine, R.id.tv_main_zaitou));
        assertEquals("1005.34元", text(mine, R.id.tv_mine_keti));
        mine.findViewById(R.id.ll_mine_wodetouzi).performClick();
        Intent invest = next(mine);
        assertEquals(1, invest.getIntExtra("isSuccessBuyer", 0));
        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class, invest).setup().get();
        ForumUser.await(() -> ForumUser.shown(list, "2016-11-02起息") && ForumUser.shows(list, "2016-10-30"));
        assertTrue(ForumUser.shows(list, "投资期限30天"));
        assertTrue(ForumUser.shows(list, "已结束"));
    }

    /**
     * "我的理财金" of a user who has bought the new-hand product: no new finance money to take,
     * also when the screen first logs the jjb user into the wealth account.
     */
    @Test
    public void financeMoneyHintAfterTheNewHandProduct() {
        ForumUser.login();
        PreferenceStore.getInstance().put("loginInfonew", "{\"uid\":1001,\"id\":1001,\"nickname\":\"工友小王\","
                + "\"lcUid\":\"2001\",\"userInfo\":{\"rank\":3,\"rankInfo\":{\"rank\":3}}}");
        BaseApp.userBaseInfos.loadUserInfo();
        BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", true);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ForumUser.await(() -> BaseApp.isLcLogin() && !text(mine, R.id.tv_mine_licaijin_hint).isEmpty());
        assertEquals("没有新的理财金可领", text(mine, R.id.tv_mine_licaijin_hint));
    }

    /** Without a 9F account (no purchase yet) there is nothing to take out and no history. */
    @Test
    public void cashOutAndTransactionsNeedAPurchase() {
        lcLogin();
        BaseApp.lcuserBaseInfos.putInt("isRegister9F", 0);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_kequchu).performClick();
        assertEquals("你还未购买任何理财产品,暂无可提现金额", alert());
        mine.findViewById(R.id.tv_mine_trans).performClick();
        assertEquals("你还未购买任何理财产品,暂无交易历史记录", alert());
        assertEquals("0.00元", text(mine, R.id.tv_mine_keti));
        assertTrue(started(mine).isEmpty());
    }

    /** "交易记录" lists the account's buys. */
    @Test
    public void transactionsListTheBuys() {
        lcLogin();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.tv_mine_trans).performClick();
        Intent trans = next(mine);
        assertEquals(TransactionListActivity.class.getName(), trans.getComponent().getClassName());
        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class, trans).setup().get();
        ForumUser.await(() -> ForumUser.shown(list, "买入2000元"));
        assertTrue(ForumUser.shows(list, "交易成功"));
    }

    /** A buy's detail fetched by its order number while offline: the loading dialog closes and the failure shows. */
    @Test
    public void buyDetailOfflineClosesTheLoadingDialog() {
        lcLogin();
        BaseApp.lcuserBaseInfos.putString("orderNo", "LC201611010001");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BuyingCommActivity.class);
        open.putExtra("fromWhere", "getIn");
        Robolectric.buildActivity(BuyingCommActivity.class, open).setup();
        assertEquals("网络请求失败", Toasts.latest());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Cash-out: the amount to take out, the order, the SMS code; the payout itself is the platform's. */
    @Test
    public void cashOut() {
        lcLogin();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_kequchu).performClick();
        CashPostalActivity cash = Robolectric.buildActivity(CashPostalActivity.class, next(mine)).setup().get();
        ForumUser.await(() -> ForumUser.shown(cash, "可取出金额:1005.34元"));
        ListView rows = (ListView) cash.findViewById(R.id.alv_tixian);
        rows.performItemClick(null, 1, 1);
        Intent order = next(cash);
        assertEquals("LC201609300001", order.getStringExtra("orderId"));
        CashPostalCommActivity comm = Robolectric.buildActivity(CashPostalCommActivity.class, order).setup().get();
        ForumUser.await(() -> "2016-10-30".equals(text(comm, R.id.tv_Comm_endTime)));
        assertEquals("1005.34元", text(comm, R.id.tv_Comm_goOutMoney));
        comm.findViewById(R.id.btn_right_away_getout).performClick();

        CPChooseBankActivity out = Robolectric.buildActivity(CPChooseBankActivity.class, next(comm)).setup().get();
        ForumUser.await(() -> "中国工商银行".equals(text(out, R.id.tv_quchu_bankName)));
        out.findViewById(R.id.tv_quchu_send).performClick();
        ForumUser.await(() -> server.store().first("sms_codes", "mobile", "13800000002") != null);
        String code = server.store().first("sms_codes", "mobile", "13800000002").get("code").getAsString();
        ((EditText) out.findViewById(R.id.et_quchu_inputYZM)).setText(code);
        out.findViewById(R.id.btn_quchu_getout).performClick();
        ForumUser.await(() -> "提现未完成".equals(Toasts.latest()));
        assertTrue(requested("order_items/cash?", "orderId=LC201609300001", "amount=1005.34", "cardNo=6222020200112233446"));
    }

    /** A pull-down shows the list as the server holds it now: a sum taken out is no more offered. */
    @Test
    public void cashOutListFollowsTheServer() {
        lcLogin();
        CashPostalActivity cash = Robolectric.buildActivity(CashPostalActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shown(cash, "可取出金额:1005.34元"));
        JsonObject taken = new JsonObject();
        taken.addProperty("state", 2);
        server.store().update("lc_cashes", taken, "orderId", "LC201609300001");
        try {
            ((AutoListView) cash.findViewById(R.id.alv_tixian)).triggerRefresh();
            ForumUser.await(() -> cash.findViewById(R.id.tv_no_tixian_txt).getVisibility() == View.VISIBLE);
        } finally {
            taken.addProperty("state", 0);
            server.store().update("lc_cashes", taken, "orderId", "LC201609300001");
        }
    }

    /** The bank card: the number must pass the check digit; the bank's phone check is the platform's. */
    @Test
    public void bankCardBinding() {
        lcLogin();
        Intent certified = new Intent(RuntimeEnvironment.getApplication(), BindBankCardActivity.class);
        certified.putExtra("realname", "阿强");
        certified.putExtra("idCardNo", "430102199001011234");
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, certified).setup().get();
        assertEquals("阿强", text(bind, R.id.tv_bank_idName));
        ((EditText) bind.findViewById(R.id.et_input_phone)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.et_input_bankcard)).setText("6222020200112233445");
        bind.findViewById(R.id.btn_bindbankcard_sure).performClick();
        assertEquals("请检查您的银行卡号格式是否正确", alert());
        ((EditText) bind.findViewById(R.id.et_input_bankcard)).setText("6222020200112233446");
        bind.findViewById(R.id.btn_bindbankcard_sure).performClick();
        ForumUser.await(() -> "信息校验未通过".equals(alert()));
        assertTrue(requested("order_items/check_bai_rong?", "bank_card=6222020200112233446", "id_card=430102199001011234"));

        bind.findViewById(R.id.iv_choose_bankIcon).performClick();
        ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class, next(bind)).setup().get();
        ForumUser.await(() -> ForumUser.shown(banks, "中国工商银行"));
    }

    /** The system messages of the wealth platform. */
    @Test
    public void messagesAreListed() {
        lcLogin();
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shown(messages, "到期提醒"));
        assertEquals(0, BaseApp.lcuserBaseInfos.redDot);
    }

    /** My finance money: a record whose summary has no pending amount offers nothing to extract; the tap opens nothing. */
    @Test
    public void financeMoneyWithoutPendingAmount() {
        lcLogin();
        JsonObject gold = new JsonObject();
        gold.addProperty("uid", 2001);
        gold.addProperty("receiveStatus", 1);
        gold.addProperty("isTakeOut", true);
        gold.addProperty("cumulativeProfits", "8.88");
        gold.addProperty("extractedProfits", "0.00");
        gold.addProperty("createTime", "2016-11-01 10:20:00");
        server.store().add("lc_gold_logs", gold);
        try {
            MyBBinActivity bbin = Robolectric.buildActivity(MyBBinActivity.class).setup().get();
            ForumUser.await(() -> ForumUser.shown(bbin, "8.88元") && "提取奖励".equals(text(bbin, R.id.btn_bbin_getMymoney)));
            bbin.findViewById(R.id.btn_bbin_getMymoney).performClick();
            assertTrue(started(bbin).isEmpty());
        } finally {
            server.store().remove("lc_gold_logs", "uid", "2001");
        }
    }

    /** A finance-money row shows the amount its gold was invested with. */
    @Test
    public void financeMoneyRowShowsTheAmount() {
        lcLogin();
        JsonObject gold = new com.google.gson.JsonParser().parse("{uid:2001,receiveStatus:1,isTakeOut:false,"
                + "createTime:'2016-11-01 10:20:00',financeGoldLocal:{productName:'新手专享',amount:'888',deadline:'1'}}").getAsJsonObject();
        server.store().add("lc_gold_logs", gold);
        try {
            MyBBinActivity bbin = Robolectric.buildActivity(MyBBinActivity.class).setup().get();
            ForumUser.await(() -> ForumUser.shown(bbin, "888元"));
        } finally {
            server.store().remove("lc_gold_logs", "uid", "2001");
        }
    }

    /** "更换手机号" on the phone check opens the app's number change (a user without a password binds the new number). */
    @Test
    public void confirmPhoneChangeOpensTheNumberChange() {
        lcLogin();
        ConfirmPhoneActivity phone = Robolectric.buildActivity(ConfirmPhoneActivity.class).setup().get();
        phone.findViewById(R.id.btn_confirmphone_rightchange).performClick();
        assertEquals(BundPhoneActivity.class.getName(), next(phone).getComponent().getClassName());
    }

    /** "平台协议" lists the agreements; each opens its page on the wealth server. */
    @Test
    public void agreementsOpenTheirPages() {
        lcLogin();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_xieyi).performClick();
        XieYiWenBenActivity list = Robolectric.buildActivity(XieYiWenBenActivity.class, next(mine)).setup().get();
        assertEquals("协议范本", text(list, R.id.tv_center_txt));
        list.findViewById(R.id.ll_wobaifu).performClick();
        TextWebActivity page = Robolectric.buildActivity(TextWebActivity.class, next(list)).setup().get();
        assertEquals("示例工时平台服务协议", text(page, R.id.tv_center_txt));
        View web = ((ScrollWebView) page.findViewById(R.id.webView_lc_protocol)).getView();
        String url = shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
        assertEquals(LicaiConfig.jjbNoticeUrl, url);
        assertTrue(url, url.startsWith(server.url()));
    }

    private static Intent next(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** The screens the activity started, newest first. */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest LcAlertDialog. */
    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_alert_txt);
        return t == null ? "" : t.getText().toString();
    }

    /** True when a request the stand-in answered contains all the parts. */
    private static boolean requested(String... parts) {
        for (String r : server.requests()) {
            boolean all = true;
            for (String p : parts) {
                all &= r.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}

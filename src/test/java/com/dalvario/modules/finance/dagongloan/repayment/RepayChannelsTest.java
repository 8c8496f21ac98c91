package com.dalvario.modules.finance.dagongloan.repayment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.Toasts;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.LianLianBindCardActivity;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.WithholdBankInfoActivity;
import com.dalvario.modules.finance.dagongloan.helibaopay.HeLiBaoPayActivity;
import com.dalvario.modules.finance.dagongloan.payDialog.RenewalPayDialog;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNewWeixin;
import com.dalvario.user.application.UserApplication;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.YiBaoInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvario.dgq.ForumTestSupport.shows;
import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.json;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.requested;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Repay or renew through each channel the repayment screen offers. The order's channel
 * (stand-in: its payment_channel) picks what RepayMethodDialog opens; every payment answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RepayChannelsTest {
    private static final String CARD = "{uid:7,id:11,bindCardId:'11',bankName:'中国工商银行',bankCard:'6222020200001234562',"
            + "mobile:'13800000000'}";

    /** The WeChat app's signing certificate, which the WeChat SDK checks before it pays (WXApiImplComm). */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    @BeforeClass
    public static void startServer() {
        LoanTestSupport.start();
    }

    @Before
    public void login() {
        LoanTestSupport.start();
        LoanTestSupport.login();
        // the channel the app saw last (kept by the process-wide store between cases)
        PreferenceStore.getInstance().put("repaymentPayType", "");
        PreferenceStore.getInstance().put("renewalPayType", "");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** An open loan repaid through the channel, with the user's bound card. */
    private static JsonObject loan(String channel) {
        server().store().add("dgd_bank_cards", json(CARD));
        return order("{pid:3,status:110,name:'张三',payment_channel:'" + channel + "',paymentInfo:{payment:1020.0,"
                + "continuePayment:20.0,delaydays:0,paymentDueDays:5,paymentDueDate:'2026-12-20'}}");
    }

    /** Opens the repayment screen, taps 解除协议 and returns the channel dialog it shows. */
    private static RepayMethodDialog chooseChannel(RepaymentActivity_new repay) {
        waitFor(() -> shows(repay, "您已领取1000元定金"));
        repay.findViewById(R.id.examineactivity_btn_next_left).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RepayMethodDialog);
        return (RepayMethodDialog) ShadowDialog.getLatestDialog();
    }

    private static void tapRow(Dialog dialog, int position) {
        ListView rows = (ListView) dialog.findViewById(R.id.lv_repay_listview);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void lianLianCardPaymentAnswersUnpaid() {
        JsonObject o = loan("lianlian");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        RepayMethodDialog dialog = chooseChannel(repay);
        assertTrue(requested("dgd_bank/user_bind_card?order_id=" + o.get("id").getAsInt() + "&scene=repayment"));
        // rows: the bound card (its bank and the last four digits), "bind a card", the Alipay transfer guide
        ListView rows = (ListView) dialog.findViewById(R.id.lv_repay_listview);
        assertEquals(3, rows.getAdapter().getCount());
        TextView card = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_repay_bankname);
        assertEquals("中国工商银行(尾号4562)", card.getText().toString());
        tapRow(dialog, 0);
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_pay/lianlian_pay_result"));
    }

    @Test
    public void lianLianNewCardIsRefusedByTheBankCheck() {
        loan("lianlian");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        tapRow(chooseChannel(repay), 1);
        Intent started = next(repay);
        assertEquals(LianLianBindCardActivity.class.getName(), started.getComponent().getClassName());

        LianLianBindCardActivity bind = Robolectric.buildActivity(LianLianBindCardActivity.class, started).setup().get();
        assertTrue(shows(bind, "张三"));
        ((EditText) bind.findViewById(R.id.et_lianlian_card)).setText("6222020200001234562");
        bind.findViewById(R.id.btn_lianlian_bank_next).performClick();
        waitFor(() -> shows(bind, "银行卡校验不可用"));
        assertTrue(requested("POST /dagongdai/dgd_bank/bind_card_bin"));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_lianlian_lookCard).getVisibility());
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void yeePayCardPaymentAnswersUnpaid() {
        loan("yee_pay");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        tapRow(chooseChannel(repay), 0);
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_pay/yibao_pay_confirm"));
    }

    @Test
    public void heLiBaoPaymentAnswersUnpaid() {
        loan("helipay");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        tapRow(chooseChannel(repay), 0);
        Intent started = next(repay);
        assertEquals(HeLiBaoPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6222020200001234562", started.getStringExtra("bankCard"));

        HeLiBaoPayActivity pay = Robolectric.buildActivity(HeLiBaoPayActivity.class, started).setup().get();
        assertTrue(shows(pay, "1020"));
        pay.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_pay/helipay_sms_code"));

        ((EditText) pay.findViewById(R.id.et_sms_code)).setText("1234");
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        waitFor(() -> requested("POST /dagongdai/dgd_pay/helipay_pay"));
        waitFor(() -> "未支付".equals(Toasts.latest()) && !pay.isFinishing());
    }

    @Test
    public void withholdingAnswersUnpaidAndCardBindingIsRefused() {
        loan("chinapnr");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已领取1000元定金"));
        repay.findViewById(R.id.examineactivity_btn_next_left).performClick();
        // 汇付 first asks whether the order's withholding was paid
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("GET /dagongdai/dgd_pay/quick_pay_result"));

        // binding a card for withholding, as RepayMethodDialog opens it
        WithholdBankInfoActivity bind = Robolectric.buildActivity(WithholdBankInfoActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        waitFor(() -> requested("dgd_bank/bank_name_list"));
        ((EditText) bind.findViewById(R.id.et_withhold_banknum)).setText("6222020200001234562");
        ((EditText) bind.findViewById(R.id.et_withhold_phone)).setText("13800000000");
        ((EditText) bind.findViewById(R.id.et_withhold_yzm)).setText("123456");
        bind.findViewById(R.id.btn_withhold_submit).performClick();
        waitFor(() -> "银行卡认证不可用".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_bank/bind_card"));
    }

    @Test
    public void alipayRenewalAnswersUnpaid() {
        loan("lianlian");
        // both payment apps are switched on, and Alipay is installed
        server().store().add("pay_channels", json("{name:'alipay',value:1}"));
        server().store().add("pay_channels", json("{name:'wxpay',value:1}"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已领取1000元定金"));
        repay.findViewById(R.id.examineactivity_btn_next_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RenewalPayDialog);
        assertTrue(requested("dgd_bank/user_bind_card?order_id="));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_btn_confim).performClick();
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_pay/alipay_info"));
    }

    @Test
    public void weChatRenewalAnswersUnpaid() {
        loan("lianlian");
        server().store().add("pay_channels", json("{name:'alipay',value:0}"));
        server().store().add("pay_channels", json("{name:'wxpay',value:1}"));
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);

        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已领取1000元定金"));
        repay.findViewById(R.id.examineactivity_btn_next_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RenewalPayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn_confim).performClick();
        waitFor(() -> "未支付".equals(Toasts.latest()));
        assertTrue(requested("POST /dagongdai/dgd_pay/create_wx_pay_order"));
    }

    @Test
    public void cardNumbersAreCheckedBeforeAnyRequest() {
        JsonObject o = loan("helipay");
        OrderNumber order = new Gson().fromJson(o, OrderNumber.class);
        // HeLiBao: a stored card whose check digit is wrong
        HeLiBaoPayActivity heLiBao = Robolectric.buildActivity(HeLiBaoPayActivity.class, new Intent().putExtra("order", order)
                .putExtra("bankCard", "6222020200001234567").putExtra("bankName", "中国工商银行")
                .putExtra("mobile", "13800000000")).setup().get();
        heLiBao.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的银行卡号", Toasts.latest());
        // YeePay: fewer than 19 characters as typed (the field groups the digits by four)
        YiBaoInfoActivity yeePay = Robolectric.buildActivity(YiBaoInfoActivity.class, new Intent().putExtra("order", order))
                .setup().get();
        ((EditText) yeePay.findViewById(R.id.et_bankcard)).setText("62220202000");
        yeePay.findViewById(R.id.bt_confirm_pay).performClick();
        assertEquals("请输入正确的银行卡号", Toasts.latest());
        assertFalse(requested("dgd_pay/") || requested("dgd_bank/query_bank_bin"));
    }

    @Test
    public void transferGuideShowsTheOrdersPage() {
        loan("lianlian");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        tapRow(chooseChannel(repay), 2);
        Intent started = next(repay);
        assertEquals(RepaymentNowActivityNew.class.getName(), started.getComponent().getClassName());

        RepaymentNowActivityNew guide = Robolectric.buildActivity(RepaymentNowActivityNew.class, started).setup().get();
        // the page is the tbs WebView's system view
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) guide.findViewById(R.id.contract_webview);
        String url = shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/web/payment/alipay_course_dynamic.php?id="));
        guide.findViewById(R.id.repaymentnowactivity_iv_recommend_dynamic).performClick();
        Intent weixin = shadowOf(guide).getNextStartedActivity();
        assertEquals(RepaymentNowActivityNewWeixin.class.getName(), weixin.getComponent().getClassName());
        assertEquals(4, weixin.getIntExtra("type", 0));
    }
}

package com.dalvario.app.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.invitationshare.AccountBindingActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat sign-in and pay callbacks, as the WeChat SDK hands them to the wxapi activities. */
@RunWith(RobolectricTestRunner.class)
public class WxCallbackTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void signInCodeGoesToWeChatBindingWhichTheStandInRefuses() throws Exception {
        loginAs(server, "13000130000");
        BaseApp.getInstance().setDataTable("bind_type", "wx_pay");
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("请绑定微信", ((TextView) binding.findViewById(R.id.tv_title)).getText().toString());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        await(() -> "微信绑定不可用".equals(toast()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("user/binding_wx")));

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancel.errStr = "用户取消";
        cancelled.onResp(cancel);
        assertEquals("用户取消", toast());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void miniProgramReplyReachesTheCallerOfLaunch() {
        final String[] reply = new String[1];
        new WXShare(BaseApp.getInstance()).launchMiniProgram("gh_mini", "", result -> reply[0] = result);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"bonus\":5}";
        entry.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertEquals("{\"bonus\":5}", reply[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payCallbackAsksTheServerWhichAnswersUnpaid() throws Exception {
        loginAs(server, "");
        // RenewalPayDialog: PayBiz keeps the order (OrderNumberCache), then opens the pay result with paymentStatus
        OrderNumberCache.saveOrderCache(BaseApp.getInstance(), "{\"errorCode\":0,\"results\":{\"id\":7,\"pid\":1}}");
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("paymentStatus", 0)).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = 0;
        pay.onResp(ok);
        await(() -> "未支付".equals(toast()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("dgd_pay/wx_order") && r.contains("order_id=7")));
        TextView status = pay.findViewById(R.id.pay_statue);
        assertTrue(!"续期成功".equals(status.getText().toString()));

        PayResp cancel = new PayResp();
        cancel.errCode = -2;
        pay.onResp(cancel);
        assertEquals("失败", status.getText().toString());
    }
}

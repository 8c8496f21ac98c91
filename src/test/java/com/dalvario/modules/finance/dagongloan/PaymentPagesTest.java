package com.dalvario.modules.finance.dagongloan;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.WithholdBankInfoActivity;
import com.dalvario.modules.finance.dagongloan.contract.view.LookContractActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNewWeixin;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment, bind-card and contract pages on the loan server's own host (no stand-in, so no
 * dalvario.server setting): they are loaded over https.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {
    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void alipayRepaymentPageIsHttps() {
        assertHttps(loaded(Robolectric.buildActivity(RepaymentNowActivityNew.class, order(0, 1)).setup().get()));
    }

    @Test
    public void weChatRepaymentPageIsHttps() {
        assertHttps(loaded(Robolectric.buildActivity(RepaymentNowActivityNewWeixin.class, order(0, 4)).setup().get()));
    }

    @Test
    public void contractPagesAreHttps() {
        // a renewal order opens its renewal contract at once
        assertHttps(loaded(Robolectric.buildActivity(LookContractActivity.class, order(5, 0)).setup().get()));
        // any other order: the loan contract and the service contract tabs
        LookContractActivity look = Robolectric.buildActivity(LookContractActivity.class, order(0, 0)).setup().get();
        look.findViewById(R.id.tv_contract).performClick();
        assertHttps(loaded(look));
        look.findViewById(R.id.btn_back).performClick();
        look.findViewById(R.id.tv_service).performClick();
        assertHttps(loaded(look));
    }

    @Test
    public void bindCardPaymentPageIsHttps() {
        WithholdBankInfoActivity bind = Robolectric.buildActivity(WithholdBankInfoActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // the path the bind-card request answers with
        bind.getBindCardData("/web/payment/bind_card.php?id=1");
        assertHttps(shadowOf(bind).getNextStartedActivity().getStringExtra("url"));
    }

    private static Intent order(int continueOrderId, int type) {
        OrderNumber order = new OrderNumber();
        order.id = 12;
        order.continueOrderId = continueOrderId;
        return new Intent().putExtra("order", order).putExtra("type", type);
    }

    /** The URL the screen's page (the tbs WebView's system view) last loaded. */
    private static String loaded(Activity screen) {
        com.tencent.smtt.sdk.WebView page = screen.findViewById(R.id.contract_webview);
        return shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
    }

    private static void assertHttps(String url) {
        assertTrue(url, url.startsWith("https://"));
    }
}

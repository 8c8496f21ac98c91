package com.dalvario.modules.licai;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumUser;
import com.dalvario.modules.Toasts;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.licai.BindInfo.view.BindCertificationActivity;
import com.dalvario.modules.licai.lcComments.ConfirmInfoActivity;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    /** The product row of the list opens the detail with "Id" and "prdName" (TopicListAdapter). */
    @Test
    public void productDetailShowsTheServersProduct() {
        CommentsActivity detail = openDetail();
        assertEquals("稳赢30天", ((TextView) detail.findViewById(R.id.tv_center_txt)).getText().toString());
        assertEquals(30, LicaiState.totalCount);
        assertEquals("6.5", LicaiState.channelCode);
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
}

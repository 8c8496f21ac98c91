package com.dalvario.modules.finance.dagongloan.examine;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.finance.dagongloan.examine.view.BindingBankCardActivity;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.real.view.RealNameActivity;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dalvario.dgq.ForumTestSupport.shows;
import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: review progress, as the entrance opens it (pref dgd_examine_statue), leads to the next step. */
@RunWith(RobolectricTestRunner.class)
public class ExamineActivityTest {
    @BeforeClass
    public static void startServer() {
        LoanTestSupport.start();
    }
    @Before
    public void login() {
        LoanTestSupport.start();
        LoanTestSupport.login();
    }
    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static ExamineActivity_new open(int status) {
        order("{pid:1,status:" + status + ",name:'王小明'}");
        PreferenceStore.getInstance().put("dgd_examine_statue", status);
        ExamineActivity_new examine = Robolectric.buildActivity(ExamineActivity_new.class).setup().get();
        ShadowLooper.idleMainLooper();
        return examine;
    }

    /** The fragment's own next button (a child of its root; the list rows hold buttons with the same id). */
    private static android.view.View nextButton(ExamineActivity_new examine) {
        for (android.support.v4.app.Fragment f : examine.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalvario.modules.finance.dagongloan.examine.view.ExamineFragment) {
                android.view.ViewGroup root = (android.view.ViewGroup) f.getView();
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (root.getChildAt(i).getId() == R.id.examineactivity_btn_next) {
                        return root.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no ExamineFragment");
    }

    /** The step shown and the screen the button opens follow the order's status. */
    @Test
    public void nextStepFollowsStatus() {
        ExamineActivity_new examine = open(147);
        assertTrue(shows(examine, "请绑定本人银行卡"));
        nextButton(examine).performClick();
        assertEquals(BindingBankCardActivity.class.getName(), next(examine).getComponent().getClassName());

        server().store().remove("dgd_orders", "uid", "7");
        examine = open(148);
        assertTrue(shows(examine, "请完成人脸识别"));
        nextButton(examine).performClick();
        assertEquals(RealNameActivity.class.getName(), next(examine).getComponent().getClassName());
    }

    /** Card number checks: too short or failing the check digit is refused; a valid card is stored on the order. */
    @Test
    public void bankCardIsCheckedThenStoredOnOrder() {
        com.google.gson.JsonObject o = order("{pid:1,status:147,name:'王小明'}");
        BindingBankCardActivity bind = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        android.widget.EditText card = bind.findViewById(R.id.binding_bankcard_ed_card);
        ((android.widget.EditText) bind.findViewById(R.id.binding_bankcard_ed_bank)).setText("中国工商银行");
        card.setText("622202020000123");
        bind.findViewById(R.id.binding_bankcard_btn_next).performClick();
        assertEquals("请输入正确的银行卡号", com.dalvario.modules.Toasts.latest());
        card.setText("6222020200001234563");
        bind.findViewById(R.id.binding_bankcard_btn_next).performClick();
        assertEquals("请输入正确的银行卡号", com.dalvario.modules.Toasts.latest());
        assertFalse(LoanTestSupport.requested("update_bankinfo"));

        card.setText("6222020200001234562");
        bind.findViewById(R.id.binding_bankcard_btn_next).performClick();
        waitFor(() -> server().store().first("dgd_orders", "id", o.get("id").getAsString()).has("bankCard"));
        com.google.gson.JsonObject stored = server().store().first("dgd_orders", "id", o.get("id").getAsString());
        assertEquals("6222020200001234562", stored.get("bankCard").getAsString());
        // the bank name the screen shows for the card's number
        android.widget.EditText bank = bind.findViewById(R.id.binding_bankcard_ed_bank);
        assertEquals(bank.getText().toString(), stored.get("bankName").getAsString());
    }
}

package com.dalvario.modules.finance.dagongloan.examine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.GridView;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.customCamera.camera.ActivityCapture;
import com.dalvario.modules.Toasts;
import com.dalvario.modules.finance.dagongloan.examine.view.ReminderDialogActivity;
import com.dalvario.modules.finance.dagongloan.examine.view.UpdateEmployeeActivity;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dalvario.dgq.ForumTestSupport.shows;
import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review progress, as the entrance opens it (pref dgd_examine_statue), leads to the next step: bank card, face check, urge, employee card; also on the older screens. */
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

    /** The review fragment's own next button (a child of its root; the list rows hold buttons with the same id). */
    private static Button nextButton(FragmentActivity examine) {
        for (android.support.v4.app.Fragment f : examine.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof android.view.ViewGroup) {
                android.view.ViewGroup root = (android.view.ViewGroup) f.getView();
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (root.getChildAt(i).getId() == R.id.examineactivity_btn_next) {
                        return (Button) root.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no ExamineFragment");
    }

    /** The part of the order the review shows: not urged yet, with the reviewers and the CEO to urge. */
    private static void orderPart(JsonObject o) {
        JsonObject p = LoanTestSupport.json("{is_urge:0,lableInfo:{cedit:[{id:21,name:'审核太慢'},{id:22,name:'急用钱'}],"
                + "ceo:[{id:31,name:'投诉审核员'}]}}");
        p.add("order_id", o.get("id"));
        server().store().add("dgd_order_parts", p);
    }

    /** Ticks the first reviewer in the urge dialog the review opened, confirms, and returns its answer. */
    private static Intent urge(Class<? extends Activity> dialogClass, Intent started) {
        assertEquals(dialogClass.getName(), started.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(dialogClass, started).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = dialog.findViewById(R.id.reminder_gv);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.cb).performClick();
        dialog.findViewById(R.id.reminder_btn_confim).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent();
    }

    private static JsonObject storedUrge(JsonObject o) {
        return server().store().first("dgd_urges", "loanOrderId", o.get("id").getAsString());
    }

    /** Urging the review: the chosen reviewer reaches the stand-in, and the button then waits. */
    @Test
    public void urgeFromReviewIsStored() {
        JsonObject o = order("{pid:1,status:109,name:'王小明'}");
        orderPart(o);
        PreferenceStore.getInstance().put("dgd_examine_statue", 109);
        ExamineActivity_new examine = Robolectric.buildActivity(ExamineActivity_new.class).setup().get();
        waitFor(() -> "一键催审核".equals(nextButton(examine).getText().toString()));
        nextButton(examine).performClick();
        Intent started = next(examine);
        assertEquals(1, started.getIntExtra("type", 0));
        Intent answer = urge(ReminderDialogActivity.class, started);
        shadowOf(examine).receiveResult(started, Activity.RESULT_OK, answer);
        waitFor(() -> storedUrge(o) != null);
        JsonObject stored = storedUrge(o);
        assertEquals("21", stored.get("labelIds").getAsString());
        assertEquals(1, stored.get("part").getAsInt());
        assertEquals(1, stored.get("type").getAsInt());
        waitFor(() -> "资料审核中".equals(nextButton(examine).getText().toString()));
        assertEquals("提交成功", Toasts.latest());
    }

    /** An old open order opens the older review screen; its urge reaches the stand-in, and a second tap only asks to wait. */
    @Test
    public void oldOrderReviewUrges() {
        JsonObject o = order("{pid:2,status:109,old:true}");
        orderPart(o);
        Intent opened = LoanTestSupport.enter();
        assertEquals(com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new.class.getName(),
                opened.getComponent().getClassName());
        FragmentActivity examine = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new.class, opened).setup().get();
        waitFor(() -> "一键催审核".equals(nextButton(examine).getText().toString()));
        nextButton(examine).performClick();
        Intent started = next(examine);
        Intent answer = urge(com.dalvario.modules.dagongloan.examine.view.ReminderDialogActivity.class, started);
        shadowOf(examine).receiveResult(started, Activity.RESULT_OK, answer);
        waitFor(() -> storedUrge(o) != null);
        assertEquals("21", storedUrge(o).get("labelIds").getAsString());
        waitFor(() -> "提交成功".equals(Toasts.latest()));
        nextButton(examine).performClick();
        assertEquals("您刚刚催过，请耐心等候,过会可再催", Toasts.latest());
    }

    /** The older urge dialog on a repeat urge, with three reviewers and the CEO to choose from. */
    private static com.dalvario.modules.dagongloan.examine.view.ReminderDialogActivity oldUrgeDialog() {
        Intent intent = new Intent().putExtra("type", 1).putExtra("orderId", 5).putExtra("prderPart",
                new com.google.gson.Gson().fromJson("{is_urge:1,lableInfo:{cedit:[{id:21,name:'审核太慢'},{id:22,name:'急用钱'},"
                        + "{id:23,name:'等太久'}],ceo:[{id:31,name:'投诉审核员'}]}}",
                        com.dalvario.modules.finance.dagongloan.examine.model.PrderPart.class));
        com.dalvario.modules.dagongloan.examine.view.ReminderDialogActivity dialog = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.examine.view.ReminderDialogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** A ticked reviewer stays chosen when the grid is drawn again. */
    @Test
    public void oldUrgeChoiceSurvivesRedraw() {
        Activity dialog = oldUrgeDialog();
        GridView grid = dialog.findViewById(R.id.reminder_gv);
        grid.getChildAt(0).findViewById(R.id.cb).performClick();
        ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.CheckBox) grid.getChildAt(0).findViewById(R.id.cb)).isChecked());
        dialog.findViewById(R.id.reminder_btn_confim).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("21", shadowOf(dialog).getResultIntent().getStringExtra("label_ids"));
    }

    /** Switching from the reviewers to the CEO starts the choice again. */
    @Test
    public void oldUrgeSwitchToCeoStartsChoiceAgain() {
        Activity dialog = oldUrgeDialog();
        GridView grid = dialog.findViewById(R.id.reminder_gv);
        grid.getChildAt(0).findViewById(R.id.cb).performClick();
        grid.getChildAt(1).findViewById(R.id.cb).performClick();
        dialog.findViewById(R.id.rremainder_b2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.cb).performClick();
        dialog.findViewById(R.id.reminder_btn_confim).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("31", shadowOf(dialog).getResultIntent().getStringExtra("label_ids"));
    }

    /** The employee card: the photo the camera returns is uploaded, then its key is submitted on the order. */
    @Test
    public void employeeCardPhotoIsUploadedBeforeSubmit() throws Exception {
        JsonObject o = order("{pid:1,status:146,name:'王小明'}");
        PreferenceStore.getInstance().put("dgd_examine_statue", 146);
        ExamineActivity_new examine = Robolectric.buildActivity(ExamineActivity_new.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(examine, "请重新上传工作证明"));
        nextButton(examine).performClick();
        Intent started = next(examine);
        assertEquals(UpdateEmployeeActivity.class.getName(), started.getComponent().getClassName());
        UpdateEmployeeActivity card = Robolectric.buildActivity(UpdateEmployeeActivity.class, started).setup().get();
        Button upload = card.findViewById(R.id.update_employee_activity_btn_update);
        assertFalse(upload.isEnabled());
        waitFor(upload::isEnabled);
        upload.performClick();
        Intent camera = next(card);
        assertEquals(ActivityCapture.class.getName(), camera.getComponent().getClassName());
        // what the camera screen answers: the saved photo in the data table, result code 9
        File photo = File.createTempFile("capture_", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        BaseApp.getInstance().setDataTable("cropPhotoPath", photo.getAbsolutePath());
        shadowOf(card).receiveResult(camera, 9, new Intent().putExtra("path", photo.getAbsolutePath()));
        assertTrue(card.isFinishing());
        assertEquals(photo.getAbsolutePath(), shadowOf(card).getResultIntent().getStringExtra("filePath"));

        shadowOf(examine).receiveResult(started, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        waitFor(() -> server().store().first("dgd_orders", "id", o.get("id").getAsString()).has("job_no"));
        String key = server().store().first("dgd_orders", "id", o.get("id").getAsString()).get("job_no").getAsString();
        assertNotNull(server().store().first("qiniu_files", "key", key));
    }

    /** With the SD card mounted, the employee-card photo is uploaded from a scaled copy; the photo itself stays as taken. */
    @Test
    public void employeeCardPhotoStaysAsTaken() throws Exception {
        JsonObject o = order("{pid:1,status:146,name:'王小明'}");
        PreferenceStore.getInstance().put("dgd_examine_statue", 146);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ExamineActivity_new examine = Robolectric.buildActivity(ExamineActivity_new.class).setup().get();
        ShadowLooper.idleMainLooper();
        nextButton(examine).performClick();
        Intent started = next(examine);
        File photo = File.createTempFile("capture_", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] taken = Files.readAllBytes(photo.toPath());
        shadowOf(examine).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("filePath", photo.getAbsolutePath()));
        waitFor(() -> server().store().first("dgd_orders", "id", o.get("id").getAsString()).has("job_no"));
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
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

    /** Recreated (a turn of the phone), the review shows its restored tab once, not a second copy over it. */
    @Test
    public void recreatedReviewKeepsOneReviewTab() {
        order("{pid:1,status:147,name:'王小明'}");
        PreferenceStore.getInstance().put("dgd_examine_statue", 147);
        org.robolectric.android.controller.ActivityController<ExamineActivity_new> controller =
                Robolectric.buildActivity(ExamineActivity_new.class).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int reviews = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalvario.modules.finance.dagongloan.examine.view.ExamineFragment) {
                reviews++;
            }
        }
        assertEquals(1, reviews);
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

package com.dalvario.modules.finance.dagongloan.real;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.modules.Toasts;
import com.dalvario.modules.dagongloan.real.view.IDCardScanActivity;
import com.dalvario.modules.dagongloan.real.view.LivenessActivity;
import com.dalvario.modules.dagongloan.weight.camera.CameraActivity;
import com.dalvario.modules.dagongloan.weight.camera.CameraIDCardActivity;
import com.dalvario.modules.finance.dagongloan.real.view.SelfPhotoActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

/** The face and ID check asks Megvii for its licences, which the stand-in refuses; the manual photos are uploaded and submitted. */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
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

    @Test
    public void refusedLicenceTellsUserToRetry() {
        order("{pid:1,status:147,name:'王小明'}");
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        waitFor(() -> "联网授权失败，请退出重试".equals(Toasts.latest()));
        assertFalse(LoanTestSupport.requested("dgd_credit/submit_face"));
    }

    /** The ID-card scan and the liveness check ask Megvii for their licences, are refused, and close without a result. */
    @Test
    public void scanAndLivenessCloseWhenLicenceIsRefused() {
        order("{pid:1,status:148,name:'王小明'}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        real.findViewById(R.id.live_iv_start).performClick();
        assertEquals("请先拍身份证", Toasts.latest());
        real.findViewById(R.id.iv_idcard_1).performClick();
        Intent scan = next(real);
        assertEquals(IDCardScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(0, scan.getIntExtra("side", -1));
        Activity scanner = Robolectric.buildActivity(IDCardScanActivity.class, scan).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertEquals("身份证识别服务未授权，请稍后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(real).receiveResult(scan, Activity.RESULT_CANCELED, null);
        real.findViewById(R.id.btn_next_ok).performClick();
        assertEquals("请先完成以上步骤", Toasts.latest());

        // as RealNameActivity starts it (startActForResult, no extras)
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class,
                new Intent(real, LivenessActivity.class)).setup().get();
        assertTrue(liveness.isFinishing());
        assertEquals("人脸识别服务未授权，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The camera screen's preview surface is created, and its shutter pressed. */
    private static void takePicture(Activity camera) {
        android.view.SurfaceView preview = camera.findViewById(R.id.cc_camera);
        android.view.SurfaceHolder holder = preview.getHolder();
        for (android.view.SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        camera.findViewById(R.id.btn_showcamera).performClick();
        assertTrue(camera.isFinishing());
    }

    /** Opens the camera screen the photo tip dialog leads to and takes the picture there. */
    private static void photo(SelfPhotoActivity self, int entry, Class<? extends Activity> cameraClass) {
        self.findViewById(entry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_tip_confirm).performClick();
        Intent started = next(self);
        assertEquals(cameraClass.getName(), started.getComponent().getClassName());
        takePicture(Robolectric.buildActivity(cameraClass, started).setup().get());
    }

    /** Manual photos (the back dialog's third choice): both camera screens give photos, which are uploaded and then submitted for the face check (refused). */
    @Test
    public void manualPhotosAreUploadedThenSubmitted() {
        order("{pid:1,status:148,name:'王小明'}");
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        real.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_zipai).performClick();
        Intent started = next(real);
        assertEquals(SelfPhotoActivity.class.getName(), started.getComponent().getClassName());
        SelfPhotoActivity self = Robolectric.buildActivity(SelfPhotoActivity.class, started).setup().get();
        self.findViewById(R.id.selfphotoactivity_ok).performClick();
        assertEquals("亲,请上传身份证照片", Toasts.latest());

        photo(self, R.id.selfphotoactivity_fl_open_camera, CameraIDCardActivity.class);
        waitFor(() -> ((ImageView) self.findViewById(R.id.iv_select_idcard)).getDrawable() != null);
        self.findViewById(R.id.selfphotoactivity_ok).performClick();
        assertEquals("亲,请完成持证自拍照片", Toasts.latest());
        photo(self, R.id.selfphotoactivity_fl_chizheng, CameraActivity.class);
        waitFor(() -> ((ImageView) self.findViewById(R.id.iv_select_chizheng)).getDrawable() != null);

        self.findViewById(R.id.selfphotoactivity_ok).performClick();
        waitFor(() -> LoanTestSupport.requested("dgd_credit/submit_face"));
        assertFalse(server().store().all("qiniu_files").isEmpty());
        waitFor(() -> "人脸识别未通过".equals(Toasts.latest()));
        assertFalse(self.isFinishing());
    }
}

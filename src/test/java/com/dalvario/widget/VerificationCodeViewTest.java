package com.dalvario.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The row of code boxes of the SMS login. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeViewTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** Filling the last box hands the code to the listener on the main thread, where it may update the screen. */
    @Test
    public void filledCodeIsReportedOnMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.login_code_layout);
        VerificationCodeView codeView = (VerificationCodeView) activity.findViewById(R.id.verify_code_view);
        final String[] code = new String[1];
        final Thread[] thread = new Thread[1];
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onCodeComplete(String codeString) {
                thread[0] = Thread.currentThread();
                code[0] = codeString;
            }
        });
        ViewGroup boxes = (ViewGroup) activity.findViewById(R.id.ly_verification_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        long end = System.currentTimeMillis() + 5000;
        while (code[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("1234", code[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }

    /** With the code complete the keyboard hides; a tap on a box brings it back to correct the code. */
    @Test
    public void tapOnFilledCodeShowsKeyboard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.login_code_layout);
        ViewGroup boxes = (ViewGroup) activity.findViewById(R.id.ly_verification_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        boxes.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(600); // the keyboard is asked for 300 ms after the tap
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}

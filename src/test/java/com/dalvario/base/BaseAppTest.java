package com.dalvario.base;

import com.dalvario.modules.Toasts;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's static toast helper shows its message on the main thread, whichever thread calls it. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void toastFromAWorkerThreadShows() throws Exception {
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseApp.showToast("上传完成");
                } catch (Throwable t) {
                    failure.set(t);
                }
            }
        });
        worker.start();
        worker.join();
        assertNull(failure.get());
        ShadowLooper.idleMainLooper();
        assertEquals("上传完成", Toasts.latest());
    }
}

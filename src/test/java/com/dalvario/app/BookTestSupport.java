package com.dalvario.app;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.widget.wheel.WheelView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Fresh account books for each case of the bookkeeping screen tests, and waiting for async work. */
public final class BookTestSupport {

    private BookTestSupport() {
    }

    /**
     * Opens new databases for this case, selects the book and seeds its defaults. The bookkeeping
     * works for a guest: a login an earlier test of the JVM stored (the preference singletons
     * outlive a test) is dropped, as the app's logout does.
     */
    public static SalaryDataManager openBook(int book) throws Exception {
        // Waits for threads still running BaseApp inner-class code before the singletons below are
        // cleared.
        awaitStartupThread();
        UserManager.getInstance().logout().load();
        // Nulls the static singletons and database handles so the getInstance calls below build
        // them anew for this case.
        reset(DaoManager.class, "instance");
        reset(DaoManager.class, "jjbDb");
        reset(DaoManager.class, "zhgsDb");
        reset(DaoManager.class, "xsgjzDb");
        reset(SalaryDataManager.class, "instance");
        reset(SalaryDataManager.class, "primarySession");
        reset(SalaryDataManager.class, "secondarySession");
        reset(WorkRecordManager.class, "instance");
        BaseApp.account_book = book;
        // Book 1 uses session 1; every other book number uses session 0.
        SalaryDataManager sdm = SalaryDataManager.getInstance().selectSession(book == 1 ? 1 : 0);
        sdm.initDefaultData(book);
        return sdm;
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 30000);
    }

    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The condition is tried before the deadline, so one that already holds returns even
            // with millis 0.
            assertTrue("condition not reached in " + millis + " ms", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Clicks the first view under root whose text is exactly the given text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    public static View findText(View root, String text) {
        // Whole-text exact match. The search is depth-first, so the first match in child order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the digits on one of the app's number keyboards, then presses its confirm key. */
    public static void typeAndConfirm(View keyboard, String digits) {
        // Each character is clicked by its key label, so digits may only hold characters the
        // keyboard shows.
        for (char c : digits.toCharArray()) {
            clickText(keyboard, String.valueOf(c));
        }
        keyboard.findViewById(R.id.btn_confirm).performClick();
    }

    /** Drags the wheel upwards in small steps until the given index is selected, then lifts. */
    public static void dragTo(WheelView wheel, int index) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 400;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move goes 2 px up and 50 ms later. After 2000 moves (4000 px) the loop gives up and
        // the assert below fails.
        for (int i = 0; i < 2000 && wheel.getSelected() != index; i++) {
            y -= 2;
            t += 50;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        t += 500;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("wheel at " + wheel.getSelected(), index == wheel.getSelected());
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Static fields only; the null receiver is ignored for statics.
        field.set(null, null);
    }

    private static void awaitStartupThread() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        // Gives threads the start has just launched 100 ms to appear in the stack dump.
        Thread.sleep(100);
        boolean found = true;
        while (found && System.currentTimeMillis() < deadline) {
            found = false;
            // Rescans after each join. The loop stops when no other thread shows a BaseApp$ frame,
            // or after 30 s.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (entry.getKey() == Thread.currentThread()) {
                    continue;
                }
                for (StackTraceElement element : entry.getValue()) {
                    if (element.getClassName().startsWith("com.dalvario.base.BaseApp$")) {
                        found = true;
                        // Math.max keeps the timeout at least 1 ms, because join(0) would wait
                        // without limit.
                        entry.getKey().join(Math.max(1, deadline - System.currentTimeMillis()));
                        break;
                    }
                }
            }
        }
    }
}

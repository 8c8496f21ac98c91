package com.dalvario.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.frontCover.FrontCoverActivity;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.LoginEditext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.smsCode;
import static com.dalvario.app.AccountTestSupport.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app by touch on a phone of 360 x 740 dp, from the start and three touches deep (the tabs, the Me
 * tab's rows and buttons, the screens and dialogs they open), as a guest and then signed in through the SMS
 * login. Every control a screen shows must have a size, lie on the screen once its page or list is scrolled
 * to it, and take a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static final int TOUCHES = 3;
    static StubServer server;
    private final List<String> faults = new ArrayList<>();
    private final Set<String> walked = new HashSet<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void everyControlWithinThreeTouchesHasASizeAndTakesATouch() throws Exception {
        Activity cover = Robolectric.buildActivity(FrontCoverActivity.class).setup().get();
        Intent main = started(cover, MainFragmentActivity.class);
        walk(main, 0);
        signIn(main);
        walked.clear();
        walk(main, 0);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Me tab > 登录, the number, the code the stand-in sent, 登录: all by touch. */
    private void signIn(Intent mainIntent) throws Exception {
        Activity main = open(mainIntent);
        touch(main, main.getWindow().getDecorView(), main.findViewById(R.id.rl_dgq_main_mine));
        while (main.findViewById(R.id.btn_login) == null) {
            scrolling(main.getWindow().getDecorView()).scrollBy(0, 500);
            settle();
        }
        touch(main, main.getWindow().getDecorView(), main.findViewById(R.id.btn_login));
        Activity login = open(started(main, LoginActivity.class));
        LoginEditext code = login.findViewById(R.id.login_ed_coe);
        ((LoginEditext) login.findViewById(R.id.login_ed_mobile)).setText("13900139000");
        touch(login, login.getWindow().getDecorView(), code.getChildAt(1));
        code.setText(smsCode(server, "13900139000"));
        touch(login, login.getWindow().getDecorView(), login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        assertTrue(BaseApp.isLogin());
    }

    /** Opens the screen and touches what it shows (each screen once a walk). */
    private void walk(Intent intent, int touches) throws Exception {
        if (intent.getComponent() != null && walked.add(intent.getComponent().getClassName()) && touches < TOUCHES) {
            Activity a = open(intent);
            touchAll(a, a.getWindow().getDecorView(), touches, Collections.newSetFromMap(new IdentityHashMap<>()));
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        settle();
        return a;
    }

    /**
     * Touches each control of the window, then of each further page where it scrolls; follows the screens,
     * dialogs and tabs each touch opens, one touch deeper.
     */
    private void touchAll(Activity a, View window, int touches, Set<View> done) throws Exception {
        for (int page = 0; page < 10; page++) {
            List<View> controls = new ArrayList<>();
            collect(window, controls);
            controls.removeIf(done::contains);
            done.addAll(controls);
            for (View v : controls) {
                if (!v.isShown()) {
                    continue;
                }
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                String shape = shape(window);
                if (!touch(a, window, v)) {
                    continue;
                }
                boolean deeper = touches + 1 < TOUCHES;
                List<Intent> opened = new ArrayList<>();
                for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                    opened.add(i);
                }
                for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
                    if (deeper && !windows.contains(w) && w.isShown()) {
                        touchAll(a, w, touches + 1, done);
                    }
                }
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    d.dismiss();
                }
                for (Intent i : opened) {
                    walk(i, touches + 1);
                }
                if (deeper && opened.isEmpty() && !shape.equals(shape(window))) {
                    touchAll(a, window, touches + 1, done);
                }
            }
            View list = scrolling(window);
            if (list == null) {
                return;
            }
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() * 3 / 4);
            } else {
                list.scrollBy(0, list.getHeight() * 3 / 4);
            }
            settle();
        }
    }

    /** Touches the control at its centre: a fault when it has no size, lies off the screen or the touch goes elsewhere. */
    private boolean touch(Activity a, View window, View v) {
        String name = a.getClass().getSimpleName() + " " + (v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                + (v instanceof TextView ? " " + ((TextView) v).getText() : "") : v.getResources().getResourceEntryName(v.getId()));
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            faults.add(name + " is 0 px");
            return false;
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            faults.add(name + " is off the screen");
            return false;
        }
        final boolean[] reached = {false};
        v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                reached[0] |= eventType == AccessibilityEvent.TYPE_VIEW_CLICKED;
            }
        });
        long t = SystemClock.uptimeMillis();
        for (MotionEvent e : new MotionEvent[]{MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0)}) {
            if (window == a.getWindow().getDecorView()) {
                a.dispatchTouchEvent(e);
            } else {
                window.dispatchTouchEvent(e);
            }
        }
        settle();
        v.setAccessibilityDelegate(null);
        if (!reached[0]) {
            faults.add(name + " does not take a touch");
        }
        return reached[0];
    }

    /** The shown views that take a click: those with a click listener and the items of a list that has one. */
    private static void collect(View v, List<View> controls) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView
                && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
            controls.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // a pager shows its current page; the others come into view by their tab or a swipe
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    collect(child, controls);
                }
            }
        }
    }

    /** The first shown list or page that scrolls further down. */
    private static View scrolling(View v) {
        if (!(v instanceof ViewGroup) || !v.isShown()) {
            return null;
        }
        if (v.canScrollVertically(1)) {
            return v;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = scrolling(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown views and their sizes: it changes when a touch switches a tab or opens a panel. */
    private static String shape(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder s = new StringBuilder().append(v.getId()).append(v.getWidth()).append('x').append(v.getHeight()).append(';');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(shape(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** Runs the main looper until the stand-in has had no new request for a quarter of a second (3 s at most). */
    private static void settle() {
        long end = System.currentTimeMillis() + 3000, quiet = System.currentTimeMillis() + 250;
        for (int seen = server.requests().size(); System.currentTimeMillis() < Math.min(end, quiet); ) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(20);
            if (server.requests().size() != seen) {
                seen = server.requests().size();
                quiet = System.currentTimeMillis() + 250;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.dalvario.modules.finance.dagongloan.daka;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvario.app.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

/** Loan check-in of the order, once a day with a location fix, and its history. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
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
    public void showsCheckInOfOrderAndOpensHistory() {
        com.google.gson.JsonObject o = order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        waitFor(() -> LoanTestSupport.requested("sign_index"));
        waitFor(() -> shows(activity, "龙华电子"));
        activity.findViewById(R.id.tv_check_in_history).performClick();
        Intent history = next(activity);
        assertEquals(CheckInHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(o.get("id").getAsInt(), history.getIntExtra("orderId", 0));
        Robolectric.buildActivity(CheckInHistoryActivity.class, history).setup();
        waitFor(() -> LoanTestSupport.requested("sign_records_app_history"));
    }

    /** Recreated (a turn of the phone), the check-in shows its restored tab once, not a second copy over it. */
    @Test
    public void recreatedCheckInKeepsOneCheckInTab() {
        order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        org.robolectric.android.controller.ActivityController<CheckInActivity> controller =
                Robolectric.buildActivity(CheckInActivity.class).setup();
        waitFor(() -> shows(controller.get(), "龙华电子"));
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int checkIns = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckInFragment) {
                checkIns++;
            }
        }
        assertEquals(1, checkIns);
    }

    /** Checking in needs a location fix: with none on the phone the app asks for GPS and sends nothing. */
    @Test
    public void checkInWithoutLocationFixAsksForGps() {
        order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        waitFor(() -> shows(activity, "龙华电子"));
        activity.findViewById(R.id.iv_check_in).performClick();
        String notice = activity.getString(R.string.gps_notice);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notice));
        assertFalse(LoanTestSupport.requested("sign_action"));
    }

    /**
     * With the phone's network fix and its address, the tap sends the coordinates and the address (without the
     * leading 中国) and shows the stored check-in.
     */
    @Test
    @Config(shadows = LonghuaGeocoder.class)
    public void checkInSendsFixAndAddress() {
        com.google.gson.JsonObject o = order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.6167);
        fix.setLongitude(114.0312);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        waitFor(() -> shows(activity, "龙华电子"));
        activity.findViewById(R.id.iv_check_in).performClick();
        waitFor(() -> shows(activity, "广东省深圳市龙华区民治街道"));
        com.google.gson.JsonObject s = server().store().first("sign_records", "order_id", o.get("id").getAsString());
        assertEquals("广东省深圳市龙华区民治街道", s.get("sign_address").getAsString());
        assertEquals(22.6167, s.get("sign_lat").getAsDouble(), 1e-6);
        assertEquals(114.0312, s.get("sign_lon").getAsDouble(), 1e-6);
    }

    /** Geocoder answering every lookup with one Shenzhen address (Robolectric's keeps its answer per instance). */
    @Implements(Geocoder.class)
    public static class LonghuaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "中国广东省深圳市龙华区民治街道");
            a.setAdminArea("广东省");
            a.setLocality("深圳市");
            return Collections.singletonList(a);
        }
    }

    /** Today's check-in is shown and not repeated; the history lists it under today's date. */
    @Test
    public void todaysCheckInIsShownOnceAndInHistory() {
        com.google.gson.JsonObject o = order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        com.google.gson.JsonObject s = LoanTestSupport.json("{status:'NORMAL',sign_address:'深圳市龙华区民治街道'}");
        s.add("order_id", o.get("id"));
        s.addProperty("date", today);
        s.addProperty("create_time", today + " 08:01:00");
        server().store().add("sign_records", s);
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        waitFor(() -> shows(activity, "深圳市龙华区民治街道"));
        activity.findViewById(R.id.iv_check_in).performClick();
        assertEquals("今日打卡成功，请明日再来打卡", com.dalvario.modules.Toasts.latest());

        activity.findViewById(R.id.tv_check_in_history).performClick();
        CheckInHistoryActivity history = Robolectric.buildActivity(CheckInHistoryActivity.class, next(activity)).setup().get();
        waitFor(() -> LoanTestSupport.requested("sign_records_app_history"));
        ShadowLooper.idleMainLooper();
        tapToday((ViewGroup) history.findViewById(R.id.calendarView));
        waitFor(() -> shows(history, "深圳市龙华区民治街道"));
        assertTrue(shows(history, "正常"));
    }

    /** Taps today's cell of the month grid (six rows of seven under a 30dp week bar). */
    private static void tapToday(ViewGroup calendarView) {
        View grid = calendarView.getChildAt(0);
        Calendar today = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + today.get(Calendar.DAY_OF_MONTH) - 1;
        float weekBar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, grid.getResources().getDisplayMetrics());
        float cellWidth = grid.getWidth() / 7;
        float cellHeight = (grid.getHeight() - (int) weekBar) / 6;
        float x = (index % 7 + 0.5f) * cellWidth;
        float y = weekBar + (index / 7 + 0.5f) * cellHeight;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

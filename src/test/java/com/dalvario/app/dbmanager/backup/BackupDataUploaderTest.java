package com.dalvario.app.dbmanager.backup;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.retrofit.Result;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.util.SalaryBiz;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Records go to the chosen account book; each save is backed up to the server
 * with all three books, and a restore brings back the records and the book last used.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupDataUploaderTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void booksAreBackedUpAndRestored() throws Exception {
        BookTestSupport.openBook(0);
        final String jid = UserManager.getInstance().user.jjbUid;
        // The drawer's choice of the comprehensive-hours book, then back to the overtime book.
        BaseApp.getInstance().changeSqlToIntegratedwork();
        save("2019-03-04", 480);
        // Each save sends its own backup; the stand-in keeps the book (menu) of the last one to
        // arrive, so the user's switch back waits until this one is in.
        BookTestSupport.await(() -> backedUp(jid, "zhgs", "2019-03-04"));
        BaseApp.getInstance().changeSqlTojjbWork();
        assertEquals(0f, SalaryDataManager.getInstance().getOtDetail("2019-03-04").getOt_minute(), 0.01f);
        save("2019-03-05", 90);
        BookTestSupport.await(() -> backedUp(jid, "jjb", "2019-03-05"));
        assertTrue(backedUp(jid, "zhgs", "2019-03-04"));

        final AtomicReference<String> done = new AtomicReference<>();
        SalaryBiz.getInstance(RuntimeEnvironment.application).pullSyncData("", jid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                done.set("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                done.set(code + " " + msg);
            }
        });
        BookTestSupport.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        assertEquals(0, BaseApp.account_book);
        assertEquals(90f, SalaryDataManager.getInstance().getOtDetail("2019-03-05").getOt_minute(), 0.01f);
        assertEquals(0f, SalaryDataManager.getInstance().getOtDetail("2019-03-04").getOt_minute(), 0.01f);

        // Choosing the other book restores it from the pulled copy, as the drawer does.
        BaseApp.getInstance().changeSqlToIntegratedwork();
        SalaryBiz.restoreBackup(1, null, null);
        assertEquals(480f, SalaryDataManager.getInstance().getOtDetail("2019-03-04").getOt_minute(), 0.01f);
    }

    @Test
    public void restoreWithoutStartDayKeepsTheCycle() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(1);
        sdm.attendanceCycleDao.deleteAll();
        sdm.attendanceCycleDao.insert(new AttendanceCycle(1L, "05", 0));
        // A backup of the comprehensive-hours book whose base setting carries no start day.
        SalaryBiz.restoreBackup(1, new JSONObject("{\"ot_detail\":[],\"month_salary_summary\":[],"
                + "\"month_salary_user_item\":[],\"salary_setting_list\":[],\"salary_setting_base\":{},"
                + "\"monthly_standard\":[]}"), null);
        assertEquals("05", sdm.getStartDay());
    }

    private static boolean backedUp(String jid, String book, String date) {
        JsonObject backup = server.store().first("backups", "jid", jid);
        return backup != null && backup.has(book)
                && backup.getAsJsonObject(book).toString().contains("\"" + date + "\"");
    }

    private static void save(String date, float minutes) {
        OtDetial detail = SalaryDataManager.getInstance().getOtDetail(date);
        detail.setOt_minute(minutes);
        SalaryDataManager.getInstance().saveOtDetial(detail);
    }
}

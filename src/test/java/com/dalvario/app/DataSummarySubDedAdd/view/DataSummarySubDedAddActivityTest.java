package com.dalvario.app.DataSummarySubDedAdd.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.greendao.salary.SalaryDataManager;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A custom bonus item is created on the server and stored for the month. */
@RunWith(RobolectricTestRunner.class)
public class DataSummarySubDedAddActivityTest {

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
    public void addsCustomBonusItemOfTheMonth() throws Exception {
        final SalaryDataManager sdm = BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, DataSummarySubDedAddActivity.class);
        intent.putExtra("month", "2019-03");
        intent.putExtra("curWorkTimeType", 0);
        intent.putExtra("sub_ded_add", "sub_add");
        Activity list = Robolectric.buildActivity(DataSummarySubDedAddActivity.class, intent).setup().get();
        list.findViewById(R.id.rl_lv_my_ot_sum_two_sub_add_one).performClick();
        Intent one = shadowOf(list).getNextStartedActivity();
        assertEquals(DataSummarySubDedAddOneActivity.class.getName(), one.getComponent().getClassName());

        final Activity add = Robolectric.buildActivity(DataSummarySubDedAddOneActivity.class, one).setup().get();
        ((EditText) add.findViewById(R.id.et_my_ot_sum_two_sub_ded_add_one_item_txt)).setText("夜班补贴");
        add.findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_ok).performClick();
        BookTestSupport.await(add::isFinishing);

        JsonObject sent = server.store()
                .first("month_salary_items", "income_expenditure_desc", "夜班补贴");
        assertNotNull(sent);
        assertEquals(0, sent.get("income_expenditure_type").getAsInt());
        SubAdd stored = null;
        int sameId = 0;
        for (SubAdd item : sdm.listAddItems("2019-03")) {
            if ("夜班补贴".equals(item.item_name)) {
                stored = item;
            }
            if (item.item == sent.get("income_expenditure_id").getAsInt()) {
                sameId++;
            }
        }
        assertNotNull(stored);
        assertEquals(sent.get("income_expenditure_id").getAsInt(), stored.item);
        // Its id is no built-in item's (1 白班补贴 ... 2298), so it is not taken for one.
        assertEquals(1, sameId);
    }
}

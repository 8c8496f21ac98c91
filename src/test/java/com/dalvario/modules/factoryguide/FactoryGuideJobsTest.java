package com.dalvario.modules.factoryguide;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumUser;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.model.CdpCommentJson;
import com.dalvario.modules.factoryguide.comment.CdpCommentActivity;
import com.dalvario.modules.factoryguide.comment.CdpCommentCache;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.searchfactory.CreateFactoryActivity;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.modules.factoryguide.searchfactory.history.SearchHistoryStore;
import com.dalvario.modules.factoryguide.sharesalary.ShareSalaryActivity;
import com.dalvario.modules.factoryguide.sharesalary.cache.ShareSalaryCache;
import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;
import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.dalvario.modules.Toasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The factory guide: search a factory, create one that is not found (then review it). */
@RunWith(RobolectricTestRunner.class)
public class FactoryGuideJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @Before
    public void seed() {
        server.store().load("stubs/server/data/jobs.json");
        ForumUser.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void searchFindsFactoryAndCreateStoresANewOne() {
        SearchFactoryActivity search = Robolectric.buildActivity(SearchFactoryActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("龙华");
        search.findViewById(R.id.tv_search_factory).performClick();
        ForumUser.await(() -> ForumUser.shows(search, "深圳市龙华电子厂"));

        search.findViewById(R.id.create_factory).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CreateFactoryActivity.class.getName(), next.getComponent().getClassName());
        CreateFactoryActivity create = Robolectric.buildActivity(CreateFactoryActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.et_factory_full_name)).setText("东莞市长安五金厂");
        EditText simpleName = (EditText) create.findViewById(R.id.et_factory_simple_name);
        simpleName.setText("长安五金");
        simpleName.requestFocus();
        create.findViewById(R.id.tv_factory_city).performClick();
        DialogModel city = new DialogModel();   // as the address screen answers
        city.provincesid = "广东";
        city.cityid = "东莞";
        city.ProvinceCode = "44";
        city.CityCode = "4419";
        BaseApp.onActicityResult.onReceived(city);
        create.findViewById(R.id.tv_create_factory).performClick();
        ForumUser.await(() -> server.store().first("factories", "name", "东莞市长安五金厂") != null);
        JsonObject made = server.store().first("factories", "name", "东莞市长安五金厂");
        assertEquals("长安五金", made.get("short_name").getAsString());
        // then the review of the new factory opens (the started screens are popped newest first)
        java.util.List<String> started = new java.util.ArrayList<>();
        ForumUser.await(() -> {
            for (Intent i; (i = shadowOf(create).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(CdpCommentActivity.class.getName());
        });
    }

    /** The full name is required and at most 20 characters; then a city. */
    @Test
    public void createChecksNameAndCity() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateFactoryActivity.class);
        CreateFactoryActivity create = Robolectric.buildActivity(CreateFactoryActivity.class, intent).setup().get();
        create.findViewById(R.id.tv_create_factory).performClick();
        assertEquals("请填写工厂全称", Toasts.latest());
        ((EditText) create.findViewById(R.id.et_factory_full_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        create.findViewById(R.id.tv_create_factory).performClick();
        assertEquals("工厂全称请不要超过20个字", Toasts.latest());
        ((EditText) create.findViewById(R.id.et_factory_full_name)).setText("东莞市长安五金厂");
        create.findViewById(R.id.tv_create_factory).performClick();
        assertEquals("请填写工厂所在城市", Toasts.latest());
        assertNotNull(create);
    }

    /** A review of the chosen factory, from the draft the screen keeps per factory, is sent on page two. */
    @Test
    public void reviewIsStored() {
        CdpCommentActivity review = openReview(draft());
        review.findViewById(R.id.cbp_comment_tv_next).performClick();
        review.findViewById(R.id.cbp_comment_tv_right_next).performClick();
        ForumUser.await(() -> server.store().first("factory_comments", "secret_id", "f1") != null);
        JsonObject stored = server.store().first("factory_comments", "secret_id", "f1");
        assertEquals("4", stored.get("welfare").getAsString());
        assertEquals("宿舍干净有空调热水", stored.get("accommodation_text").getAsString());
    }

    /** Page one: years, then 5 characters a text, then 50 in all; page two: a score for each part. */
    @Test
    public void reviewValidation() {
        CdpCommentJson draft = draft();
        draft.working_years = null;
        CdpCommentActivity review = openReview(draft);
        review.findViewById(R.id.cbp_comment_tv_next).performClick();
        assertEquals("请选择年限", Toasts.latest());

        draft = draft();
        draft.unsatisfactory = "加 班 多";
        review = openReview(draft);
        review.findViewById(R.id.cbp_comment_tv_next).performClick();
        assertEquals("亲，每一项限制5到2000个字", Toasts.latest());

        draft = draft();
        draft.satisfactory = "工资按时发放";
        review = openReview(draft);
        review.findViewById(R.id.cbp_comment_tv_next).performClick();
        assertEquals("亲，加起来要超过50字哦", Toasts.latest());

        draft = draft();
        draft.welfare = 0;
        review = openReview(draft);
        review.findViewById(R.id.cbp_comment_tv_next).performClick();
        review.findViewById(R.id.cbp_comment_tv_right_next).performClick();
        assertEquals("请给工厂福利打分", Toasts.latest());
    }

    /** A salary shared for the chosen factory (month and post from the screen's draft, pay typed) is stored. */
    @Test
    public void sharedSalaryIsStored() {
        ShareSalaryBean draft = new ShareSalaryBean();
        draft.factoryName = "深圳市龙华电子厂";
        draft.position = "普工";
        draft.job_id = 1;
        draft.month = "2026-11";
        draft.date = "2026年11月";
        draft.is_full_hours = 1;
        ShareSalaryCache.save(draft);
        FactoryBean factory = new FactoryBean();
        factory.name = "深圳市龙华电子厂";
        factory.secret_id = "f1";
        BaseApp.getInstance().setDataTable("cdpcompany", factory);
        ShareSalaryActivity share = Robolectric.buildActivity(ShareSalaryActivity.class).setup().get();
        ((EditText) share.findViewById(R.id.et_base_salary)).setText("2200");
        ((EditText) share.findViewById(R.id.et_all_salary)).setText("4600");
        share.findViewById(R.id.tv_submit).performClick();
        ForumUser.await(() -> server.store().first("factory_salaries", "secret_id", "f1") != null);
        JsonObject stored = server.store().first("factory_salaries", "secret_id", "f1");
        assertEquals("4600", stored.get("month_salary").getAsString());
        assertEquals("2026-11", stored.get("month").getAsString());
    }

    /** History cleared after a search stays cleared when the screen is left. */
    @Test
    public void clearedSearchHistoryStaysCleared() {
        SearchHistoryStore.saveHistory(java.util.Arrays.asList("旧厂"));
        ActivityController<SearchFactoryActivity> controller = Robolectric.buildActivity(SearchFactoryActivity.class).setup();
        SearchFactoryActivity search = controller.get();
        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("龙华");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.iv_delete_image).performClick();
        controller.pause();
        assertEquals(java.util.Collections.emptyList(), SearchHistoryStore.getHistory());
    }

    /** Each searched keyword is stored once, however often the screen is paused. */
    @Test
    public void searchHistoryKeepsEachKeywordOnce() {
        SearchHistoryStore.saveHistory(java.util.Arrays.asList("旧厂"));
        ActivityController<SearchFactoryActivity> controller = Robolectric.buildActivity(SearchFactoryActivity.class).setup();
        EditText input = controller.get().findViewById(R.id.et_search_content);
        input.setText("龙华");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        input.setText("长安");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        controller.pause().resume().pause();
        assertEquals(java.util.Arrays.asList("旧厂", "龙华", "长安"), SearchHistoryStore.getHistory());
    }

    /** Opened without a factory, the one picked on the search screen is the one the salary is shared for. */
    @Test
    public void salaryForPickedFactoryIsStored() {
        BaseApp.getInstance().getDataTable("cdpcompany", true);   // no factory handed over
        ShareSalaryActivity share = Robolectric.buildActivity(ShareSalaryActivity.class).setup().get();
        share.findViewById(R.id.rl_factory_full_name).performClick();
        FactoryBean factory = new FactoryBean();   // as the search screen (mode 5) posts it
        factory.name = "深圳市龙华电子厂";
        factory.secret_id = "f1";
        EventBus.getDefault().post(factory);
        share.findViewById(R.id.rl_positions).performClick();
        StationBean station = new StationBean();   // as the station screen answers
        station.id = 1;
        station.name = "普工";
        BaseApp.onActicityResult.onReceived(station);
        share.findViewById(R.id.rl_month).performClick();
        android.widget.GridView months = ShadowDialog.getLatestDialog().findViewById(R.id.wage_select_date_gv);
        months.performItemClick(months.getChildAt(0), 0, 0);   // January of this year
        ((EditText) share.findViewById(R.id.et_base_salary)).setText("2200");
        ((EditText) share.findViewById(R.id.et_all_salary)).setText("4600");
        share.findViewById(R.id.tv_submit).performClick();
        ForumUser.await(() -> share.isFinishing());
        JsonObject stored = server.store().first("factory_salaries", "secret_id", "f1");
        assertEquals("4600", stored.get("month_salary").getAsString());
    }

    /** A bill photo deleted from the form is not sent with the salary. */
    @Test
    public void deletedBillPhotoIsNotSent() throws Exception {
        java.io.File photo = java.io.File.createTempFile("bill_", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShareSalaryBean draft = new ShareSalaryBean();
        draft.factoryName = "深圳市龙华电子厂";
        draft.position = "普工";
        draft.job_id = 1;
        draft.month = "2026-11";
        draft.date = "2026年11月";
        draft.is_full_hours = 1;
        draft.imagePath = photo.getAbsolutePath();
        ShareSalaryCache.save(draft);
        FactoryBean factory = new FactoryBean();
        factory.name = "深圳市龙华电子厂";
        factory.secret_id = "f1";
        BaseApp.getInstance().setDataTable("cdpcompany", factory);
        ShareSalaryActivity share = Robolectric.buildActivity(ShareSalaryActivity.class).setup().get();
        share.findViewById(R.id.iv_delete_image).performClick();
        ((EditText) share.findViewById(R.id.et_base_salary)).setText("2200");
        ((EditText) share.findViewById(R.id.et_all_salary)).setText("4600");
        share.findViewById(R.id.tv_submit).performClick();
        ForumUser.await(() -> server.store().first("factory_salaries", "secret_id", "f1") != null);
        JsonObject stored = server.store().first("factory_salaries", "secret_id", "f1");
        assertTrue(!stored.has("image") || stored.get("image").getAsString().isEmpty());
    }

    private static CdpCommentActivity openReview(CdpCommentJson draft) {
        CdpCommentCache.saveComment(draft);
        FactoryBean factory = new FactoryBean();
        factory.name = "深圳市龙华电子厂";
        factory.secret_id = "f1";
        BaseApp.getInstance().setDataTable("cdpcompany", factory);
        return Robolectric.buildActivity(CdpCommentActivity.class).setup().get();
    }

    private static CdpCommentJson draft() {
        CdpCommentJson c = new CdpCommentJson();
        c.compamyName = "深圳市龙华电子厂";
        c.secret_id = "f1";
        c.source = 1;
        c.working_years = "1年以上";
        c.working_years_id = "4";
        c.satisfactory = "工资按时发放从不拖欠加班费也算得清楚老员工还有工龄补贴和年终奖";
        c.unsatisfactory = "旺季加班太多周末很少能休息夜班也比较辛苦";
        c.department = "装配一部";
        c.welfare = 4;
        c.welfare_text = "五险一金都有交";
        c.food = 3;
        c.food_text = "食堂菜品还可以";
        c.accommodation = 4;
        c.accommodation_text = "宿舍干净有空调热水";
        c.environment = 3;
        c.environment_text = "车间通风还不错";
        c.management = 3;
        c.management_text = "管理比较规范合理";
        return c;
    }
}

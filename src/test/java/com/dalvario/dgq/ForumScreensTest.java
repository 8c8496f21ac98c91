package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.MyFriends.MyFriendsActivity;
import com.dalvario.dgq.customCamera.camera.ActivityCapture;
import com.dalvario.dgq.dalvario.api.DeployInfoApi;
import com.dalvario.dgq.entity.BaseDeployInfo;
import com.dalvario.dgq.entity.ImageListEntity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The forum screens of the root package: create a channel, share, pick images, company and city. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    /** Each case starts from jobs.json (the app reads the stand-in's address once, at the first start). */
    @Before
    public void reloadStore() {
        ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static JsonObject record(Object... fieldValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            Object v = fieldValues[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) fieldValues[i], (Number) v);
            } else {
                o.addProperty((String) fieldValues[i], (String) v);
            }
        }
        return o;
    }

    /** A free name passes the check and the next screen creates the channel with a type and a description. */
    @Test
    public void createChannel() {
        login();
        server().store().add("towntalk_limits", record("uid", 1001, "check_rank", 1, "check_day_create", 1, "check_vote_number", 1));
        Intent i = new Intent(BaseApp.getInstance(), FoundTopicActivity.class).putExtra("et_search", "龙华工友圈");
        final FoundTopicActivity found = Robolectric.buildActivity(FoundTopicActivity.class, i).setup().get();
        waitFor(() -> asked("jll_towntalk/check_can_create", ""));
        settle();
        found.findViewById(R.id.tv_create_topic_submit).performClick();
        waitFor(() -> asked("jll_towntalk/search_towntalk", ""));
        settle();
        found.findViewById(R.id.btn_comm_confrim).performClick();
        Intent next = shadowOf(found).getNextStartedActivity();
        assertEquals(CreateTopicSelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("龙华工友圈", next.getStringExtra("title"));

        final CreateTopicSelectTypeActivity create = Robolectric.buildActivity(CreateTopicSelectTypeActivity.class, next).setup().get();
        waitFor(() -> asked("jll_category/get_root_type", ""));
        settle();
        create.findViewById(R.id.rl_topic_type).performClick();
        Intent type = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(type, 929, new Intent().putExtra("position", 0));
        ((EditText) create.findViewById(R.id.et_topic_desc)).setText("龙华区打工的工友一起交流");
        create.findViewById(R.id.btn_topic_create_start).performClick();
        waitFor(() -> server().store().first("towntalks", "towntalk", "龙华工友圈") != null);
        assertEquals("1001", server().store().first("towntalks", "towntalk", "龙华工友圈").get("tuid").getAsString());
        waitFor(create::isFinishing);
        assertEquals(118, shadowOf(create).getResultCode());
    }

    /** A post shared to QQ (the QQ stand-in answers an error) closes the sheet; to the circle it opens the friends list. */
    @Test
    public void sharePost() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), ShareActivity.class).putExtra("from_where", "CommentsActivity")
                .putExtra("tid", 1).putExtra("thid", 1).putExtra("shareType", 1).putExtra("message", "今天加班到十点，有一起的吗？")
                .putExtra("towntalk", "深圳打工圈").putExtra("author", "阿强").putExtra("url", "http://example.invalid/t/1");
        final ShareActivity qq = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        qq.findViewById(R.id.tv_share_to_qq).performClick();
        waitFor(qq::isFinishing);
        assertTrue(server().store().all("share_logs").isEmpty());

        ShareActivity circle = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        circle.findViewById(R.id.tv_share_to_circle).performClick();
        Intent friends = shadowOf(circle).getNextStartedActivity();
        if (!friends.getComponent().getClassName().equals(MyFriendsActivity.class.getName())) {
            // finish() opens the main screen after it when the sheet is the task's root
            friends = shadowOf(circle).getNextStartedActivity();
        }
        assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(1, friends.getIntExtra("thid", 0));
    }

    /** The share sheet loads the forum's deploy parameters, the QQ share title among them. */
    @Test
    public void shareLoadsTheQqShareTitle() {
        login();
        server().store().add("app_params", record("app", "dgq", "jjb_qq_share_title", "打工圈：工友都在这里", "shareSubtitle", "来打工圈聊聊"));
        Intent i = new Intent(BaseApp.getInstance(), ShareActivity.class).putExtra("from_where", "CommentsActivity").putExtra("thid", 1);
        Robolectric.buildActivity(ShareActivity.class, i).setup();
        final BaseDeployInfo info = DeployInfoApi.getInstance().getDeployInfo(false);
        waitFor(() -> "来打工圈聊聊".equals(info.shareSubtitle));
        assertEquals("打工圈：工友都在这里", info.jjb_qq_share_title);
    }

    /** The album returns 334 with the selection kept; with nothing selected it stays. */
    @Test
    public void albumConfirmsSelection() {
        login();
        ImageSelectHelper.selectedImages.clear();
        AlbumActivity empty = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("maxPic", 6)).setup().get();
        empty.findViewById(R.id.tv_picture_ok).performClick();
        assertFalse(empty.isFinishing());

        ImageItem picked = new ImageItem();
        picked.imagePath = "/sdcard/DCIM/a.jpg";
        ImageSelectHelper.selectedImages.add(picked);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("maxPic", 6)).setup().get();
        album.findViewById(R.id.tv_picture_ok).performClick();
        assertTrue(album.isFinishing());
        assertEquals(334, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", ImageSelectHelper.selectedImages.get(0).imagePath);
        ImageSelectHelper.selectedImages.clear();
    }

    /** A company found by name is bound to the user after the confirm dialog (binding_tid stored). */
    @Test
    public void pickCompany() {
        login();
        server().store().add("towntalks", record("tid", 2, "towntalk", "龙华电子厂", "company", "龙华电子厂", "title", "龙华电子厂", "address", "龙华区民治街道", "Ttype", 2));
        final CompanyListActivity a = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        waitFor(() -> asked("jll_towntalk/seach_companys", ""));
        settle();
        ((EditText) a.findViewById(R.id.et_search)).setText("龙华");
        final ListView list = a.findViewById(R.id.company_listview);
        waitFor(() -> shows(list, "龙华电子厂"));
        list.performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "2".equals(String.valueOf(server().store().first("user_center", "uid", "1001").get("binding_tid"))));
    }

    /** The city list (grouped by letter by the stand-in) answers the picked city with 1001. */
    @Test
    public void pickCity() {
        login();
        server().store().add("cities", record("city", "深圳", "city_id", 440300, "letter", "S"));
        final SearchCityActivity a = Robolectric.buildActivity(SearchCityActivity.class, new Intent()).setup().get();
        final ListView list = a.findViewById(R.id.list_view);
        waitFor(() -> shows(list, "深圳"));
        int row = 0;
        while (!shows(list.getAdapter().getView(row, null, list), "深圳")) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(a.isFinishing());
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals("深圳", shadowOf(a).getResultIntent().getStringExtra("name"));
    }

    /** After the icon button switched to all topics, a load-more asks the next page of all topics. */
    @Test
    public void loadMoreKeepsTheAllTopicsList() {
        login();
        for (int tid = 2; tid <= 11; tid++) {
            server().store().add("towntalks", record("tid", tid, "towntalk", "工友圈" + tid, "Ttype", 0, "postStatus", 0));
        }
        MainPostPushActivity a = Robolectric.buildActivity(MainPostPushActivity.class).setup().get();
        waitFor(() -> asked("jll_users_towntalk/list", ""));
        settle();
        a.findViewById(R.id.btn_post_push_icon).performClick();
        waitFor(() -> asked("/jll_towntalk/list", "page=1"));
        settle();
        ((com.dalvario.dgq.view.AutoListView) a.findViewById(R.id.lv_post_push_list)).triggerLoad();
        waitFor(() -> asked("towntalk/list", "page=2"));
        assertTrue(asked("/jll_towntalk/list", "page=2"));
        assertFalse(asked("jll_users_towntalk/list", "page=2"));
    }

    /** With text typed and the search button not pressed, a pull-down searches for the typed text. */
    @Test
    public void pullDownSearchesTheTypedText() throws Exception {
        login();
        final RecommendTopicActivity a = Robolectric.buildActivity(RecommendTopicActivity.class).setup().get();
        waitFor(() -> shows(a, "深圳打工圈"));
        ((EditText) a.findViewById(R.id.et_recommend_search)).setText("深圳");
        View list = a.findViewById(R.id.alv_recommend_minetopic);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 3000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 3000, 0));
        waitFor(() -> asked("jll_towntalk/search_towntalk", "keyword=" + URLEncoder.encode("深圳", "UTF-8")));
    }

    /** The dynamic screen lists the posts of the people the user follows. */
    @Test
    public void dynamicScreenListsFollowedUsersPosts() {
        login();
        server().store().add("user_follows", record("uid", 1001, "fid", 1002));
        final PostDynamicActivity a = Robolectric.buildActivity(PostDynamicActivity.class).setup().get();
        waitFor(() -> shows(a, "今天加班到十点，有一起的吗？"));
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The host's camera: Robolectric's takes no bytes, this one a JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(), null);
        }
    }

    /** The channel-icon chooser's camera button takes a photo; the crop is saved and handed back under "topicimage". */
    @Test
    public void takePhotoForChannelIcon() throws Exception {
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChangeImageWhiteActivity chooser = Robolectric.buildActivity(ChangeImageWhiteActivity.class, new Intent().putExtra("position", 0)).setup().get();
        chooser.findViewById(R.id.btn_cam).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(TakeImageActivity.class.getName())) {
            next = shadowOf(chooser).getNextStartedActivity(); // finish() opens the main screen when the chooser is the root
        }
        TakeImageActivity take = Robolectric.buildActivity(TakeImageActivity.class, next).setup().get();
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(PreferenceStore.getInstance().get("imagePaths", ""))) {
            out.write(jpeg()); // what the camera app writes to the file it was given
        }
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
        take.findViewById(R.id.btn_post_crop).performClick();
        assertTrue(take.isFinishing());
        String icon = PreferenceStore.getInstance().get("topicimage", "");
        PreferenceStore.getInstance().remove("topicimage"); // the store outlives the test: createChannel would upload it
        assertTrue(new File(icon).length() > 0);
    }

    /** Started without its image info the picture screen closes, and opens no gallery for a result it cannot use. */
    @Test
    public void takeImageWithoutItsInfoCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TakeImageActivity take = Robolectric.buildActivity(TakeImageActivity.class, new Intent()).setup().get();
        assertTrue(take.isFinishing());
        // finish() opens the main screen when the screen is the root; nothing is started for a result
        for (ShadowActivity.IntentForResult r; (r = shadowOf(take).getNextStartedActivityForResult()) != null; ) {
            assertEquals(-1, r.requestCode);
        }
    }

    /** The capture screen saves the photo and answers its callers (UpdateEmployeeActivity) with 9 and "cropPhotoPath". */
    @Test
    @Config(shadows = JpegCamera.class)
    public void captureAnswersItsCallers() {
        ActivityCapture capture = Robolectric.buildActivity(ActivityCapture.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.sv_capture_preview);
        capture.surfaceCreated(preview.getHolder()); // the host has no surface to create
        capture.findViewById(R.id.btn_capture_take).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(9, shadowOf(capture).getResultCode());
        assertTrue(new File((String) BaseApp.getInstance().getDataTable("cropPhotoPath", true)).length() > 0);
    }

    /** A post's pictures open at the tapped one; the post's picked pictures drop the one unticked (229). */
    @Test
    public void bigImages() {
        List<ImageListEntity> images = new ArrayList<>();
        for (String url : new String[]{"http://example.invalid/1.jpg", "http://example.invalid/2.jpg"}) {
            ImageListEntity e = new ImageListEntity();
            e.max = url;
            images.add(e);
        }
        BaseApp.getInstance().setDataTable("selectPicture", images);
        Intent i = new Intent(BaseApp.getInstance(), BigImageActivity.class).putExtra("position", 1).putExtra("from", "comments")
                .putExtra("status", 0).putExtra("thid", 1);
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, i).setup().get();
        assertEquals("2/2", ((TextView) big.findViewById(R.id.tv_back)).getText().toString());
        assertEquals(1, ((ViewPager) big.findViewById(R.id.vp_big_image_show)).getCurrentItem());

        ImageSelectHelper.selectedImages.clear();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.imagePath = path;
            item.isChecked = true;
            ImageSelectHelper.selectedImages.add(item);
        }
        BaseApp.getInstance().setDataTable("selectPicture", new ArrayList<>(ImageSelectHelper.selectedImages));
        i = new Intent(BaseApp.getInstance(), AbumBigImageActivity.class).putExtra("isSelect", true)
                .putExtra("item", ImageSelectHelper.selectedImages.get(1)).putExtra("isPost", true).putExtra("position", 1);
        AbumBigImageActivity album = Robolectric.buildActivity(AbumBigImageActivity.class, i).setup().get();
        assertEquals("2/2", ((TextView) album.findViewById(R.id.tv_back)).getText().toString());
        album.findViewById(R.id.ib_arrow).performClick();
        album.findViewById(R.id.tv_picture_show_ok).performClick();
        assertEquals(229, shadowOf(album).getResultCode());
        assertEquals(1, ImageSelectHelper.selectedImages.size());
        assertEquals("/sdcard/DCIM/a.jpg", ImageSelectHelper.selectedImages.get(0).imagePath);
        ImageSelectHelper.selectedImages.clear();
    }

    /** The picked pictures: unticking, ticking and unticking the first again keeps the second. */
    @Test
    public void bigImageRetickKeepsTheRightPicture() {
        ImageSelectHelper.selectedImages.clear();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.imagePath = path;
            item.isChecked = true;
            ImageSelectHelper.selectedImages.add(item);
        }
        BaseApp.getInstance().setDataTable("selectPicture", new ArrayList<>(ImageSelectHelper.selectedImages));
        Intent i = new Intent(BaseApp.getInstance(), AbumBigImageActivity.class).putExtra("isSelect", true)
                .putExtra("item", ImageSelectHelper.selectedImages.get(0)).putExtra("isPost", true).putExtra("position", 0);
        AbumBigImageActivity album = Robolectric.buildActivity(AbumBigImageActivity.class, i).setup().get();
        for (int tap = 0; tap < 3; tap++) {
            album.findViewById(R.id.ib_arrow).performClick();
        }
        album.findViewById(R.id.tv_picture_show_ok).performClick();
        assertEquals(229, shadowOf(album).getResultCode());
        assertEquals(1, ImageSelectHelper.selectedImages.size());
        assertEquals("/sdcard/DCIM/b.jpg", ImageSelectHelper.selectedImages.get(0).imagePath);
        ImageSelectHelper.selectedImages.clear();
    }
}

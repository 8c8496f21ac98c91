package com.dalvario.dgq.post;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.richeditor.RichTextEditor;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.view.EmoticonsEditText;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.google.gson.JsonObject;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPostActivityTest {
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

    private static UserPostActivity open() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), UserPostActivity.class)
                .putExtra("tid", 1).putExtra("tv_post_list_title", "深圳打工圈").putExtra("posttype", 0);
        return Robolectric.buildActivity(UserPostActivity.class, i).setup().get();
    }

    /** A text post goes through PostBiz, is stored, and comes back in the channel's list. */
    @Test
    public void textPostIsStoredAndListed() {
        UserPostActivity a = open();
        ((EditText) a.findViewById(R.id.et_post_content)).setText("龙华有招普工的吗");
        a.findViewById(R.id.tv_post_publish).performClick();
        waitFor(() -> server().store().first("threads", "textMessage", "龙华有招普工的吗") != null);
        assertEquals("1", server().store().first("threads", "textMessage", "龙华有招普工的吗").get("tid").getAsString());

        Intent list = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        final PostListActivity l = Robolectric.buildActivity(PostListActivity.class, list).setup().get();
        waitFor(() -> shows(l, "龙华有招普工的吗"));
    }

    /** A post with a photo picked in the album: the photo reaches the stand-in's Qiniu, the thread carries its key. */
    @Test
    public void photoPostUploadsThePhoto() throws Exception {
        UserPostActivity a = open();
        GridView pictures = a.findViewById(R.id.mgv_post_show_picture);
        pictures.performItemClick(null, 0, 0);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // what the album leaves when the user confirms a photo: the shared selection, result code 334
        File photo = File.createTempFile("pick_", ".jpg");
        javax.imageio.ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImageItem picked = new ImageItem();
        picked.imagePath = photo.getAbsolutePath();
        ImageSelectHelper.selectedImages.add(picked);
        shadowOf(a).receiveResult(album, 334, new Intent());

        ((EditText) a.findViewById(R.id.et_post_content)).setText("厂里食堂的新菜");
        a.findViewById(R.id.tv_post_publish).performClick();
        waitFor(() -> server().store().first("threads", "textMessage", "厂里食堂的新菜") != null);
        String key = server().store().first("threads", "textMessage", "厂里食堂的新菜").get("image").getAsString();
        JsonObject file = server().store().first("qiniu_files", "key", key);
        assertNotNull(file);
        // the key is the app's md5 of the file it sent; the stand-in's md5 of what it received matches
        assertEquals(key, file.get("md5").getAsString());
        assertTrue(asked("qiniu/getUploadTokenForQiniu", ""));
    }

    /** Post validation: fewer than three characters (after trimming) are not sent. */
    @Test
    public void shortPostIsNotSent() {
        UserPostActivity a = open();
        int before = server().store().all("threads").size();
        ((EditText) a.findViewById(R.id.et_post_content)).setText(" 好 ");
        a.findViewById(R.id.tv_post_publish).performClick();
        settle();
        assertEquals(before, server().store().all("threads").size());
        assertFalse(a.isFinishing());
    }

    /** On a normal post, a tap on the bottom background only hides the input: no music starts, no data prompt shows. */
    @Test
    public void bottomBackgroundTapDoesNotStartMusic() {
        UserPostActivity a = open();
        a.findViewById(R.id.iv_bottom_bg).performClick();
        settle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
        assertFalse(a.isFinishing());
    }

    /** Picks the long post in the post-type menu; the editor is ready (and its draft loaded) 150 ms later. */
    private static void pickLongPost(UserPostActivity a) {
        a.findViewById(R.id.tv_post_long).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_select_mode_long).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Leaving with text asks whether to save a draft; the user picks 保存. */
    private static void leaveSavingDraft(UserPostActivity a) {
        a.finish();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_a).performClick();
        assertTrue(a.isFinishing());
    }

    /** A long post (the mode picked in the post-type menu) is sent, stored with its text, and the screen closes. */
    @Test
    public void longPostIsStored() {
        final UserPostActivity a = open();
        pickLongPost(a);
        ((RichTextEditor) a.findViewById(R.id.rte_post_richeditor)).getFocus().setText("夜班食堂几点开门");
        a.findViewById(R.id.tv_post_publish).performClick();
        waitFor(() -> {
            for (JsonObject t : server().store().all("threads")) {
                if (t.has("longMessage") && t.get("longMessage").toString().contains("夜班食堂几点开门")) {
                    return true;
                }
            }
            return false;
        });
        waitFor(a::isFinishing);
    }

    /** Pasting into the post text inserts the clipboard at the cursor and keeps what was typed. */
    @Test
    public void pasteKeepsTypedText() {
        UserPostActivity a = open();
        EmoticonsEditText edit = a.findViewById(R.id.et_post_content);
        edit.setText("龙华");
        edit.setSelection(2);
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "有招工吗"));
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("龙华有招工吗", edit.getText().toString());
        assertEquals(6, edit.getSelectionEnd());
    }

    /** A copied link (a clip of a URI, no text) pastes as the link's text after what was typed. */
    @Test
    public void pasteOfALinkKeepsTypedText() {
        UserPostActivity a = open();
        EmoticonsEditText edit = a.findViewById(R.id.et_post_content);
        edit.setText("龙华");
        edit.setSelection(2);
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("", Uri.parse("https://example.invalid/job/1")));
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("龙华https://example.invalid/job/1", edit.getText().toString());
    }

    /** A text saved as a draft on leaving is back in the box when the screen opens again. */
    @Test
    public void draftIsRestored() {
        UserPostActivity a = open();
        ((EditText) a.findViewById(R.id.et_post_content)).setText("龙华有招普工的吗");
        leaveSavingDraft(a);
        assertEquals("龙华有招普工的吗", ((EditText) open().findViewById(R.id.et_post_content)).getText().toString());
    }

    /** A long post saved as a draft is back in the editor when the long post is picked again. */
    @Test
    public void longDraftIsRestored() {
        UserPostActivity a = open();
        pickLongPost(a);
        ((RichTextEditor) a.findViewById(R.id.rte_post_richeditor)).getFocus().setText("夜班食堂几点开门");
        leaveSavingDraft(a);
        UserPostActivity b = open();
        pickLongPost(b);
        assertEquals("夜班食堂几点开门", ((RichTextEditor) b.findViewById(R.id.rte_post_richeditor)).getContentText());
    }

    /** A music post saved as a draft reopens as a music post with its song and text. */
    @Test
    public void musicDraftIsRestored() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), UserPostActivity.class).putExtra("tid", 1).putExtra("posttype", 1);
        UserPostActivity a = Robolectric.buildActivity(UserPostActivity.class, i).setup().get();
        // what the music search leaves when a song is picked
        MusicInfo song = new MusicInfo();
        song.songName = "打工谣";
        song.pic = "http://example.invalid/101.jpg";
        BaseApp.getInstance().setDataTable("musicInfoAdd", song);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 700, new Intent().putExtra("result", "ok").putExtra("posttype", 1));
        ((EditText) a.findViewById(R.id.et_post_content)).setText("这歌好听");
        leaveSavingDraft(a);
        BaseApp.getInstance().remvoeDataTable("musicInfoAdd"); // as after a restart of the app
        UserPostActivity b = open();
        assertEquals("打工谣", ((TextView) b.findViewById(R.id.tv_post_hmusic)).getText().toString());
        assertEquals("这歌好听", ((EditText) b.findViewById(R.id.et_post_content)).getText().toString());
    }
}
